/*
 * Renders several dial-style clock home-screen widgets. Each render inflates an offscreen view
 * layout, fills it through DialViewLogic, snapshots it to a bitmap and pushes that bitmap in
 * RemoteViews via AppWidgetManager. bindWidget stores the Context and does the first render,
 * chosen by widgetInfo.code; later renders come from device status events or weather results. The
 * two weather dials, Vintage and Broken Screen, register a weather request after the first render
 * and drop it in onDetach. Every render reads the shared context field, so nothing is drawn until
 * bindWidget has run.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RemoteViews

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockWeatherConfig
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherQueryManager
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.DialViewLogic

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.BackgroundColorLoader
import unnamed.BaseWidgetProvider
import unnamed.ChatShareHelper
import unnamed.CipherStrings
import unnamed.DeviceStatusChange
import unnamed.WidgetConfigEntity
import unnamed.WidgetRequest

/**
 * One instance serves one widget id, and widgetInfo.code fixes which dial it is, selecting the
 * update method used in every dispatch below.
 */
class DialViewAdapter(widgetId: Int, widgetInfo: WidgetConfigEntity) :
    BaseWidgetProvider(widgetId, widgetInfo) {
    /**
     * Null until bindWidget sets it; every update method returns early while it is null, so status
     * events or weather results that arrive before binding draw nothing.
     */
    private var context: Context? = null
    private val dialViewLogic = DialViewLogic()

    /**
     * Runs on the main thread, where the view inflation and RemoteViews building in the update
     * methods take place. Clock_Dial_Simple has no branch here and ignores these events.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(ks: DeviceStatusChange) {
        when (widgetInfo.code) {
            // Macaron and Taikongren each redraw only when the change list contains their single
            // decoded key.
            WidgetType.XPanel_Dial_Macaron.code -> {
                if (ks.changes.contains(CipherStrings.decodeText(""))) {
                    updateMacaron()
                }
            }

            WidgetType.XPanel_Dial_Taikongren.code -> {
                if (ks.changes.contains(CipherStrings.decodeText(""))) {
                    updateTaikongren()
                }
            }

            WidgetType.XPanel_Dial_Vintage.code -> {
                // Vintage needs all three decoded keys at once, so a change list holding only two
                // of them skips the redraw.
                if (ks.changes.containsAll(
                        listOf(
                            CipherStrings.decodeText(""),
                            CipherStrings.decodeText(""),
                            CipherStrings.decodeText("")
                        ))
                ) {
                    updateVintage()
                }
            }

            // Broken Screen redraws on every status event without checking the change list.
            WidgetType.XPanel_Dial_Broken_Screen.code -> {
                updateBrokenScreen()
            }

            else -> {
            }
        }
    }

    /**
     * Draws the dial and weather into an offscreen view and snapshots it as a sized bitmap for
     * R.id.bg. It then builds a second bitmap for R.id.ivBg from the configured background color
     * and alpha, and publishes both wrapped in the _22 animation container.
     */
    private fun updateBrokenScreen() {
        val context = this.context ?: return

        val widgetView = LayoutInflater.from(context).inflate(
            R.layout.view_widget_xpanel_broken_screen_clock_22_1, null
        )
        // A null parse result falls back to a default ClockWeatherConfig, so the weather and
        // background steps below always receive a non-null config.
        var customConfig = widgetInfo.parseConfig(ClockWeatherConfig::class.java)
        if (customConfig == null) {
            customConfig = ClockWeatherConfig()
        }
        dialViewLogic.updateDialViews(widgetView, context, widgetInfo)
        // Reads whatever result the weather manager holds for this widget id; on the first bind
        // this runs before addRequest in bindWidget.
        val locationWeather = WeatherQueryManager.instance.getResult(widgetId)
        dialViewLogic.updateWeather(
            widgetView, context, widgetInfo, customConfig, locationWeather
        )
        val widget =
            createRemoteViews(context, R.layout.layout_widget_xpanel_broken_screen_clock_22_1)
        widget.setImageViewBitmap(
            R.id.bg, ChatShareHelper.createSizedBitmap(widgetView, widgetInfo)
        )

        // The background is drawn in a separate ImageView inflated from another layout, not in
        // widgetView, so its color and alpha become their own bitmap layer under the dial.
        val bgImage: ImageView = LayoutInflater.from(context).inflate(
            R.layout.layout_widget_custom_remote_temple_22, null
        ).findViewById(R.id.bg)
        BackgroundColorLoader.loadBackgroundColor(
            context,
            bgImage,
            customConfig.backgroundColor,
            { }
        )
        val bitmap = ChatShareHelper.createRoundedBitmap(
            view = bgImage,
            config = widgetInfo,
            alpha = customConfig.alpha
        )

        widget.setImageViewBitmap(R.id.ivBg, bitmap)

        // A tap anywhere on rootView fires the pending intent built for this widget id.
        widget.setOnClickPendingIntent(R.id.rootView, createPendingIntent(context, widgetId))


        // 构建动画容器 RemoteViews
        val containerRemoteViews =
            createRemoteViews(context, R.layout.layout_widget_anim_container_22)

        // 移除所有子view
        containerRemoteViews.removeAllViews(R.id.flAnimationContainer)

        // 添加 widget 到容器中
        containerRemoteViews.addView(R.id.flAnimationContainer, widget)

        // Publishes the container rather than the inner widget, so the widget always sits inside
        // flAnimationContainer.
        val appWidgetManager = AppWidgetManager.getInstance(context)
        appWidgetManager.updateAppWidget(widgetId, containerRemoteViews)

    }

    /**
     * Follows the Broken Screen pipeline, but DialViewLogic applies background color and alpha on
     * widgetView itself, so one rounded bitmap carries everything; it uses the _44 layouts
     * throughout.
     */
    private fun updateVintage() {
        val context = this.context ?: return
        val widgetView: View = LayoutInflater.from(context).inflate(
            R.layout.view_widget_xpanel_vintage_clock_44_1, null
        )
        val customConfig: ClockWeatherConfig =
            widgetInfo.parseConfig(ClockWeatherConfig::class.java) ?: ClockWeatherConfig()
        dialViewLogic.updateDialViews(widgetView, context, widgetInfo)
        dialViewLogic.updateBackground(widgetView, context, widgetInfo, customConfig)
        dialViewLogic.updateBackgroundAlpha(widgetView, context, widgetInfo, customConfig)
        val locationWeather = WeatherQueryManager.instance.getResult(widgetId)
        dialViewLogic.updateWeather(
            widgetView,
            context,
            widgetInfo,
            customConfig,
            locationWeather
        )
        val widget =
            createRemoteViews(context, R.layout.layout_widget_xpanel_vintage_clock_44_1)
        widget.setImageViewBitmap(
            R.id.bg, ChatShareHelper.createRoundedBitmap(widgetView, widgetInfo)
        )
        widget.setOnClickPendingIntent(R.id.rootView, createPendingIntent(context, widgetId))


        // 构建动画容器 RemoteViews
        val containerRemoteViews =
            createRemoteViews(context, R.layout.layout_widget_anim_container_44)

        // 移除所有子view
        containerRemoteViews.removeAllViews(R.id.flAnimationContainer)

        // 添加 widget 到容器中
        containerRemoteViews.addView(R.id.flAnimationContainer, widget)

        val appWidgetManager = AppWidgetManager.getInstance(context)
        appWidgetManager.updateAppWidget(widgetId, containerRemoteViews)
    }


    /**
     * Taikongren reads no config and no weather; only the dial views are filled before the
     * snapshot goes into R.id.ivBg.
     */
    private fun updateTaikongren() {
        val context = this.context ?: return

        val widgetView: View = LayoutInflater.from(context).inflate(
            R.layout.view_widget_dial_taikongren_22_1, null
        )
        dialViewLogic.updateDialViews(widgetView, context, widgetInfo)
        val widget =
            createRemoteViews(context, R.layout.layout_widget_dial_taikongren_22_1)
        widget.setImageViewBitmap(
            R.id.ivBg,
            ChatShareHelper.createSizedBitmap(widgetView, widgetInfo)
        )

        widget.setOnClickPendingIntent(R.id.rootView, createPendingIntent(context, widgetId))


        // 构建动画容器 RemoteViews
        val containerRemoteViews =
            createRemoteViews(context, R.layout.layout_widget_anim_container_22)

        // 移除所有子view
        containerRemoteViews.removeAllViews(R.id.flAnimationContainer)

        // 添加 widget 到容器中
        containerRemoteViews.addView(R.id.flAnimationContainer, widget)

        val appWidgetManager = AppWidgetManager.getInstance(context)
        appWidgetManager.updateAppWidget(widgetId, containerRemoteViews)
    }

    /**
     * Only bindWidget calls this, since the status event handler has no branch for it. Unlike the
     * other dials, it publishes the widget RemoteViews directly, with no animation container.
     */
    private fun updateClockSimple() {
        val context = this.context ?: return

        val widgetView: View = LayoutInflater.from(context).inflate(
            R.layout.view_widget_dial_simple_22_1, null
        )
        var customConfig = widgetInfo.parseConfig(ClockCustomConfig::class.java)
        if (customConfig == null) {
            // The default config comes from the widget code rather than a plain constructor.
            customConfig = ClockCustomConfig.fromCode(widgetInfo.code)
        }
        dialViewLogic.updateDialViews(widgetView, context, widgetInfo)

        // Text color, background and background alpha are all applied on widgetView before the
        // snapshot, so the rounded bitmap already includes them.
        dialViewLogic.updateTextColor(widgetView, context, widgetInfo, customConfig)
        dialViewLogic.updateBackground(widgetView, context, widgetInfo, customConfig)
        dialViewLogic.updateBackgroundAlpha(widgetView, context, widgetInfo, customConfig)

        val widget =
            createRemoteViews(context, R.layout.layout_widget_dial_simple_22_1)
        widget.setImageViewBitmap(
            R.id.ivBg, ChatShareHelper.createRoundedBitmap(widgetView, widgetInfo)
        )
        widget.setOnClickPendingIntent(R.id.rootView, createPendingIntent(context, widgetId))
        val appWidgetManager = AppWidgetManager.getInstance(context)
        appWidgetManager.updateAppWidget(widgetId, widget)
    }

    /**
     * Same steps as Taikongren apart from the layouts it inflates.
     */
    private fun updateMacaron() {
        val context = this.context ?: return
        val widgetView: View = LayoutInflater.from(context).inflate(
            R.layout.view_widget_dial_macaron_22_1, null
        )
        dialViewLogic.updateDialViews(widgetView, context, widgetInfo)
        val widget =
            createRemoteViews(context, R.layout.layout_widget_dial_macaron_22_1)
        widget.setImageViewBitmap(
            R.id.ivBg,
            ChatShareHelper.createSizedBitmap(widgetView, widgetInfo)
        )

        widget.setOnClickPendingIntent(R.id.rootView, createPendingIntent(context, widgetId))


        // 构建动画容器 RemoteViews
        val containerRemoteViews =
            createRemoteViews(context, R.layout.layout_widget_anim_container_22)

        // 移除所有子view
        containerRemoteViews.removeAllViews(R.id.flAnimationContainer)

        // 添加 widget 到容器中
        containerRemoteViews.addView(R.id.flAnimationContainer, widget)

        val appWidgetManager = AppWidgetManager.getInstance(context)
        appWidgetManager.updateAppWidget(widgetId, containerRemoteViews)
    }

    /**
     * Removes the weather request only for the two codes that added one in bindWidget, keeping add
     * and remove paired per widget id.
     */
    override fun onDetach() {
        super.onDetach()
        if (widgetInfo.code == WidgetType.XPanel_Dial_Vintage.code
            || widgetInfo.code == WidgetType.XPanel_Dial_Broken_Screen.code
        ) {
            WeatherQueryManager.instance.removeRequest(widgetId)
        }
    }

    /**
     * Results whose id differs from this widget's id are ignored. A matching result re-renders
     * only Vintage or Broken Screen, and those renders read the result back through getResult
     * instead of using the passed value.
     */
    private val resultCallback: WeatherQueryManager.ResultCallback =
        object : WeatherQueryManager.ResultCallback {
            override fun onResult(id: Int, result: WeatherFetcher.LocationWeather) {
                if (this@DialViewAdapter.widgetId != id) {
                    return
                }
                when (widgetInfo.code) {
                    WidgetType.XPanel_Dial_Vintage.code -> {
                        updateVintage()
                    }

                    WidgetType.XPanel_Dial_Broken_Screen.code -> {
                        updateBrokenScreen()
                    }
                }
            }
        }

    /**
     * Stores the context first because every update method depends on it, then renders once
     * according to widgetInfo.code; any other code renders nothing.
     */
    override fun bindWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetRequest: WidgetRequest,
        widgetConfig: WidgetConfigEntity
    ) {
        this.context = context
        when (widgetInfo.code) {
            WidgetType.XPanel_Dial_Macaron.code -> {
                updateMacaron()
            }

            WidgetType.XPanel_Dial_Taikongren.code -> {
                updateTaikongren()
            }

            WidgetType.Clock_Dial_Simple.code -> {
                updateClockSimple()
            }

            WidgetType.XPanel_Dial_Vintage.code -> {
                updateVintage()
            }

            WidgetType.XPanel_Dial_Broken_Screen.code -> {
                updateBrokenScreen()
            }

            else -> {
            }
        }
        // The request is added after the first render, so that render sees only a result already
        // held for this id, and later results arrive through resultCallback. Location and day
        // count come from customArea, with the same default-config fallback as the renders.
        if (widgetInfo.code == WidgetType.XPanel_Dial_Vintage.code
            || widgetInfo.code == WidgetType.XPanel_Dial_Broken_Screen.code
        ) {
            var customConfig = widgetInfo.parseConfig(ClockWeatherConfig::class.java)
            if (customConfig == null) {
                customConfig = ClockWeatherConfig()
            }
            WeatherQueryManager.instance.addRequest(
                widgetId,
                customConfig.customArea.locationBean,
                customConfig.customArea.dailyNum,
                resultCallback
            )
        }
    }
}
