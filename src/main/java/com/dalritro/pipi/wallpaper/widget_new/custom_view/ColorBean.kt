/*
 * Text-colour option; both factories build an enabled option, with disable false, from the colour
 * int.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import androidx.annotation.Keep

/**
 * 文字颜色选项，disable 表示"不可用/跟随默认"的那一项
 */
@Keep
class ColorBean(
    val color: Int,
    val disable: Boolean = false
) {
    companion object {
        fun fromColor(color: Int): ColorBean = ColorBean(color)

        fun fromColorInt(color: Int): ColorBean = ColorBean(color)
    }
}
