/*
 * Holds one QR-code wallpaper entry that can be serialized with kotlinx.serialization and passed
 * between Android components as a Parcelable. The parcel constructor reads fields in exactly the
 * order writeToParcel writes them, so both must change together. Through ExecBean it also exposes
 * its id as text and a fixed feature value.
 */
package com.dalritro.pipi.wallpaper.qrcode.list.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.serialization.Serializable
import unnamed.ExecBean

@Serializable
@Keep
data class QRCodeWpBean(
    var id: Int = 0,
    var auhor: String="",
    var effectCode: String= "",
    var layerInfo: LayerInfo = LayerInfo(),
    var pageNo: Int = 0,
    var previewImage: String="",
    var wallpaperName: String="",
    var wallpaperType: Int=0
) : Parcelable, ExecBean {
    /**
     * A null read falls back to the primary constructor's defaults instead of failing.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readParcelable(LayerInfo::class.java.classLoader) ?: LayerInfo(),
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(auhor)
        parcel.writeString(effectCode)
        // LayerInfo travels as a nested Parcelable and is read back with its own class loader.
        parcel.writeParcelable(layerInfo, flags)
        parcel.writeInt(pageNo)
        parcel.writeString(previewImage)
        parcel.writeString(wallpaperName)
        parcel.writeInt(wallpaperType)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * An id of 42 yields "42".
     */
    override val execId: String
        get() = "$id"

    /**
     * Stays 1 whatever the fields hold.
     */
    override val execVipFeatures: Int
        get() = 1

    /**
     * The name CREATOR lets Android's Parcelable machinery find this factory as a static field.
     */
    companion object CREATOR : Parcelable.Creator<QRCodeWpBean> {
        override fun createFromParcel(parcel: Parcel): QRCodeWpBean {
            return QRCodeWpBean(parcel)
        }

        override fun newArray(size: Int): Array<QRCodeWpBean?> {
            return arrayOfNulls(size)
        }
    }
}
