/*
 * Groups photo entries with a maxNum limit that defaults to ten.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep

@Keep
data class MultiPhotoListBean(
    val photos: ArrayList<MultiPhotoBean> = arrayListOf(),
    val maxNum:Int = 10
)
