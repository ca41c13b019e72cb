/*
 * Builds the default settings of the quick-start grid widget from a widget type code. Callers pass
 * the code to forCode or fromWidgetCode and get a new mutable config that later editing can change
 * field by field. All four branches share white text, alpha 100, a default IconCorner, the same
 * background lookup, and an app list from QuickStartWidgetHelper.getAllAppDbList. Only
 * iconColumnNum differs between them.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.IconColumnNumBean
import com.dalritro.pipi.wallpaper.widget_new.utils.QuickStartWidgetHelper
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

import unnamed.CipherStrings

/**
 * 快捷启动
 */
@Keep
data class QuickStartGridConfig(
    var textColor: ColorBean,                   // 文字颜色
    var backgroundColor: BackgroundColorChoose, // 背景颜色
    var alpha: Int,                             // 透明度 0 ~ 100
    var iconColumnNum: IconColumnNumBean,       // 小部件图标列数
    var iconCorner: EditConfig.IconCorner,      // 图标圆角
    var appList: MutableList<QuickStartApp4DbBean>,    // APP列表
) {

    companion object {
        /**
         * Alias for fromWidgetCode. Both names give the same result for the same code.
         */
        fun forCode(code: String): QuickStartGridConfig = fromWidgetCode(code)


        /**
         * Compares the code against the 22, 42 and 44 grid codes in that order. Any other string,
         * including an unrecognised one, falls to the else branch.
         */
        fun fromWidgetCode(widgetCode: String): QuickStartGridConfig {
            return when {
                (widgetCode == WidgetType.Quick_Start_Grid_22.code) -> {
                    // Grid 22 uses IconColumnNumBean(2, 2, 4). getAllAppDbList is called again on
                    // every construction, so the list reflects what the helper returns at that
                    // moment.
                    QuickStartGridConfig(
                        textColor = ColorBean.fromColor(Color.WHITE),
                        backgroundColor = BackgroundColorChoose.fromValue(CipherStrings.decodeText("")),
                        alpha = 100,
                        iconColumnNum = IconColumnNumBean(2, 2, 4),
                        iconCorner = EditConfig.IconCorner(),
                        appList = QuickStartWidgetHelper.getAllAppDbList()
                    )
                }

                (widgetCode == WidgetType.Quick_Start_Grid_42.code) -> {
                    // Grid 42 differs from grid 22 only in its column values, which are (5, 4, 6).
                    QuickStartGridConfig(
                        textColor = ColorBean.fromColor(Color.WHITE),
                        backgroundColor = BackgroundColorChoose.fromValue(CipherStrings.decodeText("")),
                        alpha = 100,
                        iconColumnNum = IconColumnNumBean(5, 4, 6),
                        iconCorner = EditConfig.IconCorner(),
                        appList = QuickStartWidgetHelper.getAllAppDbList()
                    )
                }

                (widgetCode == WidgetType.Quick_Start_Grid_44.code) -> {
                    // Grid 44 repeats the grid 42 settings except for the column values, which are
                    // (5, 5, 5).
                    QuickStartGridConfig(
                        textColor = ColorBean.fromColor(Color.WHITE),
                        backgroundColor = BackgroundColorChoose.fromValue(CipherStrings.decodeText("")),
                        alpha = 100,
                        iconColumnNum = IconColumnNumBean(5, 5, 5),
                        iconCorner = EditConfig.IconCorner(),
                        appList = QuickStartWidgetHelper.getAllAppDbList()
                    )
                }

                else -> {
                    // The fallback relies on IconColumnNumBean's no-argument defaults instead of
                    // explicit column values.
                    QuickStartGridConfig(
                        textColor = ColorBean.fromColor(Color.WHITE),
                        backgroundColor = BackgroundColorChoose.fromValue(CipherStrings.decodeText("")),
                        alpha = 100,
                        iconColumnNum = IconColumnNumBean(),
                        iconCorner = EditConfig.IconCorner(),
                        appList = QuickStartWidgetHelper.getAllAppDbList()
                    )
                }
            }
        }
    }
}
