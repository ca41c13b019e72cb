/*
 * Wraps one current-weather record and a list of daily records. curWeather defaults to null and
 * dailyWeather to an empty list. toString nests both records' own text.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep
import unnamed.CipherStrings

@Keep
data class WeatherQueryDto(
    val curWeather: WeatherQueryCurWeather? = null,
    val dailyWeather: List<WeatherQueryDailyWeather>? = emptyList()
) {
    override fun toString(): String {
        return CipherStrings.decodeText("") +
                "$curWeather" +
                CipherStrings.decodeText("") +
                "$dailyWeather" +
                ")"
    }
}
