/*
 * Builds a clock widget's RemoteViews in a single pass inside bindWidget and hands them to the
 * AppWidgetManager it is given. The config is parsed, with defaults for this widget code as the
 * fallback. Text colours and a 12- or 24-hour format are then applied, and the background is drawn
 * to a bitmap from an ImageView that is never attached to a window. It keeps no Context and
 * subscribes to no events, so it redraws only when bindWidget is called again.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.appwidget.AppWidgetManager
import android.content.Context
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockCustomConfig
import unnamed.BackgroundColorLoader
import unnamed.BaseWidgetProvider
import unnamed.ChatShareHelper
import unnamed.CipherStrings
import unnamed.WidgetConfigEntity
import unnamed.WidgetRequest

class ClockKulomiAdapter(widgetId: Int, widgetInfo: WidgetConfigEntity) :
    BaseWidgetProvider(widgetId, widgetInfo, false) {

    override fun bindWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widgetRequest: WidgetRequest,
        widgetInfo: WidgetConfigEntity
    ) {
        val currentConfig = widgetInfo.parseConfig(ClockCustomConfig::class.java) ?: ClockCustomConfig.create(widgetInfo.code)
        val defaultConfig = ClockCustomConfig.create(widgetInfo.code)
        // Clock_Kulomi_42 gets its own layout; every other code falls back to the 22 layout.
        val layoutId = if (widgetInfo.code == WidgetType.Clock_Kulomi_42.code) R.layout.layout_widget_clock_kulomi_42_1
        else R.layout.layout_widget_clock_kulomi_22_1

        val remoteViews = createRemoteViews(context,layoutId)
        // A disabled text colour takes the default config's colour instead of the custom one.
        val textColor = (if (currentConfig.textColor.disable) defaultConfig.textColor else currentConfig.textColor).color
        remoteViews.setTextColor(R.id.textClock1, textColor)
        remoteViews.setTextColor(R.id.text1, textColor)
        remoteViews.setTextColor(R.id.text2, textColor)
        // These three views are coloured only for Clock_Kulomi_42, the same check that chose the
        // layout, so the two checks must change together.
        if (widgetInfo.code == WidgetType.Clock_Kulomi_42.code) {
            remoteViews.setTextColor(R.id.textClock2, textColor)
            remoteViews.setTextColor(R.id.textClock3, textColor)
            remoteViews.setTextColor(R.id.text3, textColor)
        }

        // The format is chosen by is24HourFormat and reaches textClock1 through
        // RemoteViews.setCharSequence, which calls the named setter on the view when the host
        // applies the views.
        val format12Val = CipherStrings.decodeText(if (currentConfig.is24HourFormat) "" else "")
        remoteViews.setCharSequence(R.id.textClock1, CipherStrings.decodeText(""), format12Val)
        remoteViews.setCharSequence(R.id.textClock1, CipherStrings.decodeText(""), format12Val)

        val lp = ChatShareHelper.createSizedLayoutParams(context, widgetInfo)
        val imageView = AppCompatImageView(context)
        imageView.scaleType = ImageView.ScaleType.FIT_XY
        imageView.layoutParams = lp
        BackgroundColorLoader.loadBackgroundColor(context, imageView, currentConfig.backgroundColor) {
            imageView.setImageResource(defaultConfig.backgroundColor.resId)
        }
        // The bitmap is taken at the layout-param size with the configured alpha, so the
        // background matches the widget's sized area.
        val bitmap = ChatShareHelper.createRoundedBitmap(imageView, lp.width, lp.height, alpha = currentConfig.alpha)
        remoteViews.setImageViewBitmap(com.sybenor.glbz.R.id.ivBg, bitmap)
        remoteViews.setOnClickPendingIntent(com.sybenor.glbz.R.id.rootView, createPendingIntent(context, widgetId))
        appWidgetManager.updateAppWidget(widgetId, remoteViews)
    }
}
