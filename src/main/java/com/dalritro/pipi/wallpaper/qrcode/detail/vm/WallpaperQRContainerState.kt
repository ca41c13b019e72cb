/*
 * Holds an immutable snapshot of the QR canvas: the wallpaper size, crop offset and scale, QR
 * rectangle and rotation, load flag, and source paths or ids. It is Parcelable, so it can be saved
 * and restored across process or component boundaries. writeToParcel writes the fields in
 * declaration order, and the Parcel constructor reads them back in that same order. CREATOR
 * rebuilds instances through that constructor.
 */
package com.dalritro.pipi.wallpaper.qrcode.detail.vm

import android.graphics.RectF
import android.os.Parcel
import android.os.Parcelable

/**
 * 二维码容器状态数据类
 * 用于保存和恢复二维码画布的所有状态，包括壁纸缩放和裁切信息
 */
data class WallpaperQRContainerState(
    val originalWallpaperWidth: Float,    // 原始壁纸宽度
    val originalWallpaperHeight: Float,   // 原始壁纸高度
    val cropOffsetX: Float,               // 裁切偏移X
    val cropOffsetY: Float,               // 裁切偏移Y
    val cropScale: Float,                 // 裁切缩放因子
    val qrRect: RectF?,                   // 二维码位置和大小
    val qrRotation: Float,                // 二维码旋转角度
    val isWallpaperLoaded: Boolean,       // 壁纸是否已加载
    val qrCodePath: String?,              // 二维码图片路径
    val wallpaperUrl: String?,            // 壁纸URL
    val materialId: String?               // 素材ID
) : Parcelable {

    /**
     * The read order must match writeToParcel exactly. Reordering either side shifts every later
     * value into the wrong field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readParcelable(RectF::class.java.classLoader),
        parcel.readFloat(),
        parcel.readByte() != 0.toByte(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeFloat(originalWallpaperWidth)
        parcel.writeFloat(originalWallpaperHeight)
        parcel.writeFloat(cropOffsetX)
        parcel.writeFloat(cropOffsetY)
        parcel.writeFloat(cropScale)
        parcel.writeParcelable(qrRect, flags)
        parcel.writeFloat(qrRotation)
        // The boolean is stored as a byte, 1 or 0. The constructor treats any nonzero byte as
        // true.
        parcel.writeByte(if (isWallpaperLoaded) 1 else 0)
        parcel.writeString(qrCodePath)
        parcel.writeString(wallpaperUrl)
        parcel.writeString(materialId)
    }

    override fun describeContents(): Int = 0

    /**
     * The companion is named CREATOR, which is the static creator that Android's Parcelable
     * mechanism looks up to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<WallpaperQRContainerState> {
        override fun createFromParcel(parcel: Parcel): WallpaperQRContainerState {
            return WallpaperQRContainerState(parcel)
        }

        /**
         * Returns an array of nulls of the requested size for the framework to fill.
         */
        override fun newArray(size: Int): Array<WallpaperQRContainerState?> {
            return arrayOfNulls(size)
        }
    }
}
