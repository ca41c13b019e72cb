/*
 * Backs the editor for fan-style creativity widgets, keeping the background color and alpha in one
 * config object that later edits change in place. That object is parsed from the stored widget
 * config on first read, or built as the default for the widget code. updateView picks three fan
 * image layers by widget code, then applies the stored background color and alpha to the
 * background image view. Each apply method writes its value into the config before changing the
 * view, so getConfigJson always serializes the latest edits.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.widget.FrameLayout
import android.widget.ImageView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.CreativityConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import unnamed.BackgroundColorLoader
import unnamed.BaseEditProvider
import unnamed.CipherStrings
import unnamed.ImageAlphaHelper
import unnamed.WidgetConfigEntity

class CreativityFanEditProvider(widgetConfig: WidgetConfigEntity) :
    BaseEditProvider(widgetConfig) {

    /**
     * Evaluated once, on first access of lazyConfig; if parseConfig returns null the default for
     * this code is used instead.
     */
    private val configLazy = lazy {
        widgetConfig.parseConfig(CreativityConfig::class.java)
            ?: CreativityConfig.defaultConfig(widgetConfig.code)
    }

    /**
     * A second default instance that edits never change; only the background fallback reads it, so
     * a failed load shows this code's default background rather than the chosen one.
     */
    private val config = CreativityConfig.defaultConfig(widgetConfig.code)

    private val lazyConfig: CreativityConfig by configLazy

    override fun getConfigJson(): String {
        return GsonUtils.toJson(lazyConfig)
    }

    /**
     * Only the background image gets the alpha; the three fan image layers keep their own opacity.
     */
    override fun applyAlpha(alpha: Int) {
        lazyConfig.alpha = alpha
        val ivBg = rootView.findViewById<ImageView>(com.sybenor.glbz.R.id.ivBg)
        ImageAlphaHelper.setAlpha(ivBg, alpha)
    }

    override fun getStyleKey(): String {
        return CipherStrings.decodeText("")
    }

    /**
     * Offers exactly two editable options, each seeded from the current config values.
     */
    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            EditConfig.BackgroundColor(lazyConfig.backgroundColor),
            EditConfig.Alpha(lazyConfig.alpha)
        )
    }

    override fun updateView(context: Context) {
        val ivFanBase = rootView.findViewById<ImageView>(R.id.ivFanBase)
        val ivFan = rootView.findViewById<ImageView>(R.id.ivFan)
        val ivFanLayer = rootView.findViewById<ImageView>(R.id.ivFanLayer)

        // Fan3 and Fan2 get their own image sets; any other code, including an unrecognised one,
        // falls through to the Fan1 images.
        if (widgetConfig.code == WidgetType.Creativity_Fan3_22.code) {
            ivFanBase.setImageResource(R.mipmap.img_widget_creativity_fan3_22_4)
            ivFan.setImageResource(R.mipmap.img_widget_creativity_fan3_22_3)
            ivFanLayer.setImageResource(R.mipmap.img_widget_creativity_fan3_22_2)
        } else if (widgetConfig.code == WidgetType.Creativity_Fan2_22.code) {
            ivFanBase.setImageResource(R.mipmap.img_widget_creativity_fan2_22_4)
            ivFan.setImageResource(R.mipmap.img_widget_creativity_fan2_22_3)
            ivFanLayer.setImageResource(R.mipmap.img_widget_creativity_fan2_22_2)
        } else {
            ivFanBase.setImageResource(R.mipmap.img_widget_creativity_fan1_22_4)
            ivFan.setImageResource(R.mipmap.img_widget_creativity_fan1_22_3)
            ivFanLayer.setImageResource(R.mipmap.img_widget_creativity_fan1_22_2)
        }
        // Reapplying the stored values also writes them back into the config, which leaves it
        // unchanged.
        applyBackgroundColor(lazyConfig.backgroundColor)
        applyAlpha(lazyConfig.alpha)
    }

    /**
     * Only Fan3 uses the second preview layout; Fan2 and Fan1 share the first, and updateView
     * looks up the same view ids in both.
     */
    override fun getLayoutRes(widgetCode: String): Int {
        return if (widgetCode == WidgetType.Creativity_Fan3_22.code) {
            R.layout.layout_widget_creativity_fan_22_2_preview
        } else {
            R.layout.layout_widget_creativity_fan_22_1_preview
        }
    }

    /**
     * The choice is stored before loading, so it is kept in the JSON even when the loader falls
     * back to the default image.
     */
    override fun applyBackgroundColor(choose: BackgroundColorChoose) {
        lazyConfig.backgroundColor = choose

        val ivBg = rootView.findViewById<ImageView>(com.sybenor.glbz.R.id.ivBg)
        BackgroundColorLoader.loadBackgroundColor(
            context = rootView.context,
            target = ivBg,
            choose = choose,
            fallback = { ivBg.setImageResource(config.backgroundColor.resId) }
        )
    }

    /**
     * The safe call skips the animation when no view with this id is found in the layout.
     */
    override fun playLayoutAnimation() {
        val fanFrameLayout = rootView.findViewById<FrameLayout>(R.id.fanFrameLayout)
        fanFrameLayout?.scheduleLayoutAnimation()
    }
}
