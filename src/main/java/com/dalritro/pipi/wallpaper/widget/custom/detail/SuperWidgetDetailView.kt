/*
 * Full-size FrameLayout base whose constructor calls the subclass's inflateLayouts, which stacks
 * layouts via addLayoutView. fetchWeather asks WeatherFetcher using refreshWeatherTimeInterval and
 * hands any result to the overridable updateWeather. findCachedView and clearCache memoize id
 * lookups in viewCache.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper

abstract class SuperWidgetDetailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : FrameLayout(context, attrs, defStyleAttr) {


    val viewCache = mutableMapOf<Int, View>()
    val helper = MyAppWidgetHelper

    /**
     * inflateLayouts runs here, during base construction, so a subclass's own property
     * initializers have not run yet when it is called.
     */
    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        initContent()
    }

    private fun initContent() {
        inflateLayouts()
    }

    abstract fun inflateLayouts()

    /**
     * Inflates with this view as parent but attachToRoot false, so the layout params are built for
     * a FrameLayout, then appends the result. Later calls draw on top of earlier ones.
     */
    fun addLayoutView(layoutResId: Int) {
        addView(LayoutInflater.from(context).inflate(layoutResId, this, false))
    }

    open val refreshWeatherTimeInterval: Int
        get() = 4

    /**
     * 更新天气
     */
    fun fetchWeather(location: LocationBean) {
        // When getOrNull yields null, updateWeather is skipped and the view keeps its current
        // content.
        WeatherFetcher(context).fetchWeather(location, refreshWeatherTimeInterval) { result ->
            result.getOrNull()?.let { updateWeather(it) }
        }
    }

    open fun updateWeather(weather: WeatherFetcher.LocationWeather) {
        // 子类可以重写这个方法来处理天气数据
    }

    open fun clearCache() {
        viewCache.clear()
    }

    open fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }
}
