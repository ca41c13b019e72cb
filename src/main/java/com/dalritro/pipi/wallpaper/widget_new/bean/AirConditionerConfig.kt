/*
 * Holds the settings of the air conditioner creativity widget: an effect flag, plus a background
 * and alpha that go to CreativityConfig, with a mipmap background and alpha 100 by default.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose

@Keep
class AirConditionerConfig(
    var effect: Boolean = false,
    backgroundColor: BackgroundColorChoose = BackgroundColorChoose.fromResId(R.mipmap.bg_widget_crativity_shake_avatar_1),
    alpha:Int=100
    ) : CreativityConfig(backgroundColor,alpha) {

    companion object {
        /**
         * Both factories ignore the code and return the defaults.
         */
        fun fromCode(code: String): AirConditionerConfig = createDefault(code)

        fun createDefault(codeStr: String): AirConditionerConfig {
           return AirConditionerConfig()
        }
    }
}
