/*
 * Backs the editor for the ferris wheel creativity widget, where only background color and alpha
 * can be edited. Both live in a config parsed on first use or defaulted by widget code, and every
 * apply method updates that config and then the background view. updateView just replays the
 * stored values, and getConfigJson serializes the same object.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.widget.ImageView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.CreativityConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import unnamed.BackgroundColorLoader
import unnamed.BaseEditProvider
import unnamed.ImageAlphaHelper
import unnamed.WidgetConfigEntity

/**
 * 创意摩天轮编辑Provider
 */
class CreativityFerrisWheelEditProvider(widgetConfig: WidgetConfigEntity) :
    BaseEditProvider(widgetConfig) {

    /**
     * Read lazily through lazyConfig; a null parse result is replaced by the default config for
     * this widget code.
     */
    private val configLazy = lazy {
        widgetConfig.parseConfig(CreativityConfig::class.java)
            ?: CreativityConfig.defaultConfig(widgetConfig.code)
    }

    /**
     * Kept apart from the edited config so the fallback image always comes from the untouched
     * default.
     */
    private val config = CreativityConfig.defaultConfig(widgetConfig.code)

    private val lazyConfig: CreativityConfig by configLazy

    override fun getConfigJson(): String {
        return GsonUtils.toJson(lazyConfig)
    }

    /**
     * Stores the alpha first so later serialization includes it, then applies it to the background
     * view.
     */
    override fun applyAlpha(alpha: Int) {
        lazyConfig.alpha = alpha
        val bg = rootView.findViewById<ImageView>(com.sybenor.glbz.R.id.bg)
        ImageAlphaHelper.setAlpha(bg, alpha)
    }

    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            EditConfig.BackgroundColor(lazyConfig.backgroundColor),
            EditConfig.Alpha(lazyConfig.alpha)
        )
    }

    /**
     * No per-code images here; the view is refreshed only from the two stored settings, background
     * before alpha.
     */
    override fun updateView(context: Context) {
        applyBackgroundColor(lazyConfig.backgroundColor)
        applyAlpha(lazyConfig.alpha)
    }

    /**
     * The fallback runs when the loader cannot show the chosen color and uses the default resource
     * instead.
     */
    override fun applyBackgroundColor(choose: BackgroundColorChoose) {
        lazyConfig.backgroundColor = choose

        val bg = rootView.findViewById<ImageView>(com.sybenor.glbz.R.id.bg)
        BackgroundColorLoader.loadBackgroundColor(
            context = rootView.context,
            target = bg,
            choose = choose,
            fallback = { bg.setImageResource(config.backgroundColor.resId) }
        )
    }

    /**
     * One layout serves every widget code, so widgetCode is ignored.
     */
    override fun getLayoutRes(widgetCode: String): Int {
        return R.layout.layout_widget_creativity_ferriswheel_22_1
    }
}
