/*
 * Supplies preset styling for calendar widgets: a text color, a background choice and an alpha,
 * picked by widget code. The create and defaultConfig entry points both delegate to forCode, which
 * builds a fresh instance on every call, so callers may change the var fields without affecting
 * later presets. Being a data class, two presets with equal fields compare equal and can be
 * copied.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean

import unnamed.CipherStrings

@Keep
data class CalendarCustomConfig(
    var textColor: ColorBean,
    var backgroundColor: BackgroundColorChoose,
    var alpha: Int
) {
    companion object CalendarConfigFactory {
        fun create(code: String): CalendarCustomConfig = forCode(code)
        fun defaultConfig(code: String): CalendarCustomConfig = forCode(code)

        /**
         * Codes are matched by string equality; any code not listed, including an empty one, falls
         * to the else preset.
         */
        fun forCode(code: String): CalendarCustomConfig {
            return when (code) {
                WidgetType.Calendar_Regular_1.code -> {
                    // Color.parseColor throws IllegalArgumentException when the decoded text is
                    // not a color format it recognizes.
                    CalendarCustomConfig(
                        ColorBean.fromColor(Color.parseColor(CipherStrings.decodeText(""))),
                        BackgroundColorChoose.fromResource(R.mipmap.bg_widget_non_mainstream_red_22_1),
                        100
                    )
                }

                WidgetType.Calendar_Regular_2.code -> {
                    CalendarCustomConfig(
                        ColorBean.fromColor(Color.parseColor(CipherStrings.decodeText(""))),
                        BackgroundColorChoose.fromResource(R.mipmap.bg_widget_cute_clouds_22_1),
                        100
                    )
                }

                else -> {
                    CalendarCustomConfig(
                        ColorBean.fromColor(Color.BLACK),
                        BackgroundColorChoose.fromValue(CipherStrings.decodeText("")),
                        100
                    )
                }
            }
        }
    }
}
