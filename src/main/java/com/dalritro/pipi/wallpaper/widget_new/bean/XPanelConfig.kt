/*
 * Builds the starting colours and alpha for each panel widget. Callers pass a widget code string
 * to any of the companion factories. Every factory forwards to createForWidget, which matches the
 * code against WidgetType codes and returns a new mutable instance. Codes that match nothing get
 * the fallback branch.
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
 * Open so that panel variants can inherit these three settings; subclasses pass their own defaults
 * up through the constructor.
 */
@Keep
open class XPanelConfig(

    var textColor: ColorBean = ColorBean.fromColor(Color.BLACK),
    var backgroundColor: BackgroundColorChoose = BackgroundColorChoose.fromResource(Color.WHITE),
    var alpha: Int = 100) {
    /**
     * All five lookup names below are aliases that behave the same way, so any change in behaviour
     * belongs in createForWidget.
     */
    companion object XPanelConfigFactory {
        fun create(code: String): XPanelConfig = createForWidget(code)
        fun defaultConfig(code: String): XPanelConfig = createForWidget(code)
        fun forCode(code: String): XPanelConfig = createForWidget(code)
        fun fromCode(code: String): XPanelConfig = createForWidget(code)
        fun getDefaultConfig(code: String): XPanelConfig = createForWidget(code)


        /**
         * Uses exact string equality, so a code that differs in case or spacing falls to the else
         * branch. Every branch ends with alpha 100, either set here or taken from the constructor
         * default.
         */
        fun createForWidget(widgetCode: String): XPanelConfig {

            return when (widgetCode) {

                // All three sizes of this family share one config.
                WidgetType.XPanel_Astronaut_44.code, WidgetType.XPanel_Astronaut_42.code,
                WidgetType.XPanel_Astronaut_22.code -> {
                    XPanelConfig(
                        textColor = ColorBean.fromColor(Color.parseColor(CipherStrings.decodeText(""))),
                        backgroundColor = BackgroundColorChoose.fromString(CipherStrings.decodeText("")),
                        alpha = 100)
                }

                WidgetType.XPanel_Classic_22.code, WidgetType.XPanel_Classic_42.code,
                WidgetType.XPanel_Classic_44.code -> {
                    XPanelConfig(
                        textColor = ColorBean.fromColor(Color.BLACK),
                        backgroundColor = BackgroundColorChoose.fromString(CipherStrings.decodeText("")),
                        alpha = 100)
                }

                // Unlike the grouped families, each dinosaur size has its own branch because each
                // needs a size-specific mipmap background; for example, the 42 code maps to
                // bg_widget_xpanel_dinosaur_42_1.
                WidgetType.XPanel_Dinosaur_22.code -> {
                    XPanelConfig(
                        textColor = ColorBean.fromColor(Color.parseColor(CipherStrings.decodeText(""))),
                        backgroundColor = BackgroundColorChoose.fromResource(R.mipmap.bg_widget_xpanel_dinosaur_22_1))
                }

                WidgetType.XPanel_Dinosaur_42.code -> {
                    XPanelConfig(
                        textColor = ColorBean.fromColor(Color.parseColor(CipherStrings.decodeText(""))),
                        backgroundColor = BackgroundColorChoose.fromResource(R.mipmap.bg_widget_xpanel_dinosaur_42_1))
                }

                WidgetType.XPanel_Dinosaur_44.code -> {
                    XPanelConfig(
                        textColor = ColorBean.fromColor(Color.parseColor(CipherStrings.decodeText(""))),
                        backgroundColor = BackgroundColorChoose.fromResource(R.mipmap.bg_widget_xpanel_dinosaur_44_1))
                }

                WidgetType.XPanel_Fat_Shark_22.code, WidgetType.XPanel_Fat_Shark_42.code,
                WidgetType.XPanel_Fat_Shark_44.code -> {
                    XPanelConfig(
                        textColor = ColorBean.fromColor(Color.WHITE),
                        backgroundColor = BackgroundColorChoose.fromString(CipherStrings.decodeText("")))
                }
                // Only this single code gets the bg_widget_xpanel_color_42_1 background.
                WidgetType.XPanel_Apple_Color_42.code -> {
                    XPanelConfig(
                        textColor = ColorBean.fromColor(Color.WHITE),
                        backgroundColor = BackgroundColorChoose.fromResource(R.mipmap.bg_widget_xpanel_color_42_1))
                }


                else -> {
                    // The fallback matches the classic branch field for field: black text, a
                    // background from the same decodeText call, and alpha 100.
                    XPanelConfig(
                        textColor = ColorBean.fromColor(Color.BLACK),
                        backgroundColor = BackgroundColorChoose.fromString(CipherStrings.decodeText("")),
                        alpha = 100)
                }
            }
        }
    }
}
