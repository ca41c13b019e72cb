/*
 * Adds a weather area, seeded with LocationBean.defaultLocation(), to a clock config that keeps
 * every inherited default.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

@Keep
class ClockWeatherConfig(
    var customArea: EditConfig.CustomAreaWeather = EditConfig.CustomAreaWeather(LocationBean.defaultLocation())
) : ClockCustomConfig()
