/*
 * Lists the scenes a widget view can be shown in.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_enum

/**
 * 小组件视图所在的场景
 */
enum class WidgetProviderScene {
    WIDGET_DETAIL
}
