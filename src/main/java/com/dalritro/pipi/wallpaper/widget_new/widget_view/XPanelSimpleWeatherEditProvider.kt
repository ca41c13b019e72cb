/*
 * Builds and edits the preview of a simple weather widget, keeping one mutable config object in
 * step with the rendered views. Each apply method calls the base class, stores the new value in
 * the config and then hands the view change to the shared logic helper, so getConfigJson always
 * serializes the latest edits. updateView replays the stored values through those same apply
 * methods, after the helper has collected the text views. refreshPreview reports an analytics
 * event built from the location settings and the unlock state.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelSimpleWeatherConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelSimpleWeatherLogic
import unnamed.AnalyticsTracker
import unnamed.BaseEditProvider
import unnamed.WidgetConfigEntity
import unnamed.CipherStrings

class XPanelSimpleWeatherEditProvider(
    config: WidgetConfigEntity
) : BaseEditProvider(
    config
) {

    /**
     * The config is parsed once, on first access. If parsing returns null, a default is built from
     * the widget code. Every later edit mutates this one instance.
     */
    private val configLazy = lazy {
        widgetConfig.parseConfig(XPanelSimpleWeatherConfig::class.java)
            ?: XPanelSimpleWeatherConfig.createDefault(
                widgetConfig.code
            )
    }
    private val config: XPanelSimpleWeatherConfig by configLazy

    /**
     * The helper performs all the view work here. updateTextColor is not passed rootView, so it
     * depends on the text views that collectTextViews gathered earlier.
     */
    private val logic = XPanelSimpleWeatherLogic()

    override fun getConfigJson(): String {
        return GsonUtils.toJson(config)
    }

    override fun applyTextColor(bean: ColorBean) {
        super.applyTextColor(bean)
        config.textColor = bean
        logic.updateTextColor(bean, widgetConfig)
    }

    override fun applyAlpha(alpha: Int) {
        super.applyAlpha(alpha)
        config.alpha = alpha
        logic.updateBackgroundAlpha(rootView, alpha)
    }

    /**
     * The daily count is read from the custom area's dailyNum, so changes made to that area show
     * up here on the next call.
     */
    override fun getDailyCount(): Int {
        return config.customArea.dailyNum
    }

    /**
     * customArea goes into the list as stored. The other three entries are wrapped around their
     * current values.
     */
    override fun getEditConfigs() = listOf(
        config.customArea,
        EditConfig.BackgroundColor(config.backgroundColor),
        EditConfig.Alpha(config.alpha),
        EditConfig.TextColor(config.textColor)
    )

    /**
     * The text views are collected first. After that, each stored value is re-applied, so the
     * preview matches the saved config. Writing those values back into the config leaves it
     * unchanged.
     */
    override fun updateView(context: Context) {
        logic.collectTextViews(rootView)
        applyBackgroundColor(config.backgroundColor)
        applyAlpha(config.alpha)
        applyTextColor(config.textColor)
    }

    /**
     * Only the 42 type maps to its own layout. Any other code, including unknown ones, falls back
     * to the 22 layout.
     */
    override fun getLayoutRes(code: String): Int {
        return when (code) {
            WidgetType.XPanel_Simple_Weather_42.code ->
                R.layout.layout_widget_simple_weather_42_1_preview
            else -> R.layout.layout_widget_simple_weather_22_1_preview
        }
    }

    /**
     * weather may be null. It is passed unchanged to the logic helper, which decides how to render
     * that case.
     */
    override fun applyWeather(weather: WeatherFetcher.LocationWeather?) {
        super.applyWeather(weather)
        logic.updateWeather(rootView, widgetConfig, weather)
    }

    //埋点上报
    override fun refreshPreview() {
        super.refreshPreview()

        // Sources 1, 2 and 3 each get their own label. Any other value, such as 0, uses the
        // fallback label.
        val source = when (config.customArea.locationBean.source) {
            1
                    -> CipherStrings.decodeText("")

            2
                    -> CipherStrings.decodeText("")

            3
                    -> CipherStrings.decodeText("")

            else
                   -> CipherStrings.decodeText("")
        }

        // The city comes from the location bean. The name and operate fields become empty strings
        // when unlockState is null or its activity reference has been cleared.
        AnalyticsTracker.track2(
            CipherStrings.decodeText(""),
            AnalyticsTracker.bulidJson(
                keyEventName = CipherStrings.decodeText(""),
                keyWidgetDetail = CipherStrings.decodeText(""),
                keyWidgetSize = CipherStrings.decodeText(""),
                keyWidgetId = CipherStrings.decodeText(""),
                keyLocation = config.customArea.locationBean.city,
                keyWidgetName = WidgetDetailAct.unlockState?.unlockWay
                    .orEmpty(),
                keyWidgetOperate = WidgetDetailAct.unlockState?.weakAct?.get()?.resolveButtonText()
                    .orEmpty(),
                keySavingTrigger = source,
                keyWidgetCode = widgetConfig.code
            )
        )
    }

    /**
     * This follows the same order as the other apply methods: base class, then config, then views.
     */
    override fun applyBackgroundColor(choose: BackgroundColorChoose) {
        super.applyBackgroundColor(choose)
        config.backgroundColor = choose
        logic.updateBackgroundColor(rootView, choose, widgetConfig)
    }
}
