/*
 * Gives the default text color, background choice and alpha for a quick-start widget, chosen by
 * its WidgetType code. createForWidget only forwards to forWidgetCode. Two groups of three codes
 * each get white text, every other code gets black text, and every branch sets alpha to 100.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color
import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import unnamed.CipherStrings

@Keep
data class QuickStartCustomConfig(
    var textColor: ColorBean,
    var backgroundColor: BackgroundColorChoose,
    var alpha: Int
) {
    companion object {
        fun createForWidget(code: String): QuickStartCustomConfig = forWidgetCode(code)

        // Default configuration for the given widget type code
        fun forWidgetCode(widgetCode: String): QuickStartCustomConfig {
            // Any one of these three codes selects this branch, using exact string equality.
            return if (widgetCode == WidgetType.Quick_Start_Alipay_22.code ||
                widgetCode == WidgetType.Quick_Start_Alipay_42.code ||
                widgetCode == WidgetType.Quick_Start_Alipay_44.code) {
                QuickStartCustomConfig(
                    ColorBean.fromColor(Color.WHITE),
                    BackgroundColorChoose.fromKey(CipherStrings.decodeText("")),
                    100
                )
            } else if (widgetCode == WidgetType.Quick_Start_WeChat_22.code ||
                widgetCode == WidgetType.Quick_Start_WeChat_42.code ||
                widgetCode == WidgetType.Quick_Start_WeChat_44.code) {
                QuickStartCustomConfig(
                    ColorBean.fromColor(Color.WHITE),
                    BackgroundColorChoose.fromKey(CipherStrings.decodeText("")),
                    100
                )
            } else {
                // This branch is reached by every code not listed above, including unknown ones,
                // so the method never throws on a bad code and returns black text instead.
                QuickStartCustomConfig(
                    ColorBean.fromColor(Color.BLACK),
                    BackgroundColorChoose.fromKey(CipherStrings.decodeText("")),
                    100
                )
            }
        }
    }
}
