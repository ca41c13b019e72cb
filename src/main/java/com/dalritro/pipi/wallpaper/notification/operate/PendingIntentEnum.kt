/*
 * Ids run from 1 to 4 and are distinct, so a received id names exactly one action.
 */
package com.dalritro.pipi.wallpaper.notification.operate

/**
 * 常驻通知栏上的操作，id 为点击广播中携带的操作编号
 */
enum class PendingIntentEnum(val id: Int) {
    Sound(1),
    SwitchPreview(2),
    TimeSwitchPreview(3),
    LayoutBackground(4)
}
