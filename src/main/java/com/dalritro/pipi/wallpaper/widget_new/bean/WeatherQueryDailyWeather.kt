/*
 * Holds one day's forecast: a date, weather code, description and high and low temperatures. All
 * fields are nullable with defaults.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep
import unnamed.CipherStrings

@Keep
data class WeatherQueryDailyWeather(
    val date: String? = "",        // 日期
    val skycon: String? = "",      // 天气编码
    val skyconDes: String? = "",   // 天气编码说明
    val temperatureMax: Int? = 0,  // 最高气温
    val temperatureMin: Int? = 0   // 最低气温
) {

    /**
     * Builds the text the same way as the current-weather record: decoded pieces between the five
     * field values, in declaration order, ending with ")".
     */
    override fun toString(): String {
        return CipherStrings.decodeText("") +
                "$date" +
                CipherStrings.decodeText("") +
                "$skycon" +
                CipherStrings.decodeText("") +
                "$skyconDes" +
                CipherStrings.decodeText("") +
                "$temperatureMax" +
                CipherStrings.decodeText("") +
                "$temperatureMin" +
                ")"
    }
}
