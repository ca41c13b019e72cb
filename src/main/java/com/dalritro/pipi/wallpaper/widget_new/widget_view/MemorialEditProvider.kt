/*
 * Builds the editing session for a memorial-day widget. It holds one MemorialDayConfig, read from
 * the saved entity or built from the widget code. Each apply method changes that config and then
 * asks MemorialDayViewLogic to redraw only the affected part of rootView. getConfigJson serializes
 * the same edited instance, and reportCycleStatus sends the current cycle settings to analytics.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.MemorialDayConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.MemorialDayViewLogic
import unnamed.AnalyticsTracker
import unnamed.BaseEditProvider
import unnamed.CipherStrings
import unnamed.WidgetConfigEntity

/**
 * 纪念日编辑Provider
 */
class MemorialEditProvider(configEntity: WidgetConfigEntity) : BaseEditProvider(configEntity) {

    // 优先使用已保存的配置，没有时按组件类型生成默认配置
    private val configLazy = lazy {
        // The saved JSON takes priority. fromCode is used only when parseConfig returns null.
        configEntity.parseConfig<MemorialDayConfig>() ?: MemorialDayConfig.fromCode(configEntity.code)
    }
    /**
     * The first access runs the parse. Every later edit mutates this single instance, so
     * getConfigJson returns the accumulated changes.
     */
    private val config: MemorialDayConfig by configLazy
    private val viewLogic = MemorialDayViewLogic()

    override fun getConfigJson(): String = GsonUtils.toJson(config)

    override fun applyTextColor(bean: ColorBean) {
        config.textColor = bean
        viewLogic.updateTextColor(rootView, rootView.context, config)
    }

    override fun applyAlpha(i: Int) {
        config.alpha = i

        viewLogic.updateBackgroundAlpha(rootView, rootView.context, config)
    }

    /**
     * The list is built fresh from the current config values on each call. text and
     * memorialSetting are passed through as they are, while the other three are wrapped.
     */
    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            config.text,
            config.memorialSetting,
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha),
            EditConfig.TextColor(config.textColor)
        )
    }

    override fun updateView(ctx: Context) {
        // A fresh config is derived from the code on every refresh. It is passed to
        // updateBackground alongside the edited config.
        val defaultConfig = MemorialDayConfig.fromCode(widgetConfig.code)

        // A full refresh runs all four view updates. Partial edits call only one of them.
        viewLogic.updateTexts(rootView, ctx, config)
        viewLogic.updateBackground(rootView, ctx, config, defaultConfig)
        viewLogic.updateTextColor(rootView, ctx, config)
        viewLogic.updateBackgroundAlpha(rootView, ctx, config)
    }


    override fun refreshText() {
        viewLogic.updateTexts(rootView, rootView.context, config)
    }

    /**
     * This only re-renders the texts, the same as refreshText. Colours and alpha are left
     * untouched.
     */
    override fun applyDefaultStyle() {
        viewLogic.updateTexts(rootView, rootView.context, config)
    }

    override fun applyBackgroundColor(choose: BackgroundColorChoose) {
        config.backgroundColor = choose
        // Despite its name, this is the code's default config, not the value before this change.
        val previousConfig = MemorialDayConfig.fromCode(widgetConfig.code)
        viewLogic.updateBackground(rootView, rootView.context, config, previousConfig)
    }

    override fun reportCycleStatus() {

        // cycleTime values 1, 2 and 3 each get their own label. Any other value, including 0,
        // falls to the else branch.
        val cycleType = when (config.memorialSetting.cycleTime) {
            1 -> CipherStrings.decodeText("")
            2 -> CipherStrings.decodeText("")
            3 -> CipherStrings.decodeText("")
            else -> CipherStrings.decodeText("")
        }

        // A status is set only when cycleTime is 0. A daysLeft above 0 picks the first label, and
        // 0 or a negative value picks the second.
        val cycleStatus = if (config.memorialSetting.cycleTime == 0) {
            if (viewLogic.getDaysLeft() > 0) {
                CipherStrings.decodeText("")
            } else {
                CipherStrings.decodeText("")
            }
        } else {
            ""
        }

        AnalyticsTracker.track2(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildJson(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                cycleType = cycleType,
                cycleStatus = cycleStatus,
                wiredgName = WidgetDetailAct.unlockState?.weakAct?.get()?.resolveButtonText() ?: "",
                configId = widgetConfig.code,
            )
        )
    }


    /**
     * Both 22 variants and any unrecognized code use the 22 layout. The Love, Cute Rabbit and
     * Birthday 42 codes share the 42 layout.
     */
    override fun getLayoutRes(code: String): Int {
        return when {
            code == WidgetType.Memorial_Love_22.code || code == WidgetType.Memorial_Cute_Rabbit_22.code -> R.layout.view_widget_memorial_day_custom_22_1
            code == WidgetType.Memorial_Cute_Rabbit_42.code || code == WidgetType.Memorial_Love_42.code -> R.layout.view_widget_memorial_day_custom_42_1
            code == WidgetType.Memorial_Birthday_42.code   -> R.layout.view_widget_memorial_day_custom_42_1
            else -> R.layout.view_widget_memorial_day_custom_22_1
        }
    }


}
