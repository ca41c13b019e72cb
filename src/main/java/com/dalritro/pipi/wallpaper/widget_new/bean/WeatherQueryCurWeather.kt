/*
 * Holds the current-weather part of a weather query result. Every field is nullable and has a
 * default, so a missing value keeps its default instead of failing. A custom toString prints all
 * eight fields.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep
import unnamed.CipherStrings

@Keep
data class WeatherQueryCurWeather(
    val temperature: Int? = 0,              // 0	当前温度
    val apparentTemperature: Int? = 0,      // 1	体感温度
    val skycon: String? = "",               // 2	天气编码
    val skyconDes: String? = "",            // 3	天气编码说明
    val temperatureMax: Int? = 0,           // 4	最高气温
    val temperatureMin: Int? = 0,           // 5	最低气温
    val comfortLevel: String? = CipherStrings.decodeText(""),  // 6  舒适度级别
    val comfortDes: String? = ""            // 7  舒适度描述
) {

    /**
     * Replaces the data-class toString by alternating decoded text pieces with each field's value,
     * in declaration order, and closing with ")". A null field prints as "null" through the string
     * template.
     */
    override fun toString(): String {
        return CipherStrings.decodeText("") +
                "$temperature" +
                CipherStrings.decodeText("") +
                "$apparentTemperature" +
                CipherStrings.decodeText("") +
                "$skycon" +
                CipherStrings.decodeText("") +
                "$skyconDes" +
                CipherStrings.decodeText("") +
                "$temperatureMax" +
                CipherStrings.decodeText("") +
                "$temperatureMin" +
                CipherStrings.decodeText("") +
                "$comfortLevel" +
                CipherStrings.decodeText("") +
                "$comfortDes" +
                ")"
    }
}
