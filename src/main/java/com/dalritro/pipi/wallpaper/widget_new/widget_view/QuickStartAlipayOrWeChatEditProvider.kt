/*
 * Drives the edit preview for the Alipay and WeChat quick-start widgets. It picks a layout from
 * the widget code and restores the saved style from the entity's stored config, or from defaults
 * for that code. Each edit goes through the view-logic helper and is also written back into that
 * one config object, which getConfigJson serializes. updateView binds the views first and then
 * replays text color, alpha and background, so the preview matches what was saved.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.QuickStartAlipayOrWeChatViewLogic
import unnamed.BaseEditProvider
import unnamed.WidgetConfigEntity

class QuickStartAlipayOrWeChatEditProvider(entity: WidgetConfigEntity) : BaseEditProvider(entity) {

    /**
     * Parsing happens on first access only. If parseConfig yields null, defaults for the widget
     * code are built instead, and every later edit mutates this same instance.
     */
    private val configLazy = lazy {
        widgetConfig.parseConfig(QuickStartCustomConfig::class.java) ?: QuickStartCustomConfig.createForWidget(widgetConfig.code)
    }
    private val config by configLazy
    /**
     * Always the defaults for the code and never changed here; it only supplies the fallback
     * background colour passed to updateBackground.
     */
    private val customConfig = QuickStartCustomConfig.createForWidget(entity.code)

    /**
     * 视图逻辑处理器
     */
    private val viewLogic = QuickStartAlipayOrWeChatViewLogic()

    /**
     * The 42 and 44 codes of both variants share one layout per size. Any other code, including an
     * unknown one, gets the 22 layout.
     */
    override fun getLayoutRes(code: String): Int {
        return when (code) {
            WidgetType.Quick_Start_Alipay_42.code, WidgetType.Quick_Start_WeChat_42.code ->
                R.layout.view_widget_quick_start_alipay_or_wechat_42

            WidgetType.Quick_Start_Alipay_44.code, WidgetType.Quick_Start_WeChat_44.code ->
                R.layout.view_widget_quick_start_alipay_or_wechat_44

            else -> R.layout.view_widget_quick_start_alipay_or_wechat_22
        }
    }

    /**
     * The apply calls below also write each value back into config unchanged, so restoring has no
     * side effect on the saved JSON.
     */
    override fun updateView(c: Context) {
        // 使用视图逻辑处理器绑定视图
        viewLogic.bindViews(c, rootView, widgetConfig)

        // 恢复颜色配置
        applyTextColor(config.textColor)
        // 恢复透明度
        applyAlpha(config.alpha)
        // 恢复背景色配置
        applyBackgroundColor(config.backgroundColor)
    }

    // 可编辑项：背景色、透明度、文字颜色
    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha),
            EditConfig.TextColor(config.textColor)
        )
    }

    /**
     * The chosen background is stored first, so getConfigJson reflects it even if the view update
     * draws nothing.
     */
    override fun applyBackgroundColor(choose: BackgroundColorChoose) {
        config.backgroundColor = choose
        viewLogic.updateBackground(rootView, choose, customConfig.backgroundColor)
    }

    // 重写文字颜色应用方法
    override fun applyTextColor(bean: ColorBean) {
        config.textColor = bean
        // 使用视图逻辑处理器更新文字颜色
        viewLogic.updateTextColor(rootView, bean)
    }

    /**
     * The base handling runs before the value is recorded and the background image is faded to
     * match.
     */
    override fun applyAlpha(alpha: Int) {
        super.applyAlpha(alpha)
        config.alpha = alpha
        // 使用视图逻辑处理器更新背景透明度
        viewLogic.updateBackgroundImage(rootView, alpha)
    }

    /**
     * 获取当前配置，转为 JSON 字符串。
     */
    override fun getConfigJson(): String {
        // This serializes the lazily loaded config, so calling it also forces the parse if no view
        // was updated yet.
        return GsonUtils.toJson(config)
    }
}
