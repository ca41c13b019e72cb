package com.dalritro.pipi.wallpaper.widget_new.utils

/**
 * 相框小组件的预设边框：borderName 为显示的名字，recordName 为上报的名字，previewResId 为预览图。
 * 预设边框是服务端的图片素材，这里没有内置的边框
 */
enum class PictureBorderEnum(val borderName: String, val recordName: String, val previewResId: Int)
