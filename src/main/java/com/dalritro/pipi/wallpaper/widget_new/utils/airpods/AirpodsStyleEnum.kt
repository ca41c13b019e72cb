/*
 * Each style's widgetCode is its constant name and its resName is that name lowercased, so
 * Taikongren gives the code Taikongren and the resource name taikongren.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils.airpods

import com.dalritro.pipi.wallpaper.R

/**
 * 耳机弹窗的样式：widgetCode 为该样式小组件的编码，resName 为其动画和图片资源名中的样式名，getResId() 为样式的封面
 */
enum class AirpodsStyleEnum(private val coverResId: Int) {
    Xiao(R.mipmap.img_airpods_style_xiao),
    Taikongren(R.mipmap.img_airpods_style_taikongren);

    val widgetCode: String get() = name

    val resName: String get() = name.lowercase()

    fun getResId(): Int = coverResId
}
