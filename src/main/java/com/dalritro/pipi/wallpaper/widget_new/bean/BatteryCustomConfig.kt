/*
 * Holds the text colour, background and background alpha of the battery widgets. createForWidget
 * picks the defaults from the widget code, and create and fromCode both delegate to it. Alpha is
 * never set there, so it stays 100.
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
data class BatteryCustomConfig(
    /**
     * 文字色调
     */
    var textColor: ColorBean,
    /**
     * 自定义背景色调
     */
    var backgroundColor: BackgroundColorChoose,
    /**
     * 自定义背景透明度
     */
    var alpha: Int = 100
){

    companion object {
        fun create(code: String): BatteryCustomConfig = createForWidget(code)
        fun fromCode(code: String): BatteryCustomConfig = createForWidget(code)


        fun createForWidget(code: String):BatteryCustomConfig{
            return when(code){
                // Both expression panels get white text on a transparent background. The milk tea
                // bear panel gets a decoded colour and its own mipmap background. Every other code
                // gets a decoded colour on a transparent background. Color.parseColor throws if
                // the decoded text is not a colour string.
                WidgetType.XPanel_Expression_12.code,
                WidgetType.XPanel_Expression_21.code-> BatteryCustomConfig(ColorBean.fromColor(
                    Color.WHITE),BackgroundColorChoose.fromResId(android.R.color.transparent))
                WidgetType.XPanel_Mlik_TEA_BEAR_22.code-> BatteryCustomConfig(ColorBean.fromColor(
                    Color.parseColor(CipherStrings.decodeText(""))),BackgroundColorChoose.fromResId(R.mipmap.bg_widget_milk_tea_bear_22_1))
                else-> BatteryCustomConfig(ColorBean.fromColor(
                    Color.parseColor(CipherStrings.decodeText(""))),BackgroundColorChoose.fromResId(android.R.color.transparent))
            }
        }
    }
}
