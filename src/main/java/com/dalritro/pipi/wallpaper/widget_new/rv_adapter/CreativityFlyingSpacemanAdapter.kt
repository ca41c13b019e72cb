/*
 * Draws the flying spaceman widget with the same off-screen technique as the other creativity
 * widgets. The shared template layout is inflated, its bg image is given the configured background
 * colour and alpha, and the template is rendered to a rounded bitmap sized from the widget entity.
 * That bitmap is placed in the spaceman RemoteViews layout, the click intent from the base
 * provider is attached, and the result is pushed for this widget id.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.CreativityConfig

import unnamed.BackgroundColorLoader
import unnamed.BaseWidgetProvider
import unnamed.ChatShareHelper
import unnamed.ImageAlphaHelper
import unnamed.WidgetConfigEntity
import unnamed.WidgetRequest

/**
 * 创意 宇航员
 * @param appWidgetId 小组件ID
 * @param widgetEntity 小组件配置实体
 */
class CreativityFlyingSpacemanAdapter(
    private val appWidgetId: Int,
    widgetEntity: WidgetConfigEntity
) : BaseWidgetProvider(appWidgetId, widgetEntity, false) {

    /**
     * 绑定小组件
     * @param context 上下文
     * @param appWidgetManager 小组件管理器
     * @param request 小组件请求
     * @param widgetEntity 小组件实体
     */
    override fun bindWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        request: WidgetRequest,
        widgetEntity: WidgetConfigEntity
    ) {
        val myView = LayoutInflater.from(context).inflate(R.layout.layout_widget_custom_remote_temple_22, null)
        // A null parse result means the whole default config for this code is used; the separate
        // default copy is what the background fallback reads.
        val configuration = widgetEntity.parseConfig(CreativityConfig::class.java)
            ?: CreativityConfig.defaultConfig(widgetEntity.code)
        val defaultConfig = CreativityConfig.defaultConfig(widgetEntity.code)

        val bgImageView = myView.findViewById<ImageView>(com.sybenor.glbz.R.id.bg)
        // The trailing block sets the default config's background resource on bg rather than the
        // configured colour.
        BackgroundColorLoader.loadBackgroundColor(
            context = context,
            target = bgImageView,
            choose = configuration.backgroundColor
        ) {
            bgImageView.setImageResource(
                defaultConfig.backgroundColor.resId
            )
        }

        // Because alpha is applied before the view is drawn, the transparency lands inside the
        // bitmap.
        ImageAlphaHelper.applyAlpha(
            imageView = bgImageView,
            alpha = configuration.alpha
        )

        // 更新主内容布局
        val contentViews = createRemoteViews(context, R.layout.layout_widget_creativity_flying_spaceman_22_1)
        // The helper derives the output size from the widget entity, so no explicit width or
        // height is passed here.
        val bitmap = ChatShareHelper.createRoundedBitmap(myView, widgetEntity)
        contentViews.setImageViewBitmap(com.sybenor.glbz.R.id.bg, bitmap)

        // 设置点击事件
        contentViews.setOnClickPendingIntent(com.sybenor.glbz.R.id.rootView, createPendingIntent(context, appWidgetId))

        // The click intent and bitmap must already be set on contentViews, since this call sends
        // the queued actions to the host.
        appWidgetManager.updateAppWidget(appWidgetId, contentViews)
    }
}
