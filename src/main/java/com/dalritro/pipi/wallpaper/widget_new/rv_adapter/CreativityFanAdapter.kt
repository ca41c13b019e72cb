/*
 * Builds the fan widget in two layers. A plain view inflated off screen holds the fan base and the
 * background, and it is rendered to one bitmap. That bitmap becomes the backdrop of a RemoteViews
 * content layout, which carries the fan and its top layer as separate images. The widget code
 * picks one of three image sets, and any unknown code is treated as the first. The content views
 * are nested inside an animation container layout, and the container is what gets sent to
 * updateAppWidget.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.CreativityConfig

import unnamed.BackgroundColorLoader
import unnamed.BaseWidgetProvider
import unnamed.ChatShareHelper
import unnamed.ImageAlphaHelper
import unnamed.WidgetConfigEntity
import unnamed.WidgetRequest

/**
 * 创意风扇 小组件
 * @param appWidgetId 小组件ID
 * @param widgetEntity 小组件配置实体
 */
class CreativityFanAdapter(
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
        // The view is inflated with no parent, so the root's layout params are ignored; its size
        // comes only from the width and height passed to createRoundedBitmap below.
        val myView = LayoutInflater.from(context).inflate(R.layout.view_widget_creativity_fan_22_1, null)
        myView.findViewById<ImageView>(R.id.ivFanBase)?.apply {
            // Creativity_Fan2_22, for example, gets img_widget_creativity_fan2_22_4 as its base;
            // any code other than Fan3 or Fan2 gets the fan1 base.
            when (widgetEntity.code) {
                WidgetType.Creativity_Fan3_22.code -> setImageResource(R.mipmap.img_widget_creativity_fan3_22_4)
                WidgetType.Creativity_Fan2_22.code -> setImageResource(R.mipmap.img_widget_creativity_fan2_22_4)
                else -> setImageResource(R.mipmap.img_widget_creativity_fan1_22_4)
            }
        }
        // A null parse result falls back to this code's whole default config; the separate default
        // copy supplies the resource used by the background fallback block.
        val configuration = widgetEntity.parseConfig(CreativityConfig::class.java)
            ?: CreativityConfig.defaultConfig(widgetEntity.code)
        val defaultConfig = CreativityConfig.defaultConfig(widgetEntity.code)

        val bgImageView = myView.findViewById<ImageView>(com.sybenor.glbz.R.id.ivBg)
        // 加载背景
        BackgroundColorLoader.loadBackgroundColor(
            context = context,
            target = bgImageView,
            choose = configuration.backgroundColor
        ) {
            // If this block runs, the default config's background resource replaces the chosen
            // colour on ivBg.
            bgImageView.setImageResource(
                defaultConfig.backgroundColor.resId
            )
        }
        // Alpha is set on the background view only, and before rendering, so the transparency is
        // baked into the bitmap while the fan base stays opaque.
        ImageAlphaHelper.applyAlpha(
            imageView = bgImageView,
            alpha = configuration.alpha
        )
        // 将视图转化为bitmap
        val size = ChatShareHelper.getWidgetDimensions(context, widgetEntity)
        // getWidgetDimensions is read as width at index 0 and height at index 1, and the whole
        // inflated tree is drawn at that size.
        val bitmap = ChatShareHelper.createRoundedBitmap(
            view = myView,
            width = size[0],
            height = size[1]
        )

        // Only Fan3 uses the _22_2 content layout; Fan2, Fan1 and unknown codes share _22_1.
        val layoutId =  when (widgetEntity.code) {
            WidgetType.Creativity_Fan3_22.code -> R.layout.layout_widget_creativity_fan_22_2
            else -> R.layout.layout_widget_creativity_fan_22_1
        }

        // 更新主内容布局
        val contentViews = createRemoteViews(context, layoutId)
        // The rendered backdrop, fan base included, goes into the content layout's bg image.
        contentViews.setImageViewBitmap(com.sybenor.glbz.R.id.bg, bitmap)
        // The fan and layer images use the same code test as the base, so each code yields one
        // matching set; Fan3, for example, gives fan3_22_3 and fan3_22_2.
        when (widgetEntity.code) {
            WidgetType.Creativity_Fan3_22.code -> {
                contentViews.setImageViewResource(R.id.ivFan, R.mipmap.img_widget_creativity_fan3_22_3)
                contentViews.setImageViewResource(R.id.ivFanLayer, R.mipmap.img_widget_creativity_fan3_22_2)
            }

            WidgetType.Creativity_Fan2_22.code -> {
                contentViews.setImageViewResource(R.id.ivFan, R.mipmap.img_widget_creativity_fan2_22_3)
                contentViews.setImageViewResource(R.id.ivFanLayer, R.mipmap.img_widget_creativity_fan2_22_2)
            }

            else -> {
                contentViews.setImageViewResource(R.id.ivFan, R.mipmap.img_widget_creativity_fan1_22_3)
                contentViews.setImageViewResource(R.id.ivFanLayer, R.mipmap.img_widget_creativity_fan1_22_2)
            }
        }

        val containerViews = createRemoteViews(context, R.layout.layout_widget_anim_container_22)
        // Clearing the container first leaves the content layout as its only child once these
        // actions are applied.
        containerViews.removeAllViews(R.id.flAnimationContainer)
        containerViews.addView(R.id.flAnimationContainer, contentViews)

        // 设置点击事件
        contentViews.setOnClickPendingIntent(com.sybenor.glbz.R.id.rootView, createPendingIntent(context, appWidgetId))

        // 更新小组件
        appWidgetManager.updateAppWidget(appWidgetId, containerViews)
    }
}
