/*
 * Supplies preset backgrounds for creativity widgets, which carry only a background choice and an
 * alpha, with no text color. Four companion aliases all delegate to forCode, which builds a new
 * instance on each call. Every preset passes only the background, so alpha stays at its default of
 * 100.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose

import unnamed.CipherStrings

/**
 * Both parameters have defaults so the class can be built with no arguments or extended; the
 * default background is decoded anew on each construction.
 */
@Keep
open class CreativityConfig(
    var backgroundColor: BackgroundColorChoose = BackgroundColorChoose.fromValue(CipherStrings.decodeText("")),
    var alpha: Int = 100
) {
    companion object CreativityConfigFactory {
        fun createDefaultConfig(code: String): CreativityConfig = forCode(code)
        fun defaultConfig(code: String): CreativityConfig = forCode(code)
        fun fromCode(code: String): CreativityConfig = forCode(code)
        fun parse(code: String): CreativityConfig = forCode(code)

        fun forCode(code: String): CreativityConfig {
            return when (code) {
                WidgetType.Creativity_Fan2_22.code -> {
                    CreativityConfig(
                        BackgroundColorChoose.fromResource(R.mipmap.img_widget_creativity_fan2_22_1)
                    )
                }

                WidgetType.Creativity_Fan3_22.code -> {
                    CreativityConfig(
                        BackgroundColorChoose.fromResource(R.mipmap.img_widget_creativity_fan3_22_1)
                    )
                }
                // The spaceman and air-conditioner presets pass the platform's transparent color
                // resource instead of an image.
                WidgetType.Creativity_FlyingSpaceman_22.code -> {
                    CreativityConfig(
                        BackgroundColorChoose.fromResource(android.R.color.transparent)
                    )
                }
                WidgetType.Creativity_FerrisWheel_22.code -> {
                    CreativityConfig(
                        BackgroundColorChoose.fromResource(R.mipmap.bg_widget_creativity_ferriswheel_22_2)
                    )
                }
                WidgetType.Creativity_Record1_22.code -> {
                    CreativityConfig(
                        BackgroundColorChoose.fromResource(R.mipmap.img_widget_creativity_record1_22_1)
                    )
                }
                // Both air-conditioner sizes share one preset, since their backgrounds are
                // identical.
                WidgetType.Creativity_AirConditioner_22.code, WidgetType.Creativity_AirConditioner_42.code -> {
                    CreativityConfig(
                        BackgroundColorChoose.fromResource(android.R.color.transparent)
                    )
                }
                else -> {
                    // Any code not listed, including an empty one, falls here and receives the
                    // fan1 image resource.
                    CreativityConfig(
                        BackgroundColorChoose.fromResource(R.mipmap.img_widget_creativity_fan1_22_1)
                    )
                }
            }
        }
    }
}
