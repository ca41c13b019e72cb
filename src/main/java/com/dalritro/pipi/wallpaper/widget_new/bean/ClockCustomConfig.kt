/*
 * Supplies preset styling for clock widgets, and serves as the base class that ClockWeatherConfig
 * extends. Every constructor parameter has a default so subclasses can call the no-argument
 * constructor; the default background is rebuilt through CipherStrings on each construction. Five
 * companion functions are aliases that all delegate to forCode, which returns a new instance per
 * call. Presets never pass is24HourFormat, so it is true for every code.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean

import unnamed.CipherStrings

/**
 * Unlike CalendarCustomConfig this is a plain open class, so equality is by reference and no copy
 * function exists.
 */
@Keep
open class ClockCustomConfig(
    var textColor: ColorBean = ColorBean.fromColor(Color.BLACK),
    var backgroundColor: BackgroundColorChoose = BackgroundColorChoose.fromValue(CipherStrings.decodeText("")),
    var alpha: Int = 100,
    var is24HourFormat: Boolean = true
) {
    companion object ClockConfigFactory {
        fun create(code: String): ClockCustomConfig = forCode(code)
        fun createDefault(code: String): ClockCustomConfig = forCode(code)
        fun createFromCode(code: String): ClockCustomConfig = forCode(code)
        fun defaultConfig(code: String): ClockCustomConfig = forCode(code)
        fun fromCode(code: String): ClockCustomConfig = forCode(code)

        fun forCode(code: String): ClockCustomConfig {
            return when (code) {
                WidgetType.Clock_Kulomi_22.code -> {
                    ClockCustomConfig(
                        ColorBean.fromColor(Color.WHITE),
                        BackgroundColorChoose.fromResource(R.mipmap.bg_widget_kulomi_clock_22_1),
                        100
                    )
                }

                WidgetType.Clock_Kulomi_42.code -> {
                    ClockCustomConfig(
                        ColorBean.fromColor(Color.WHITE),
                        BackgroundColorChoose.fromResource(R.mipmap.bg_widget_kulomi_clock_42_1),
                        100
                    )
                }
                // The 22 and 42 Vitality codes share one branch and differ only in the background
                // resource, chosen by the inner check: Clock_Vitality_42 gets the 42 image, and
                // Clock_Vitality_22 takes the else path to the 22 image.
                WidgetType.Clock_Vitality_22.code, WidgetType.Clock_Vitality_42.code -> {
                    ClockCustomConfig(
                        ColorBean.fromColor(Color.WHITE),
                        BackgroundColorChoose.fromResource(
                            if (code == WidgetType.Clock_Vitality_42.code) {
                                R.mipmap.bg_widget_vitality_clock_42_1
                            } else {
                                R.mipmap.bg_widget_vitality_clock_22_1
                            }
                        ),
                        100
                    )
                }
                // Three Simple sizes share one text color and pick their background in the inner
                // when; for example, Clock_Simple_44 maps to bg_widget_simple_clock_44_1, while
                // Clock_Simple_22 is handled by the inner else.
                WidgetType.Clock_Simple_22.code, WidgetType.Clock_Simple_42.code, WidgetType.Clock_Simple_44.code -> {
                    ClockCustomConfig(
                        ColorBean.fromColor(Color.parseColor(CipherStrings.decodeText(""))),
                        BackgroundColorChoose.fromResource(
                            when (code) {
                                WidgetType.Clock_Simple_42.code -> {
                                    R.mipmap.bg_widget_simple_clock_42_1
                                }

                                WidgetType.Clock_Simple_44.code -> {
                                    R.mipmap.bg_widget_simple_clock_44_1
                                }

                                else -> {
                                    R.mipmap.bg_widget_simple_clock_22_1
                                }
                            }
                        ),
                        100
                    )
                }
                else -> {
                    // Unlisted codes get black text and the decoded default background, the same
                    // values as the constructor defaults.
                    ClockCustomConfig(ColorBean.fromColor(Color.BLACK), BackgroundColorChoose.fromValue(CipherStrings.decodeText("")), 100)
                }

            }
        }
    }
}
