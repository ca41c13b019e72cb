/*
 * Fills a weather widget view from fetched weather data and restyles its text and background. A
 * caller first runs collectTextViews, which stores the view's TextViews in a field;
 * updateTextColor then recolors only that stored list. updateWeather chooses a layout by br.code.
 * The 22 layout shows current conditions. The 42 layout shows the current apparent temperature
 * plus four daily slots, each filled through bindDailyWeather. Background alpha and color go to
 * the ivBg image, and only when the layout has one.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.WeatherQueryDailyWeather
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import unnamed.BackgroundColorLoader
import unnamed.ChatShareHelper
import unnamed.CipherStrings
import unnamed.ColorTextBinder
import unnamed.ImageAlphaHelper
import unnamed.WeatherIconMapper
import unnamed.WidgetConfigEntity
import java.util.Calendar

/**
 * 超级面板-天气预报
 */
class XPanelSimpleWeatherLogic {
    /**
     * Shared between collectTextViews and updateTextColor. It is empty until collectTextViews
     * runs, so recoloring before that changes nothing.
     */
    private val textViews: MutableList<TextView> = mutableListOf()

    /**
     * Fills one forecast slot from the entry at index. The caller must keep index inside the list;
     * updateWeather checks for at least four entries before it passes 0 to 3.
     */
    private fun bindDailyWeather(
        dailyWeatherEntities: List<WeatherQueryDailyWeather>,
        ivIcon: ImageView,
        tvTemperature: TextView,
        tvMaxMinTemperature: TextView,
        tvDay: TextView,
        index: Int
    ) {
        val dailyWeatherEntity = dailyWeatherEntities[index]
        // A null sky code or description becomes an empty string before the icon and name lookups.
        val code = dailyWeatherEntity.skycon ?: ""
        val comfortDes = dailyWeatherEntity.skyconDes ?: ""
        ivIcon.setImageResource(WeatherIconMapper.getNightIcon(code))
        tvTemperature.text = WeatherIconMapper.getDisplayName(code, comfortDes)
        // A missing value shows as 0. For example, min 12 and max 20 give "12/20", and two missing
        // values give "0/0".
        val temperatureMin = dailyWeatherEntity.temperatureMin ?: 0
        val temperatureMax = dailyWeatherEntity.temperatureMax ?: 0
        tvMaxMinTemperature.text = "${temperatureMin}/${temperatureMax}"
        // Only slots at index 2 or higher get a weekday label. Slots 0 and 1 keep whatever text
        // their tvDay already holds.
        if (index >= 2) {
            val calendar = Calendar.getInstance()
            // Moves the date forward by index days. For example, if today is Monday, index 2 lands
            // on Wednesday, and that weekday picks the label.
            calendar.add(Calendar.DAY_OF_WEEK, index)
            val day = calendar[Calendar.DAY_OF_WEEK]
            var res = ""
            when (day) {
                Calendar.SUNDAY -> res = CipherStrings.decodeText("")
                Calendar.MONDAY -> res = CipherStrings.decodeText("")
                Calendar.TUESDAY -> res = CipherStrings.decodeText("")
                Calendar.WEDNESDAY -> res = CipherStrings.decodeText("")
                Calendar.THURSDAY -> res = CipherStrings.decodeText("")
                Calendar.FRIDAY -> res = CipherStrings.decodeText("")
                Calendar.SATURDAY -> res = CipherStrings.decodeText("")
            }
            tvDay.text = res
        }
    }

    /*收集所有textview*/
    fun collectTextViews(view: View) {
        // Clearing first makes a repeated call replace the list instead of appending duplicates of
        // the same views.
        textViews.clear()
        val views: MutableList<TextView> = mutableListOf()
        // The helper fills a local list from the given view, which is then copied into the field.
        ChatShareHelper.collectTextViews(view, views)
        textViews.addAll(views)
    }

    /*更新颜色*/
    fun updateTextColor(colorBean: ColorBean, br: WidgetConfigEntity) {
        textViews.forEach {
            // The lambda sets the text to white; ColorTextBinder decides when it runs.
            ColorTextBinder.applyColor(it, colorBean) { it.setTextColor(Color.WHITE) }
        }
    }

