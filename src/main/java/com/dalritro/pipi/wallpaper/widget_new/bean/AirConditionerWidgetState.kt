package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.IntRange
import androidx.annotation.Keep

/**
 * 空调小组件状态
 */
@Keep
data class AirConditionerWidgetState(
    val state: Boolean = true,
    val mode: Int = 1,
    val windSpeed: Int = 3,
    @IntRange(from = 16L, to = 30L)
    val temperature: Int = 26,
    val windDirection: Int = 1
) {
}
