/*
 * Renders the creativity record widget by inflating an ordinary view and applying the configured
 * background colour and alpha to it, then drawing that view into a bitmap sized for the widget.
 * The bitmap is placed beneath three fixed record images in a RemoteViews layout. That layout is
 * nested inside an animation container before AppWidgetManager receives it, and nothing is kept
 * between bindWidget calls.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.CreativityConfig
import unnamed.BackgroundColorLoader
import unnamed.ChatShareHelper
import unnamed.ImageAlphaHelper
import unnamed.BaseWidgetProvider
import unnamed.WidgetConfigEntity
import unnamed.WidgetRequest

class CreativityRecordAdapter(
    widgetId: Int, widgetConfig: WidgetConfigEntity
) : BaseWidgetProvider(
    widgetId, widgetConfig, false
) {
    override fun bindWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        remoteViews: WidgetRequest,
        widgetConfig: WidgetConfigEntity
    ) {
        val widgetView =
            LayoutInflater.from(context).inflate(R.layout.view_widget_creativity_record_22_1, null)

        widgetView.findViewById<ImageView?>(R.id.ivFanBase)?.setImageResource(R.mipmap.img_widget_creativity_record1_22_4)

        // The stored config is used when parseConfig returns one; when it returns null, the
        // defaults for this widget code take its place.
        val config = widgetConfig.parseConfig(CreativityConfig::class.java)
            ?: CreativityConfig.parse(widgetConfig.code)
        // 背景
        val defaultParser = CreativityConfig.parse(widgetConfig.code)
        val ivBg = widgetView.findViewById<ImageView>(com.sybenor.glbz.R.id.ivBg)
        // The trailing lambda sets the background resource from the code's default config rather
        // than the user's config, and is handed to the loader as its fallback.
        BackgroundColorLoader.loadBackgroundColor(
            context,
            ivBg,
            config.backgroundColor
        ){ ivBg.setImageResource(defaultParser.backgroundColor.resId) }
        ImageAlphaHelper.applyAlpha(ivBg, config.alpha)

        // The inflated view is never attached to a window, so it is drawn offscreen at the width
        // (index 0) and height (index 1) returned here.
        val dimension_temp_22 = ChatShareHelper.getWidgetDimensions(context,widgetConfig)
        // 创建 Bitmap
        val bitmap = ChatShareHelper.createViewBitmap(widgetView,dimension_temp_22[0],dimension_temp_22[1])
        val views = createRemoteViews(context, R.layout.layout_widget_creativity_record_22_1)
        views.setImageViewBitmap(com.sybenor.glbz.R.id.bg, bitmap)
        views.setImageViewResource(R.id.ivRecordBase, R.mipmap.img_widget_creativity_record1_22_2)
        views.setImageViewResource(R.id.ivRecord, R.mipmap.img_widget_creativity_record1_22_3)
        views.setImageViewResource(R.id.ivRecordLayer, R.mipmap.img_widget_creativity_record1_22_4)
        views.setOnClickPendingIntent(com.sybenor.glbz.R.id.rootView, createPendingIntent(context, widgetId))
        val containerViews = createRemoteViews(context, R.layout.layout_widget_anim_container_22)
        // Clearing the container first stops repeated updates from stacking several copies of the
        // record layout inside it.
        containerViews.removeAllViews(R.id.flAnimationContainer)
        containerViews.addView(R.id.flAnimationContainer, views)

        appWidgetManager.updateAppWidget(widgetId, containerViews)
    }
}
