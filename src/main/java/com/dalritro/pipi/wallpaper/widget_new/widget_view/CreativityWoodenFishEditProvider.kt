/*
 * Runs the edit preview for wooden-fish widgets. The config is read lazily from the entity, or
 * built from the widget code. The preview view is found once and cached. Each color setter writes
 * the choice into config and then passes it to WoodenFishPreview together with a freshly built
 * default from the widget code, so the preview can compare the two. getEditConfigs hands the
 * editor the config's own option objects. onSave reports the chosen effect, sound, auto-click
 * state, selected style and widget code to AnalyticsTracker. rootView must already be inflated
 * before preview is first touched.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.WoodenFishConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.woodenfish.WoodenFishPreview
import unnamed.AnalyticsTracker
import unnamed.BaseEditProvider
import unnamed.CipherStrings
import unnamed.ProviderListener
import unnamed.WidgetConfigEntity

class CreativityWoodenFishEditProvider(entity: WidgetConfigEntity) : BaseEditProvider(entity) {
    private val configLazy: Lazy<WoodenFishConfig> = lazy {
        widgetConfig.parseConfig(WoodenFishConfig::class.java)
            ?: WoodenFishConfig.fromCode(widgetConfig.code)
    }
    private val config: WoodenFishConfig
        get() = configLazy.value

    /**
     * Because it is lazy, the first lookup is kept; a rootView swapped in later would not be seen
     * here.
     */
    private val previewLazy: Lazy<WoodenFishPreview> = lazy {
        rootView.findViewById<WoodenFishPreview>(R.id.woodenFishPreview)
    }
    private val preview: WoodenFishPreview
        get() = previewLazy.value

    override fun setAutoClick(state: Boolean) {
        preview.setAutoClick(config.autoClick.auto)
    }

    override fun getConfigJson(): String = GsonUtils.toJson(config)

    override fun saveWoodenSound(soundName: String) {
        preview.setSound(soundName)
    }

    override fun applyTextColor(choose: ColorBean) {
        config.textColor = choose
        // The default from the widget code is rebuilt on every call, so it never reflects the
        // user's edits.
        val oldConfig = WoodenFishConfig.fromCode(widgetConfig.code)
        preview.applyTextColor(choose, oldConfig.textColor)
    }

    /**
     * Only the preview text changes here; config.clickText is left as is, which is why refreshText
     * can restore the stored text.
     */
    override fun updateText(text: String) {
        preview.setText(text)
    }

    /**
     * clickText, specialEffects, sound and autoClick are held in config as EditConfig instances
     * and passed as-is; only the background and text colors are wrapped here.
     */
    override fun getEditConfigs(): MutableList<EditConfig> {
        return mutableListOf(
            config.clickText,
            config.specialEffects,
            config.sound,
            config.autoClick,
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.TextColor(config.textColor)
        )
    }

    override fun updateView(context: Context) {
        val oldConfig = WoodenFishConfig.fromCode(widgetConfig.code)
        preview.applyConfig(config, oldConfig)
    }

    override fun getLayoutRes(code: String): Int {
        // For example, the Creativity_WoodenFish2_42 code selects
        // view_widget_woodenfish2_preview_42, while any code not listed falls through to
        // view_widget_woodenfish_preview_22.
        val layoutResId = when (code) {
            WidgetType.Creativity_WoodenFish2_22.code -> R.layout.view_widget_woodenfish2_preview_22
            WidgetType.Creativity_WoodenFish2_42.code -> R.layout.view_widget_woodenfish2_preview_42
            WidgetType.Creativity_WoodenFish_42.code -> R.layout.view_widget_woodenfish_preview_42
            else -> R.layout.view_widget_woodenfish_preview_22
        }

        return layoutResId
    }

    override fun onSave() {
        // 上报埋点
        val eventName = CipherStrings.decodeText("")
        val specialEffectsCategory = CipherStrings.decodeText("")
        val clickTextType = CipherStrings.decodeText("")
        val soundCategory = CipherStrings.decodeText("")
        val effectName = config.specialEffects.effectName
        val soundName = config.sound.soundName
        val autoClick = CipherStrings.decodeText(if (config.autoClick.auto) "" else "")
        // If there is no unlock state, no weak reference, or the activity is already gone, the
        // chain yields null and orEmpty turns it into an empty name.
        val selectStyleName = WidgetDetailAct.unlockState?.weakAct?.get()?.let {
            it.resolveButtonText()
        }.orEmpty()
        val configCode = widgetConfig.code
        // The first six values go to buildJson by position, and the style name and widget code are
        // passed by name.
        AnalyticsTracker.track2(
            eventName,
            AnalyticsTracker.buildJson(
                specialEffectsCategory,
                clickTextType,
                soundCategory,
                effectName,
                soundName,
                autoClick,
                selectStyleName = selectStyleName,
                widgetCode = configCode
            )
        )
    }

    override fun applyBackgroundColor(choose: BackgroundColorChoose) {
        config.backgroundColor = choose
        val oldConfig = WoodenFishConfig.fromCode(widgetConfig.code)
        preview.applyBackground(choose, oldConfig.backgroundColor)
    }

    override fun refreshText() {
        preview.setText(config.clickText.text)
    }

    /**
     * Alpha is not among this widget's edit configs, so this does nothing.
     */
    override fun applyAlpha(alpha: Int) {}

    override fun setProviderListener(listener: ProviderListener) {}

}
