/*
 * Drives the edit-page preview for dial (clock face) widgets, branching on widgetConfig.code
 * between the simple dial, the vintage and broken-screen weather dials, and the other dial codes.
 * A lazily parsed config object holds the user's edits. Each apply* override calls the base class,
 * writes the choice into config, then asks DialViewLogic to repaint that part of rootView from
 * config. updateView repaints the whole preview, getEditConfigs picks which editor panels appear,
 * and getConfigJson serialises the edits. The weather dials also supply weather data, a daily
 * count and an analytics event from the nested customArea.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.widget.FrameLayout
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockWeatherConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.DialViewLogic
import unnamed.AnalyticsTracker
import unnamed.BaseEditProvider
import unnamed.CipherStrings
import unnamed.WidgetConfigEntity

/**
 * 表盘组件编辑页面的提供者
 * 处理表盘类型的组件
 */
class DialEditProvider(
    widgetConfigEntity: WidgetConfigEntity
) : BaseEditProvider(widgetConfigEntity) {
    
    /**
     * One stateless-looking helper shared by every repaint call; all view lookups go through
     * rootView passed in each time.
     */
    private val viewLogic = DialViewLogic()

    /**
     * Parsed once, on first access, from the stored entity; if parsing yields null, a default is
     * built. It is typed as ClockCustomConfig but holds a ClockWeatherConfig for the two weather
     * dials, so ClockWeatherConfig must be a subtype.
     */
    private val config: ClockCustomConfig by lazy {
        when {
            widgetConfig.code == WidgetType.XPanel_Dial_Vintage.code ||
                    widgetConfig.code == WidgetType.XPanel_Dial_Broken_Screen.code -> {
                widgetConfigEntity.parseConfig(ClockWeatherConfig::class.java) ?: ClockWeatherConfig()
            }
            else -> widgetConfigEntity.parseConfig(ClockCustomConfig::class.java)
                ?: ClockCustomConfig.createDefault(widgetConfig.code)
        }
    }

    /**
     * Only the Taikongren, Macaron and simple dial codes count as simple; every other code,
     * including vintage and broken-screen, returns false.
     */
    override fun isSimpleDialCode(code: String): Boolean {
        return when (code) {
            WidgetType.XPanel_Dial_Taikongren.code,
            WidgetType.XPanel_Dial_Macaron.code,
            WidgetType.Clock_Dial_Simple.code -> true
            else -> false
        }
    }

    /**
     * Only the vintage, broken-screen and simple dials serialise the edited config with Gson; all
     * other codes return a fixed decoded text instead.
     */
    override fun getConfigJson(): String {
        return when {
            widgetConfig.code == WidgetType.XPanel_Dial_Vintage.code ||
                    widgetConfig.code == WidgetType.XPanel_Dial_Broken_Screen.code || widgetConfig.code == WidgetType.Clock_Dial_Simple.code -> {
                GsonUtils.toJson(config)
            }

            else -> CipherStrings.decodeText("")
        }
    }

    /**
     * config is written before the repaint because DialViewLogic reads the colour back out of
     * config rather than from bean.
     */
    override fun applyTextColor(bean: ColorBean) {
        super.applyTextColor(bean)
        config.textColor = bean
        viewLogic.updateTextColor(rootView, rootView.context, widgetConfig, config)
    }

    /**
     * progress is stored unchanged in config.alpha, then the background alpha is redrawn from
     * config.
     */
    override fun applyAlpha(progress: Int) {
        super.applyAlpha(progress)
        config.alpha = progress
        viewLogic.updateBackgroundAlpha(rootView, rootView.context, widgetConfig, config)
    }

    /**
     * For the weather dials the count comes from customArea.dailyNum; the explicit cast is needed
     * because a lazily delegated property cannot be smart-cast.
     */
    override fun getDailyCount(): Int {
        return when {
            widgetConfig.code == WidgetType.XPanel_Dial_Vintage.code ||
                    widgetConfig.code == WidgetType.XPanel_Dial_Broken_Screen.code ->
                if (config is ClockWeatherConfig) (config as ClockWeatherConfig).customArea.dailyNum
                else super.getDailyCount()
            else -> super.getDailyCount()
        }
    }

    /**
     * The list order is the order the editor panels are offered. Simple dial: text colour,
     * background, alpha.
     */
    override fun getEditConfigs(): List<EditConfig> {
        return when {
            widgetConfig.code == WidgetType.Clock_Dial_Simple.code ->
                listOf(
                    EditConfig.TextColor(config.textColor),
                    EditConfig.BackgroundColor(config.backgroundColor),
                    EditConfig.Alpha(config.alpha)
                )
            // Weather dials put customArea first, so customArea itself must be an EditConfig; if
            // config somehow is not a ClockWeatherConfig, only background and alpha are offered.
            widgetConfig.code == WidgetType.XPanel_Dial_Vintage.code ||
            widgetConfig.code == WidgetType.XPanel_Dial_Broken_Screen.code ->
                if (config is ClockWeatherConfig) listOf(
                    (config as ClockWeatherConfig).customArea,
                    EditConfig.BackgroundColor(config.backgroundColor),
                    EditConfig.Alpha(config.alpha)
                )
                else listOf(
                    EditConfig.BackgroundColor(config.backgroundColor),
                    EditConfig.Alpha(config.alpha)
                )
            else -> emptyList() // 其他组件不需要特别配置
        }
    }

    /**
     * The base dial views are refreshed for every code before any styling.
     */
    override fun updateView(context: Context) {
        viewLogic.updateDialViews(rootView, context, widgetConfig)
        // The simple dial gets text colour, background and alpha; the weather dials get background
        // and alpha only, with no text colour; any other code gets no styling here.
        when {
            widgetConfig.code == WidgetType.Clock_Dial_Simple.code -> {
                viewLogic.updateTextColor(rootView, context, widgetConfig, config)
                viewLogic.updateBackground(rootView, context, widgetConfig, config)
                viewLogic.updateBackgroundAlpha(rootView, context, widgetConfig, config)
            }
            widgetConfig.code == WidgetType.XPanel_Dial_Vintage.code ||
                    widgetConfig.code == WidgetType.XPanel_Dial_Broken_Screen.code -> {
                viewLogic.updateBackground(rootView, context, widgetConfig, config)
                viewLogic.updateBackgroundAlpha(rootView, context, widgetConfig, config)
            }
        }
    }

    /**
     * Same order as the other apply methods: store in config first, then repaint the background
     * from it.
     */
    override fun applyBackgroundColor(choose: BackgroundColorChoose) {
        super.applyBackgroundColor(choose)
        config.backgroundColor = choose
        viewLogic.updateBackground(rootView, rootView.context, widgetConfig, config)
    }

    /**
     * Any unlisted code, Macaron included, falls through to the Macaron layout.
     */
    override fun getLayoutRes(widgetCode: String): Int {
        return when (widgetCode) {
            WidgetType.XPanel_Dial_Taikongren.code -> R.layout.layout_widget_dial_taikongren_22_1_preview
            WidgetType.Clock_Dial_Simple.code -> R.layout.layout_widget_dial_simple_22_1_preview
            WidgetType.XPanel_Dial_Vintage.code -> R.layout.layout_widget_xpanel_vintage_clock_44_1_preview
            WidgetType.XPanel_Dial_Broken_Screen.code -> R.layout.layout_widget_xpanel_broken_screen_clock_22_1_preview
            else -> R.layout.layout_widget_dial_macaron_22_1_preview
        }
    }

    /**
     * locationWeather may be null; it is passed straight to DialViewLogic together with config,
     * which handles that case.
     */
    override fun applyWeather(locationWeather: WeatherFetcher.LocationWeather?) {
        viewLogic.updateWeather(rootView, rootView.context, widgetConfig, config, locationWeather)
    }

    /**
     * The base refresh always runs; only the weather dials then send a tracking event.
     */
    override fun refreshPreview() {
        super.refreshPreview()
        when {
            widgetConfig.code == WidgetType.XPanel_Dial_Vintage.code ||
                    widgetConfig.code == WidgetType.XPanel_Dial_Broken_Screen.code -> {
                // Returns early, sending no event, if the parsed config is not the weather
                // variant.
                if (config !is ClockWeatherConfig) return
                // Maps the numeric location source (1, 2, 3, anything else) to one of four labels
                // for the event.
                val source = when ((config as ClockWeatherConfig).customArea.locationBean.source) {
                    1 -> CipherStrings.decodeText("")
                    2 -> CipherStrings.decodeText("")
                    3 -> CipherStrings.decodeText("")
                    else -> CipherStrings.decodeText("")
                }
                // The unlock way and button text fall back to empty strings when there is no
                // unlock state or its activity reference has been cleared.
                AnalyticsTracker.track2(CipherStrings.decodeText(""), AnalyticsTracker.buildJson(
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    (config as ClockWeatherConfig).customArea.locationBean.city,
                    WidgetDetailAct.unlockState?.unlockWay ?: "",
                    trackInfo = WidgetDetailAct.unlockState?.weakAct?.get()?.resolveButtonText() ?: "",
                    locationSource = source,
                    widgetCode = widgetConfig.code
                ))
            }
        }
    }
    /**
     * Starts the layout animation of each container's children on its next layout pass.
     */
    override fun playLayoutAnimation() {
        when {
            widgetConfig.code == WidgetType.XPanel_Dial_Macaron.code ||
            widgetConfig.code == WidgetType.XPanel_Dial_Vintage.code ||
            widgetConfig.code == WidgetType.XPanel_Dial_Broken_Screen.code -> {
                // 获取秒针布局并启动动画
                val flSecond = rootView.findViewById<FrameLayout>(R.id.flSecond)
                // The safe call skips layouts that have no flSecond view.
                flSecond?.scheduleLayoutAnimation()
            }
            // Taikongren animates the second hand plus three translating layers; the simple dial
            // and unknown codes animate nothing.
            widgetConfig.code == WidgetType.XPanel_Dial_Taikongren.code -> {
                // 获取各个布局并启动动画
                val flSecond = rootView.findViewById<FrameLayout>(R.id.flSecond)
                val translate1 = rootView.findViewById<FrameLayout>(R.id.flTranslate1)
                val translate2 = rootView.findViewById<FrameLayout>(R.id.flTranslate2)
                val light = rootView.findViewById<FrameLayout>(R.id.flTranslateLight)

                flSecond?.scheduleLayoutAnimation()
                translate1?.scheduleLayoutAnimation()
                translate2?.scheduleLayoutAnimation()
                light?.scheduleLayoutAnimation()
            }
        }
    }
}
