/*
 * Holds the PendingIntent request codes used by desktop widget clicks.
 */
package com.dalritro.pipi.wallpaper.widget

/**
 * 桌面小组件点击跳转的 PendingIntent 请求码
 */
enum class WidgetPendingEnum(val code: Int) {
    ICON_WIDGET_ACTIVITY_DAY_RECOMMEND(3001)
}
