/*
 * des returns the constant's name unchanged, for example ONE_HOUR, not translated text.
 */
package com.dalritro.pipi.wallpaper.core

/**
 * 多壁纸的自动切换方式：双击切换，或每隔 1 / 6 / 10 小时切换；des 为列表中显示的文字
 */
enum class AutoMode {
    DOUBLE_CLICK,
    ONE_HOUR,
    SIX_HOUR,
    TEN_HOUR;

    val des: String get() = name
}
