/*
 * Edits a clock widget whose layout depends on its widget code, keeping the user's choices in
 * config2 and returning them as JSON. config2 is read lazily from the saved widget config, or
 * built from the code's defaults if that fails. config always holds those code defaults and is
 * only used by the color fallbacks. updateView works on rootView, replays every stored setting
 * onto the views and then sets the weekday image; each apply method both records its value in
 * config2 and updates the views.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextClock
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import java.util.Calendar
import unnamed.BackgroundColorLoader
import unnamed.BaseEditProvider
import unnamed.ChatShareHelper
import unnamed.ColorTextBinder
import unnamed.ImageAlphaHelper
import unnamed.CipherStrings
import unnamed.WidgetConfigEntity

class ClockVitalityEditProvider(br: WidgetConfigEntity) : BaseEditProvider(br) {
    private val config2: ClockCustomConfig by lazy {
        widgetConfig.parseConfig(ClockCustomConfig::class.java)
            ?: ClockCustomConfig.fromCode(br.code)
    }
    private val textViews = mutableListOf<TextView>()
    /**
     * Never changed by edits, so the fallbacks below always use the code's original colors.
     */
    private val config: ClockCustomConfig = ClockCustomConfig.fromCode(br.code)
    override fun getConfigJson(): String = GsonUtils.toJson(config2)

    override fun setTimeFormat(z: Boolean) {
        super.setTimeFormat(z)
        config2.is24HourFormat = z
        val clockView = rootView.findViewById<TextClock>(R.id.textClock2)
        clockView?.let {
            // Code 22 gets one pair of decoded patterns and every other code another pair; z
            // chooses between the two in each pair.
            val formatStr = if (widgetConfig.code == WidgetType.Clock_Vitality_22.code) {
                CipherStrings.decodeText(if (z) "" else "")
            } else {
                CipherStrings.decodeText(if (z) "" else "")
            }
            // TextClock picks format12Hour or format24Hour from the device setting, so setting
            // both to the same pattern makes the display follow z alone.
            it.format12Hour = formatStr
            it.format24Hour = formatStr
        }
    }

    override fun applyTextColor(bean: ColorBean) {
        config2.textColor = bean
        // The fallback lambda applies the code's default text color, not the chosen bean.
        textViews.forEach { ColorTextBinder.applyColor(it, bean) { it.setTextColor(config.textColor.color) } }
    }

    override fun applyAlpha(i: Int) {
        super.applyAlpha(i)
        config2.alpha = i
        val ivBg = rootView.findViewById<ImageView>(com.sybenor.glbz.R.id.ivBg) ?: return
        ImageAlphaHelper.applyAlpha(ivBg, i)
    }

    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            EditConfig.TimeFormat(config2.is24HourFormat),
            EditConfig.BackgroundColor(config2.backgroundColor),
            EditConfig.Alpha(config2.alpha),
            EditConfig.TextColor(config2.textColor),
        )
    }

    override fun updateView(context: Context) {
        // Clearing first keeps repeated calls from collecting the same views twice, and collection
        // must come before applyTextColor walks the list.
        textViews.clear()
        ChatShareHelper.collectTextViews(rootView, textViews)
        applyBackgroundColor(config2.backgroundColor)
        applyTextColor(config2.textColor)
        applyAlpha(config2.alpha)
        setTimeFormat(config2.is24HourFormat)
        // Calendar numbers days from Sunday as 1 to Saturday as 7, so a Wednesday appends 4 to the
        // name.
        val day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK)
        // The weekday image is looked up by name, with the day-of-week number appended
        val week =
            context.resources.getIdentifier(CipherStrings.decodeText("") + day, CipherStrings.decodeText(""), context.packageName)
        // getIdentifier returns 0 when no resource matches, and then the image keeps whatever the
        // layout shows.
        if (week != 0) {
            rootView.findViewById<ImageView>(R.id.ivWeekDay).setImageResource(week)
        }
    }

    override fun getLayoutRes(code: String): Int {
        // Any code other than the 42 one, including unknown codes, gets the 22 layout.
        return if (code == WidgetType.Clock_Vitality_42.code) {
            R.layout.layout_widget_clock_vitality_42_1
        } else {
            R.layout.layout_widget_clock_vitality_22_1
        }
    }

    override fun applyBackgroundColor(choose: BackgroundColorChoose) {
        config2.backgroundColor = choose
        val view: View = rootView
        val context = view.context
        // config2 is already updated, so a missing ivBg still saves the choice.
        val ivBg = view.findViewById<ImageView>(com.sybenor.glbz.R.id.ivBg) ?: return
        BackgroundColorLoader.loadBackgroundColor(context, ivBg, choose) { ivBg.setImageResource(config.backgroundColor.resId) }
    }
}
