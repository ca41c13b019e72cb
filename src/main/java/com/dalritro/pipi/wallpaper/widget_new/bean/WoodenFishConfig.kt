/*
 * Holds the editable settings of a wooden-fish creativity widget: text colour, tap text, effects,
 * tapping method and sound. Background colour and alpha go to the CreativityConfig base. The
 * companion chooses defaults by widget code.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color
import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.utils.WoodenFishSound
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import unnamed.CipherStrings

@Keep
class WoodenFishConfig(
    textColor: ColorBean = ColorBean(Color.parseColor(CipherStrings.decodeText(""))),
    clickText: EditConfig.CustomText = EditConfig.CustomText(CipherStrings.decodeText(""), CipherStrings.decodeText(""), 8),
    specialEffects: EditConfig.SpecialEffects = EditConfig.SpecialEffects("", 0),
    autoClick: EditConfig.WoodenFishTappingMethod = EditConfig.WoodenFishTappingMethod(false),
    sound: EditConfig.WoodenFishSound = EditConfig.WoodenFishSound(WoodenFishSound.Crisp.soundName),
    backgroundColor: BackgroundColorChoose = BackgroundColorChoose.fromString(CipherStrings.decodeText("")),
    alpha: Int = 100,
) : CreativityConfig(backgroundColor, alpha) {

    /**
     * Each constructor parameter only seeds a mutable property, so callers can change any setting
     * after creation.
     */
    var textColor: ColorBean = textColor
    var clickText: EditConfig.CustomText = clickText
    var specialEffects: EditConfig.SpecialEffects = specialEffects
    var autoClick: EditConfig.WoodenFishTappingMethod = autoClick
    var sound: EditConfig.WoodenFishSound = sound

    companion object {
        /**
         * createDefault and fromCode both just call createForCode, so they return the same config
         * for the same code.
         */
        fun createDefault(code: String): WoodenFishConfig = createForCode(code)
        fun fromCode(code: String): WoodenFishConfig = createForCode(code)

        /**
         * The two WoodenFish2 codes get only a different background colour. Any other string,
         * including an unknown code, falls back to all constructor defaults.
         */
        fun createForCode(code: String): WoodenFishConfig {
            return when (code) {
                WidgetType.Creativity_WoodenFish2_22.code,
                WidgetType.Creativity_WoodenFish2_42.code->  WoodenFishConfig(backgroundColor = BackgroundColorChoose.fromString(CipherStrings.decodeText("")))
                else -> WoodenFishConfig()
            }
        }
    }
}
