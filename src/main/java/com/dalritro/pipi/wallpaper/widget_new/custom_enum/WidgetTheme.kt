/*
 * Lists the theme styles a widget can be drawn in.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_enum

/**
 * 小组件的主题样式
 */
enum class WidgetTheme {
    THEME1,
    THEME2
}
