/*
 * Holds one charge theme and makes it Parcelable. Strings and vipFeatures are written directly,
 * while tone and effectUIConfig become JSON strings through GsonUtils. The Parcel constructor
 * reads them back in the same order, so a field added or moved in one place must be matched in the
 * other, or later fields land in the wrong properties.
 */
package com.dalritro.pipi.wallpaper.charge_theme

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.sound.list.SoundBean
import unnamed.EffectUIConfig

/**
 * 充电主题：lottieJsonUrl 为充电动画，bgUrl 为背景，chargeText 为动画中的文字，tone 为充电提示音；
 * vipFeatures 不为 0 时需要会员；coverImg 为列表封面，effectUIConfig 为动画的摆放
 */
@Keep
data class ChargeAnimBean(
    var themeTitle: String? = null,
    var chargeText: String? = null,
    var bgUrl: String? = null,
    var lottieJsonUrl: String? = null,
    var vipFeatures: Int = 0,
    var tone: SoundBean? = null,
    var coverImg: String? = null,
    var effectUIConfig: EffectUIConfig? = null
) : Parcelable {
    /**
     * A null tone or config was written as a null string, and the let calls keep it null instead
     * of parsing it.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString()?.let { GsonUtils.fromJson(it, SoundBean::class.java) },
        parcel.readString(),
        parcel.readString()?.let { GsonUtils.fromJson(it, EffectUIConfig::class.java) }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(themeTitle)
        parcel.writeString(chargeText)
        parcel.writeString(bgUrl)
        parcel.writeString(lottieJsonUrl)
        parcel.writeInt(vipFeatures)
        parcel.writeString(tone?.let { GsonUtils.toJson(it) })
        parcel.writeString(coverImg)
        parcel.writeString(effectUIConfig?.let { GsonUtils.toJson(it) })
    }

    /**
     * None of the written fields is a file descriptor, hence 0.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android looks up
     * to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<ChargeAnimBean> {
        override fun createFromParcel(parcel: Parcel): ChargeAnimBean {
            return ChargeAnimBean(parcel)
        }

        override fun newArray(size: Int): Array<ChargeAnimBean?> {
            return arrayOfNulls(size)
        }
    }
}
