/*
 * sourceName is the constant's name, so FloatView is reported as "FloatView".
 */
package com.dalritro.pipi.wallpaper.main.give.dialog

/**
 * 新人礼包弹窗的触发来源，sourceName 为上报的来源
 */
enum class TriggerSource {
    NewUserHome,
    FloatView,
    FirstSetUpWallpaper;

    val sourceName: String get() = name
}
