/*
 * Edits a clock widget by keeping one ClockCustomConfig and restyling the inflated rootView to
 * match it. The config comes from the stored widget config, or is built from the widget code when
 * parsing returns null. Each apply or set method first writes its value into the config and then
 * restyles the views. updateView replays every stored value onto a freshly collected set of
 * TextViews, so the layout must be inflated before it runs. getConfigJson serializes that same
 * config object, so it returns whatever the setters last wrote.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.widget.ImageView
import android.widget.TextClock
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import unnamed.BackgroundColorLoader
import unnamed.BaseEditProvider
import unnamed.ChatShareHelper
import unnamed.CipherStrings
import unnamed.ColorTextBinder
import unnamed.ImageAlphaHelper
import unnamed.WidgetConfigEntity

class ClockKulomiEditProvider(widgetInfo: WidgetConfigEntity) : BaseEditProvider(widgetInfo) {
    /**
     * Lazy, so the stored config is parsed only on first access rather than during construction.
     */
    private val configLazy = lazy {
        widgetConfig.parseConfig(ClockCustomConfig::class.java) ?: ClockCustomConfig.createFromCode(widgetConfig.code)
    }

    // Default config for this widget code, read by the color callbacks
    private val defaultConfig: ClockCustomConfig = ClockCustomConfig.createFromCode(widgetInfo.code)
    /**
     * Filled only by updateView; applyTextColor before then changes the config but recolors no
     * view.
     */
    private val textViews = mutableListOf<TextView>()

    private val config: ClockCustomConfig
        get() = configLazy.value

    override fun getConfigJson(): String {
        return GsonUtils.toJson(config)
    }

    override fun setTimeFormat(is24Hour: Boolean) {
        super.setTimeFormat(is24Hour)
        // Stored before the view lookup, so the choice is kept even when the layout has no
        // textClock1.
        config.is24HourFormat = is24Hour
        val textClock = rootView.findViewById<TextClock>(R.id.textClock1)
        textClock?.apply {
            // 设置格式
            val fomart = CipherStrings.decodeText(if (is24Hour) "" else "")
            // Both patterns get the same string, so the TextClock shows it whether the system is
            // in 12- or 24-hour mode.
            format12Hour = fomart
            format24Hour = fomart
        }
    }

    override fun applyTextColor(bean: ColorBean) {
        config.textColor = bean
        textViews.forEach { textView ->
            ColorTextBinder.applyColor(textView, bean) {
                // The fallback colors the view with this widget code's default text color, not the
                // chosen one.
                textView.setTextColor(defaultConfig.textColor.color)
            }
        }
    }

    override fun applyAlpha(alpha: Int) {
        super.applyAlpha(alpha)
        config.alpha = alpha
        rootView.findViewById<ImageView>(com.sybenor.glbz.R.id.ivBg)?.let { imageView ->
            ImageAlphaHelper.applyAlpha(imageView, alpha)
        }
    }

    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            EditConfig.TimeFormat(is24HourFormat = config.is24HourFormat),
            EditConfig.BackgroundColor(backgroundColor = config.backgroundColor),
            EditConfig.Alpha(alpha = config.alpha),
            EditConfig.TextColor(textColor = config.textColor)
        )
    }

    override fun updateView(context: Context) {
        // Cleared first so that repeated updateView calls do not collect each TextView twice.
        textViews.clear()
        ChatShareHelper.collectTextViews(rootView, textViews)
        applyBackgroundColor(config.backgroundColor)
        applyTextColor(config.textColor)
        applyAlpha(config.alpha)
        setTimeFormat(config.is24HourFormat)

        // Only the Clock_Kulomi_42 layout has its textClock3 set to the weekday name; every other
        // code skips this.
        if (widgetConfig.code == WidgetType.Clock_Kulomi_42.getCode()) {
            val week = rootView.findViewById<TextView>(R.id.textClock3)
            week.text = ChatShareHelper.getWeekdayName()
        }
    }

    override fun getLayoutRes(code: String): Int {
        return when (code) {
            // Any code other than Clock_Kulomi_42 falls back to the 22 layout.
            WidgetType.Clock_Kulomi_42.getCode() -> R.layout.layout_widget_clock_kulomi_42_1
            else -> R.layout.layout_widget_clock_kulomi_22_1
        }
    }

    override fun applyBackgroundColor(choose: BackgroundColorChoose) {
        this.config.backgroundColor = choose
        val context = rootView.context
        // The config is updated before this return, so a layout without ivBg still saves the
        // chosen background.
        val imageView = rootView.findViewById<ImageView>(com.sybenor.glbz.R.id.ivBg) ?: return
        BackgroundColorLoader.loadBackgroundColor(context, imageView, choose) {
            imageView.setImageResource(this.defaultConfig.backgroundColor.resId)
        }
    }
}