    /**
     * 更新天气
     * @param view view
     * @param br br
     */
    
    
    fun updateWeather(view: View, br: WidgetConfigEntity, weatherData: WeatherFetcher.LocationWeather?) {
        // Without data the view keeps its current content.
        if (weatherData == null) return

        // Any code other than the two handled here leaves the view untouched.
        if (br.code == WidgetType.XPanel_Simple_Weather_22.code) {
            val tvLocation = view.findViewById<TextView>(R.id.tvLocation)
            val ivIcon = view.findViewById<ImageView>(R.id.ivTemperature)
            val tvTemperature = view.findViewById<TextView>(com.sybenor.glbz.R.id.tvTemperature)
            val tvMaxMinTemperature = view.findViewById<TextView>(R.id.tvMaxMinTemperature)
            val tvApparentTemperature = view.findViewById<TextView>(R.id.tvApparentTemperature)
            val tvApparent = view.findViewById<TextView>(R.id.tvApparent)
            val locationBean = weatherData.locationBean
            val weatherQueryDto = weatherData.weatherQuery
            tvLocation.text =
                if (locationBean.city == locationBean.district) locationBean.city else locationBean.district
            val code = weatherQueryDto.curWeather?.skycon ?: ""
            val comfortDes = weatherQueryDto.curWeather?.skyconDes ?: ""
            ivIcon.setImageResource(WeatherIconMapper.getNightIcon(code))
            tvTemperature.text = WeatherIconMapper.getDisplayName(code, comfortDes)
            val temperatureMin = weatherQueryDto.curWeather?.temperatureMin ?: 0
            val temperatureMax = weatherQueryDto.curWeather?.temperatureMax ?: 0
            tvMaxMinTemperature.text = "${temperatureMin}/${temperatureMax}"
            // Adds a degree sign and shows "0°" when the apparent temperature is missing.
            tvApparentTemperature.text =
                "${weatherQueryDto.curWeather?.apparentTemperature ?: 0}°"
            tvApparent.text = weatherQueryDto.curWeather?.comfortDes ?: ""
        } else if (br.code == WidgetType.XPanel_Simple_Weather_42.code) {
            val tvLocation = view.findViewById<TextView>(R.id.tvLocation)
            val tvApparentTemperature = view.findViewById<TextView>(R.id.tvApparentTemperature)
            val ivApparent = view.findViewById<ImageView>(R.id.ivApparent)
            val locationBean = weatherData.locationBean
            val weatherQueryDto = weatherData.weatherQuery
            tvLocation.text =
                if (locationBean.city == locationBean.district) locationBean.city else locationBean.district
            tvApparentTemperature.text =
                "${weatherQueryDto.curWeather?.apparentTemperature ?: 0}°"
            // When the comfort level is missing, a fixed decoded string is used for the icon
            // lookup instead.
            val comfortLevel =
                weatherQueryDto.curWeather?.comfortLevel ?: CipherStrings.decodeText("")
            ivApparent.setImageResource(WeatherIconMapper.getIconForCode(comfortLevel))
            val dailyWeatherEntities = weatherQueryDto.dailyWeather ?: listOf()
            // Needs four daily entries before any slot is filled. With fewer entries, location and
            // apparent temperature are already set, but the slots keep their earlier content.
            if (dailyWeatherEntities.size < 4) return
            // 设置第一个数据
            run {
                val ivIcon = view.findViewById<ImageView>(R.id.ivTemperature)
                val tvTemperature = view.findViewById<TextView>(com.sybenor.glbz.R.id.tvTemperature)
                val tvDay = view.findViewById<TextView>(R.id.tvDay)
                val tvMaxMinTemperature = view.findViewById<TextView>(R.id.tvMaxMinTemperature)
                bindDailyWeather(
                    dailyWeatherEntities, ivIcon, tvTemperature, tvMaxMinTemperature, tvDay, 0
                )
            }
            run {
                val ivIcon = view.findViewById<ImageView>(R.id.ivTemperature2)
                val tvTemperature = view.findViewById<TextView>(com.sybenor.glbz.R.id.tvTemperature2)
                val tvDay = view.findViewById<TextView>(R.id.tvDay2)
                val tvMaxMinTemperature = view.findViewById<TextView>(R.id.tvMaxMinTemperature2)
                bindDailyWeather(
                    dailyWeatherEntities, ivIcon, tvTemperature, tvMaxMinTemperature, tvDay, 1
                )
            }
            run {
                val ivIcon = view.findViewById<ImageView>(R.id.ivTemperature3)
                val tvTemperature = view.findViewById<TextView>(R.id.tvTemperature3)
                val tvDay = view.findViewById<TextView>(R.id.tvDay3)
                val tvMaxMinTemperature = view.findViewById<TextView>(R.id.tvMaxMinTemperature3)
                bindDailyWeather(
                    dailyWeatherEntities, ivIcon, tvTemperature, tvMaxMinTemperature, tvDay, 2
                )
            }
            run {
                val ivIcon = view.findViewById<ImageView>(R.id.ivTemperature4)
                val tvTemperature = view.findViewById<TextView>(R.id.tvTemperature4)
                val tvDay = view.findViewById<TextView>(R.id.tvDay4)
                val tvMaxMinTemperature = view.findViewById<TextView>(R.id.tvMaxMinTemperature4)
                bindDailyWeather(
                    dailyWeatherEntities, ivIcon, tvTemperature, tvMaxMinTemperature, tvDay, 3
                )
            }
        }
    }

    /**
     * Passes p unchanged to ImageAlphaHelper; the safe call skips layouts without ivBg.
     */
    fun updateBackgroundAlpha(view: View, p: Int) {
        view.findViewById<ImageView>(com.sybenor.glbz.R.id.ivBg)?.let {
            ImageAlphaHelper.applyAlpha(it, p)
        }
    }

    /*更新背景颜色*/
    fun updateBackgroundColor(
        view: View,
        backgroundColorChoose: BackgroundColorChoose,
        br: WidgetConfigEntity
    ) {
        val context = view.context
        // Layouts without ivBg return here, so no loader call is made.
        val ivBg = view.findViewById<ImageView>(com.sybenor.glbz.R.id.ivBg) ?: return

        BackgroundColorLoader.loadBackgroundColor(context, ivBg, backgroundColorChoose) {
            // The fallback color string goes through Color.parseColor, which throws
            // IllegalArgumentException if the decoded text is not a valid color format.
            ivBg.setBackgroundColor(Color.parseColor(CipherStrings.decodeText("FFBXBXQLcQYN")))
        }
    }
}
