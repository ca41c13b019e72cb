/*
 * Stacks two layouts and lets WidgetRenderer bind the root view once, at construction. Later, each
 * weather result that reaches updateWeather is rendered by a new WidgetRenderer after the base
 * handling. Found views stay in cachedViews until clearCache.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import unnamed.WidgetRenderer

class SimpleMoonNightDetailView : SuperWidgetDetailView {

    val cachedViews = mutableMapOf<Int, View>()

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = -1
    ) : super(context, attrs, defStyleAttr)

    override fun inflateLayouts() {
        addLayoutView(R.layout.view_super_widget_simple_moonnight_46_1)
        addLayoutView(R.layout.layout_super_widget_simple_moonnight_46_1)

        // Binding follows both addLayoutView calls, so both layouts are already children of this
        // view when the renderer receives it.
        val widgetBinder = WidgetRenderer()
        widgetBinder.bindRootView(this)
    }

    /**
     * Reached from the base fetchWeather callback only when a weather value is present.
     */
    override fun updateWeather(weather: WeatherFetcher.LocationWeather) {
        super.updateWeather(weather)
        val widgetBinder = WidgetRenderer()
        // 简约月夜天气
        widgetBinder.renderWeather(this, weather)
    }

    override fun clearCache() {
        cachedViews.clear()
    }

    override fun findCachedView(id: Int): View? {
        var view = cachedViews[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                cachedViews[id] = view
            }
        }
        return view
    }

}
