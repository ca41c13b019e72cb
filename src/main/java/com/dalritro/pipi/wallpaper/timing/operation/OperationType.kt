/*
 * Lists the periodic content fetches. Each has a type id, an interval in milliseconds and an alarm
 * request code, and the request codes are all distinct.
 */
package com.dalritro.pipi.wallpaper.timing.operation

/**
 * 定时拉取的运营内容：id 为广播携带的类型，interval 为两次拉取的间隔（毫秒），requestCode 为闹钟 PendingIntent 的请求码
 */
enum class OperationType(val id: Int, val interval: Long, val requestCode: Int) {
    /**
     * 6 * 60 * 60 * 1000 is 21,600,000 ms, six hours. The Long suffix keeps the product in Long
     * arithmetic.
     */
    brandNewWallpapers(1, 6 * 60 * 60 * 1000L, 1001),
    dailyRecommendation(2, 24 * 60 * 60 * 1000L, 1002),
    timeWidgets(3, 60 * 60 * 1000L, 1003),
    iconTimeWidgets(4, 60 * 60 * 1000L, 1004)
}
