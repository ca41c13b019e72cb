/*
 * Shows an editable preview of the regular calendar widget. Edits are written into a lazily parsed
 * config, and getConfigJson serializes that config. updateView gathers the layout's text views
 * first, because applyTextColor only recolours views already in that list. It then re-applies the
 * stored background, text colour and alpha, and fills in the weekday and date. The untouched
 * default config supplies the colour and image used inside the binder and loader lambdas.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.CalendarCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import unnamed.BackgroundColorLoader
import unnamed.ChatShareHelper
import unnamed.ColorTextBinder
import unnamed.BaseEditProvider
import unnamed.ImageAlphaHelper
import unnamed.WidgetConfigEntity

class CalendarRegularEditProvider(appWidgetPo: WidgetConfigEntity) : BaseEditProvider(appWidgetPo) {

    /**
     * Parsed from the widget's stored config on first access, or built from defaults for this
     * widget code when parsing yields null; every apply method mutates this same instance.
     */
    private val lazyConfig = lazy { widgetConfig.parseConfig(CalendarCustomConfig::class.java) ?: CalendarCustomConfig.defaultConfig(appWidgetPo.code) }
    private val config = CalendarCustomConfig.defaultConfig(appWidgetPo.code)
    /**
     * Empty until updateView runs, so a text colour applied before then recolours no views.
     */
    private val textViews: MutableList<TextView> = mutableListOf()

    override fun getConfigJson(): String {
        return GsonUtils.toJson(lazyConfig.value)
    }

    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            EditConfig.BackgroundColor(lazyConfig.value.backgroundColor),
            EditConfig.Alpha(lazyConfig.value.alpha),
            EditConfig.TextColor(lazyConfig.value.textColor)
        )
    }

    override fun updateView(context: Context) {
        // 1. 初始化
        textViews.clear()
        ChatShareHelper.collectTextViews(rootView, textViews)

        // Each apply call writes its value back into lazyConfig, so the saved JSON stays unchanged
        // by this refresh.
        applyBackgroundColor(lazyConfig.value.backgroundColor)
        applyTextColor(lazyConfig.value.textColor)
        applyAlpha(lazyConfig.value.alpha)

        // 2. 设置日期文字
        val week = ChatShareHelper.getWeekdayName()
        rootView.findViewById<TextView>(R.id.textClock2).setText(week)

        val date = MyAppWidgetHelper.getCurrentDateText()
        rootView.findViewById<TextView>(R.id.textClock4).setText(date)
    }

    override fun getLayoutRes(source: String): Int {
        // Calendar_Regular_1 gets the red layout; Calendar_Regular_2 and any unknown code get the
        // clouds layout.
        return when (widgetConfig.code) {
            WidgetType.Calendar_Regular_1.code -> R.layout.layout_widget_non_mainstream_red_22
            WidgetType.Calendar_Regular_2.code -> R.layout.layout_widget_cute_clouds_22
            else -> R.layout.layout_widget_cute_clouds_22
        }
    }

    override fun applyTextColor(bean: ColorBean) {
        lazyConfig.value.textColor = bean
        textViews.forEach { textView ->
            ColorTextBinder.applyColor(
                textView,
                bean
            ) {
                // The lambda resets the view to the default config's text colour; ColorTextBinder
                // decides when it runs.
                textView.setTextColor(config.textColor.color)
            }
        }
    }

    override fun applyBackgroundColor(choose: BackgroundColorChoose) {
        lazyConfig.value.backgroundColor = choose

        val context = rootView.context

        // If the layout has no ivBg view, the choice is still stored in lazyConfig but nothing is
        // drawn.
        val imageView = rootView.findViewById<ImageView?>(com.sybenor.glbz.R.id.ivBg) ?: return

        BackgroundColorLoader.loadBackgroundColor(context, imageView, choose) {
            imageView.setImageResource(config.backgroundColor.resId)
        }
    }

    override fun applyAlpha(i: Int) {
        // The base class handles the alpha first; the value is then recorded and applied to the
        // background image.
        super.applyAlpha(i)
        lazyConfig.value.alpha = i
        val imageView = rootView.findViewById<ImageView?>(com.sybenor.glbz.R.id.ivBg) ?: return
        ImageAlphaHelper.applyImageAlpha(imageView, i)
    }
}
