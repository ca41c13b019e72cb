/*
 * Builds the default quick-start bar settings for a widget by mapping a WidgetType code to a
 * QuickStartBarConfig that holds the app shortcuts, text color, background choice and alpha.
 * fromCode only forwards to forWidgetCode. forWidgetCode compares the code against three
 * WidgetType codes in order and falls back to a four-app default for every other code. The fields
 * are var, so a caller may edit a returned instance in place.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color
import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.utils.AppEnum
import unnamed.CipherStrings

@Keep
data class QuickStartBarConfig(
        var barItems: List<QuickStartApp4DbBean>,
        var textColor: ColorBean,
        var backgroundColor: BackgroundColorChoose,
        var alpha: Int
) {
    companion object {
        fun fromCode(code: String): QuickStartBarConfig = forWidgetCode(code)

        // Default bar configuration for the given widget type code
        fun forWidgetCode(widgetCode: String): QuickStartBarConfig {
            // Codes are compared with == on strings, so matching is exact and case-sensitive, and
            // the first branch whose code matches wins.
            return if (widgetCode == WidgetType.Quick_Start_Bar_12.code) {
                // This bar has a single AppEnum shortcut. Color.parseColor throws
                // IllegalArgumentException if the decoded text is not a color it accepts, so in
                // that case this call throws instead of returning a config.
                QuickStartBarConfig(
                        listOf(
                                QuickStartApp4DbBean(AppEnum.WEI_XIN.appPackage, AppEnum.WEI_XIN.appName)
                        ),
                        ColorBean.fromColor(Color.parseColor(CipherStrings.decodeText(""))),
                        BackgroundColorChoose.fromKey(CipherStrings.decodeText("")),
                        100
                )
            } else if (widgetCode == WidgetType.Quick_Start_Bar_21.code) {
                // This bar also has a single shortcut, using a different AppEnum entry from the
                // branch above.
                QuickStartBarConfig(
                        listOf(
                                QuickStartApp4DbBean(AppEnum.KUAI_SHOU.appPackage, AppEnum.KUAI_SHOU.appName)
                        ),
                        ColorBean.fromColor(Color.parseColor(CipherStrings.decodeText(""))),
                        BackgroundColorChoose.fromKey(CipherStrings.decodeText("")),
                        100
                )

            } else if (widgetCode == WidgetType.Quick_Start_Bar_22.code) {
                // This bar has three shortcuts, and the list order is the order they are stored
                // in.
                QuickStartBarConfig(
                        listOf(
                                QuickStartApp4DbBean(AppEnum.WEI_XIN.appPackage, AppEnum.WEI_XIN.appName),
                                QuickStartApp4DbBean(AppEnum.WANG_YI_YUN_YIN_YUE.appPackage, AppEnum.WANG_YI_YUN_YIN_YUE.appName),
                                QuickStartApp4DbBean(AppEnum.WEI_BO.appPackage, AppEnum.WEI_BO.appName)),
                        ColorBean.fromColor(Color.parseColor(CipherStrings.decodeText(""))),
                        BackgroundColorChoose.fromKey(CipherStrings.decodeText("")),
                        100
                )

            } else {
                // This fallback covers any other code, including unknown or empty ones, so
                // forWidgetCode never rejects a code. It lists all four AppEnum entries used in
                // the branches above.
                QuickStartBarConfig(
                        listOf(
                                QuickStartApp4DbBean(AppEnum.WEI_XIN.appPackage, AppEnum.WEI_XIN.appName),
                                QuickStartApp4DbBean(AppEnum.WANG_YI_YUN_YIN_YUE.appPackage, AppEnum.WANG_YI_YUN_YIN_YUE.appName),
                                QuickStartApp4DbBean(AppEnum.WEI_BO.appPackage, AppEnum.WEI_BO.appName),
                                QuickStartApp4DbBean(AppEnum.KUAI_SHOU.appPackage, AppEnum.KUAI_SHOU.appName)),
                        ColorBean.fromColor(Color.parseColor(CipherStrings.decodeText(""))),
                        BackgroundColorChoose.fromKey(CipherStrings.decodeText("")),
                        100
                )
            }
        }
    }
}
