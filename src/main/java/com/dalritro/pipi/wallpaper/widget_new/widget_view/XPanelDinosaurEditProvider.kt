/*
 * Backs the edit screen of the dinosaur XPanel widget. A single XPanelConfig is loaded lazily from
 * the stored entity, or built for the widget's code when nothing can be parsed. Each apply method
 * writes its value into that config and then passes it to XPanelDinosaurLogic, which restyles
 * rootView. updateView first collects the text views and draws the widget, then replays the saved
 * text colour, background colour and alpha. getConfigJson serialises the config with every edit
 * applied.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelDinosaurLogic
import unnamed.BaseEditProvider
import unnamed.WidgetConfigEntity

class XPanelDinosaurEditProvider(entity: WidgetConfigEntity) : BaseEditProvider(entity) {

    /**
     * The config is built once, on first access. Every later read returns the same mutable
     * instance, so edits made through the apply methods are kept and show up in getConfigJson.
     */
    private val configLazy = lazy {
        widgetConfig.parseConfig(XPanelConfig::class.java) ?: XPanelConfig.create(widgetConfig.code)
    }
    private val config get() = configLazy.value

    private val logic = XPanelDinosaurLogic()

    /**
     * Accepts every code. getLayoutRes sends any code it does not know to the _22_1 layout.
     */
    override fun isSupported(code: String): Boolean {
        return true
    }

    override fun getConfigJson(): String {
        return GsonUtils.toJson(config)
    }

    override fun applyBackgroundColor(choose: BackgroundColorChoose) {
        config.backgroundColor = choose
        logic.updateBackgroundColor(rootView, choose, widgetConfig)
    }

    /**
     * The base-class handling runs first; after that the value is stored in the config and applied
     * to the root view.
     */
    override fun applyAlpha(alpha: Int) {
        super.applyAlpha(alpha)
        config.alpha = alpha
        logic.applyBackground(rootView, alpha)
    }

    override fun applyTextColor(color: ColorBean) {
        config.textColor = color
        logic.updateTextColor(color, widgetConfig)
    }

    /**
     * Lists the three editable properties, each set to the value currently held in the config.
     */
    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            EditConfig.TextColor(config.textColor),
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha)
        )
    }

    /**
     * updateTextColor gets no view, so the text views have to be collected from rootView before
     * applyTextColor runs.
     */
    override fun updateView(context: Context) {
        logic.collectTextViews(rootView)
        logic.updateView(rootView, widgetConfig)
        applyTextColor(config.textColor)
        applyBackgroundColor(config.backgroundColor)
        applyAlpha(config.alpha)
    }

    /**
     * For example, the XPanel_Dinosaur_44 code selects view_widget_xpanel_dinosaur_44_1. Every
     * other code, including an unknown one, selects the _22_1 layout.
     */
    override fun getLayoutRes(code: String): Int {
        return when (code) {
            WidgetType.XPanel_Dinosaur_42.code -> R.layout.view_widget_xpanel_dinosaur_42_1
            WidgetType.XPanel_Dinosaur_44.code -> R.layout.view_widget_xpanel_dinosaur_44_1
            else -> R.layout.view_widget_xpanel_dinosaur_22_1
        }
    }
}
