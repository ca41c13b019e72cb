/*
 * Extends the panel settings with a weather area whose location starts at
 * LocationBean.defaultLocation(). A companion factory picks per-widget defaults, with white text
 * and alpha 100 in every case.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

import unnamed.CipherStrings

@Keep
class XPanelSimpleWeatherConfig(
    var customArea: EditConfig.CustomAreaWeather = EditConfig.CustomAreaWeather(LocationBean.defaultLocation()),
    textColor: ColorBean = ColorBean.fromColor(Color.WHITE),
    backgroundColor:BackgroundColorChoose = BackgroundColorChoose.fromString(CipherStrings.decodeText("")),
    alpha:Int = 100
): XPanelConfig(textColor, backgroundColor, alpha) {
    companion object XPanelSimpleWeatherConfigFactory {
        fun createDefault(code: String): XPanelSimpleWeatherConfig = createForWidget(code)

        /**
         * Declared in this companion, so it returns the weather subtype rather than the base
         * XPanelConfig one.
         */
        fun createForWidget(widgetCode: String): XPanelSimpleWeatherConfig {
            return when (widgetCode) {
                // Only this code passes a second argument, 4, to CustomAreaWeather; the colours
                // stay at the class defaults.
                WidgetType.XPanel_Simple_Weather_42.code -> {
                    XPanelSimpleWeatherConfig(
                        customArea = EditConfig.CustomAreaWeather(
                        LocationBean.defaultLocation(),
                        4)
                    )
                }
                else -> {
                    // Any other code, including an unknown one, gets the one-argument
                    // CustomAreaWeather from the constructor default.
                    XPanelSimpleWeatherConfig()
                }
            }
        }
    }
}
