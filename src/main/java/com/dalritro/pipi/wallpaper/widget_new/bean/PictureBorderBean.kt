/*
 * Describes a picture border by its display name, its record name and a drawable resource, with a
 * companion that builds the default border.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.R

import unnamed.CipherStrings

@Keep
data class PictureBorderBean(
    val borderName: String,
    val recordName: String,
    val resId: Int
) {
    companion object {
        fun defaultBean(): PictureBorderBean = createDefault()

        @JvmField
        val DEFAULT_BORDER_NAME: String = CipherStrings.decodeText("")

        /**
         * Each call returns a new instance whose recordName is empty.
         */
        fun createDefault(): PictureBorderBean =
            PictureBorderBean(CipherStrings.decodeText(""), "", R.mipmap.img_widget_detail_config_reduce)
    }
}
