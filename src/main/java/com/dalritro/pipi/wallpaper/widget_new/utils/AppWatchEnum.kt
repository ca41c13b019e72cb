/*
 * Preset watch faces; resName saves a face under its constant name.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils

import com.dalritro.pipi.wallpaper.R

/**
 * 表盘小组件的预设表盘：resName 为保存在配置中的名字，resId 为图片
 */
enum class AppWatchEnum(val resId: Int) {
    Default(R.mipmap.img_app_watch_default);

    val resName: String get() = name
}
