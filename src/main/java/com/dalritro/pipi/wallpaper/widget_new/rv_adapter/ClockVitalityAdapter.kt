/*
 * Renders the clock widget of this kind as RemoteViews and pushes them to the AppWidgetManager for
 * one widget id. bindWidget reads the stored config and falls back to the default config for the
 * widget code. It picks the _42 or _22 layout, colours the text clocks, then sets a weekday icon
 * and a time pattern. It then paints the background on an off-screen view, turns it into a bitmap,
 * attaches the click intent from the base provider and calls updateAppWidget last, so every action
 * queued before it is sent together.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.appwidget.AppWidgetManager
import android.content.Context
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockCustomConfig

import java.util.Calendar

import unnamed.BackgroundColorLoader
import unnamed.BaseWidgetProvider
import unnamed.ChatShareHelper
import unnamed.CipherStrings
import unnamed.WidgetConfigEntity
import unnamed.WidgetRequest

/**
 * 时钟 活力时钟.
 */
class ClockVitalityAdapter(private val appWidgetId: Int, widgetEntity: WidgetConfigEntity) :
    BaseWidgetProvider(appWidgetId, widgetEntity, false) {

    override fun bindWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        request: WidgetRequest,
        widgetEntity: WidgetConfigEntity
    ) {
        // When parseConfig yields null, the default config for this code replaces it entirely; a
        // second default copy is kept so single fields can still fall back to defaults.
        val configuration = widgetEntity.parseConfig(ClockCustomConfig::class.java)
            ?: ClockCustomConfig.defaultConfig(widgetEntity.code)
        val defaultConfig = ClockCustomConfig.defaultConfig(widgetEntity.code)

        // Only the Clock_Vitality_42 code gets the _42 layout; every other code, unknown ones
        // included, gets the _22 layout.
        val layoutId = if (widgetEntity.code == WidgetType.Clock_Vitality_42.code) {
            R.layout.layout_widget_clock_vitality_42_1
        } else {
            R.layout.layout_widget_clock_vitality_22_1
        }

        val views = createRemoteViews(context, layoutId)

        // 设置文字颜色
        val textColor = configuration.textColor.takeUnless { it.disable }?.color ?: defaultConfig.textColor.color
        // takeUnless drops a disabled text colour, so the default config's colour is used instead;
        // e.g. disable = true puts defaultConfig.textColor.color on all the clocks.
        views.setTextColor(R.id.textClock1, textColor)
        views.setTextColor(R.id.textClock2, textColor)
        views.setTextColor(R.id.textClock3, textColor)
        if (widgetEntity.code == WidgetType.Clock_Vitality_22.code) {
            views.setTextColor(R.id.textClock3, textColor)
        }

        // 设置星期图标
        val dayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK)
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so the resource name is a decoded
        // prefix plus that digit; a Wednesday, for instance, looks up prefix + "4" under a decoded
        // resource type in this package.
        val resId = context.resources.getIdentifier(
            CipherStrings.decodeText("") + dayOfWeek,
            CipherStrings.decodeText(""),
            context.packageName
        )
        // getIdentifier returns 0 when no such resource exists, and the icon from the layout is
        // then left unchanged.
        if (resId != 0) {
            views.setImageViewResource(R.id.ivWeekDay, resId)
        }

        // 设置时间
        val property = if (widgetInfo.code == WidgetType.Clock_Vitality_22.code) {
            // The pattern depends on both the widget code and the 24-hour flag, which gives four
            // decoded choices.
            if (configuration.is24HourFormat) {
                CipherStrings.decodeText("")
            } else {
                CipherStrings.decodeText("")
            }
        } else {
            if (configuration.is24HourFormat) {
                CipherStrings.decodeText("")
            } else {
                CipherStrings.decodeText("")
            }
        }
        // RemoteViews.setCharSequence calls the setter named by the decoded string on textClock2,
        // passing the chosen pattern; a name that does not match only fails when the host applies
        // the views.
        views.setCharSequence(R.id.textClock2, CipherStrings.decodeText(""), property)
        views.setCharSequence(R.id.textClock2, CipherStrings.decodeText(""), property)

        // 设置背景
        val layoutParams = ChatShareHelper.createSizedLayoutParams(context, widgetEntity)
        // RemoteViews cannot carry this view, so an image view sized by the layout params is
        // painted off screen and later drawn into a bitmap.
        val bgImageView = AppCompatImageView(context).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
            setLayoutParams(layoutParams)
        }
        // The loader paints the chosen background colour into the view; the trailing block puts
        // the default config's background resource on it instead.
        BackgroundColorLoader.loadBackgroundColor(
            context = context,
            target = bgImageView,
            choose = configuration.backgroundColor
        ) {
            bgImageView.setImageResource(
                defaultConfig.backgroundColor.resId
            )
        }
        // The view is drawn at the layout-params width and height with the configured alpha and
        // sent to ivBg as a bitmap.
        views.setImageViewBitmap(
            com.sybenor.glbz.R.id.ivBg, ChatShareHelper.createRoundedBitmap(
                bgImageView, layoutParams.width, layoutParams.height, alpha = configuration.alpha
            )
        )

        // A tap fires whatever createPendingIntent builds for this widget id.
        views.setOnClickPendingIntent(com.sybenor.glbz.R.id.rootView, createPendingIntent(context, appWidgetId))
        appWidgetManager.updateAppWidget(appWidgetId, views)
    }
}
