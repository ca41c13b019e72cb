/*
 * Renders the widget by inflating a layout off screen and filling it from the stored config, using
 * defaults for anything missing or disabled. The filled view is drawn into a bitmap and pushed
 * through RemoteViews. bindWidget stores the context and renders once. The EventBus handler then
 * renders again when matching device-status changes arrive. Rendering does nothing until
 * bindWidget has supplied a context.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelSmartConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.XPanelSmartView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.BackgroundColorLoader
import unnamed.BaseWidgetProvider
import unnamed.ChatShareHelper
import unnamed.CipherStrings
import unnamed.DeviceStatusChange
import unnamed.ImageAlphaHelper
import unnamed.WidgetConfigEntity
import unnamed.WidgetRequest

class XPanelSmartAdapter(widgetId: Int, widgetConfig: WidgetConfigEntity) : BaseWidgetProvider(widgetId, widgetConfig) {
    /**
     * Set by bindWidget and kept for later event-driven refreshes; while null, refresh returns at
     * once.
     */
    private var context: Context? = null
    override fun bindWidget(context: Context, appWidgetManager: AppWidgetManager, request: WidgetRequest, widgetConfig: WidgetConfigEntity) {
        this.context = context
        refresh()
    }

    private fun refresh() {
        val context = context ?: return
        val inflate =
            LayoutInflater.from(context).inflate(R.layout.view_widget_xpanel_smart_42_1, null)
        // A config that cannot be parsed (null) is replaced entirely by the defaults.
        val config = widgetInfo.parseConfig(XPanelSmartConfig::class.java)?:XPanelSmartConfig.createDefault()

        // A separate default instance supplies the fallback background resource and text color
        // below.
        val defaultConfig = XPanelSmartConfig.createDefault()
        //背景
        val bg = inflate.findViewById<ImageView>(com.sybenor.glbz.R.id.bg)
        // The lambda puts the default background resource on the same ImageView;
        // BackgroundColorLoader decides when to invoke it.
        BackgroundColorLoader.loadBackgroundColor(context, bg, config.backgroundColor) {
            bg.setImageResource(defaultConfig.backgroundColor.resId)
        }
        ImageAlphaHelper.applyAlpha(bg, config.alpha)

        val smartView = inflate.findViewById<XPanelSmartView>(R.id.smartView)
        val deviceStatusFlow = NewAppWidgetManager.getDeviceStatusFlow()
        smartView.avatar = config.avatar.customAvatarBean
        smartView.battery = deviceStatusFlow.pageIndex
        smartView.text = config.text.text

        // A disabled text color ignores the stored color and uses the default one.
        if (config.textColor.disable) {
            smartView.textColor = defaultConfig.textColor.color
        } else {
            smartView.textColor = config.textColor.color
        }

        // The inflated view is never attached to a window, so the widget shows only a bitmap
        // snapshot placed into the template's bg image.
        createRemoteViews(context, R.layout.layout_widget_custom_remote_temple_42).apply {
            setImageViewBitmap(
                com.sybenor.glbz.R.id.bg,
                ChatShareHelper.createSizedBitmap(inflate, widgetInfo)
            )

            // A click anywhere on the root view fires the widget's pending intent.
            setOnClickPendingIntent(com.sybenor.glbz.R.id.rootView, createPendingIntent(context, widgetId))

            AppWidgetManager.getInstance(context).updateAppWidget(widgetId, this)
        }
    }

    /**
     * Delivered on the main thread, so inflation and the widget update run there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(msg: DeviceStatusChange) {
        msg.changes.forEach {
            when (it) {
                // Refresh runs once per matching entry, so a message with two matching changes
                // renders twice.
                CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText("") -> {
                    refresh()
                }
            }
        }
    }

}
