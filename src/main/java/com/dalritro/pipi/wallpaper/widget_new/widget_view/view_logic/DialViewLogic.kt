package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.SpanUtils
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.progress.SimpleSectorProgressBar
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import java.util.Calendar
import java.util.TimeZone
import unnamed.BackgroundColorLoader
import unnamed.ChatShareHelper
import unnamed.ColorTextBinder
import unnamed.CipherStrings
import unnamed.ImageAlphaHelper
import unnamed.LunarCalendar
import unnamed.StepCounter
import unnamed.WeatherIconMapper
import unnamed.WidgetConfigEntity

class DialViewLogic {

    fun updateDialViews(view: View, context: Context, entity: WidgetConfigEntity) {
        when (entity.code) {
            WidgetType.Clock_Dial_Simple.code -> {
                val calendar = Calendar.getInstance()
                val weekDay = when (calendar.get(Calendar.DAY_OF_WEEK)) {
                    Calendar.MONDAY -> CipherStrings.decodeText("")
                    Calendar.TUESDAY -> CipherStrings.decodeText("")
                    Calendar.WEDNESDAY -> CipherStrings.decodeText("")
                    Calendar.THURSDAY -> CipherStrings.decodeText("")
                    Calendar.FRIDAY -> CipherStrings.decodeText("")
                    Calendar.SATURDAY -> CipherStrings.decodeText("")
                    Calendar.SUNDAY -> CipherStrings.decodeText("")
                    else -> ""
                }

                val tvWeekDay = view.findViewById<TextView>(R.id.tvWeekDay)
                tvWeekDay.text = weekDay

                val tvDay = view.findViewById<TextView>(R.id.tvDay)
                tvDay.text = calendar.get(Calendar.DAY_OF_MONTH).toString()
            }

            WidgetType.XPanel_Dial_Broken_Screen.code -> {
                val tvBattery = view.findViewById<TextView>(com.sybenor.glbz.R.id.tvBattery)
                val tvStorage = view.findViewById<TextView>(R.id.tvStorage)
                val tvStep = view.findViewById<TextView>(R.id.tvStep)
                val tvBrightness = view.findViewById<TextView>(R.id.tvBrightness)
                val pbMemory = view.findViewById<CircularProgressBar>(R.id.pbMemory)
                val tvMemory = view.findViewById<TextView>(R.id.tvMemory)

                val deviceStatus = NewAppWidgetManager.getDeviceStatusFlow()

                tvBattery.text = "${deviceStatus.pageIndex}%"
                tvStorage.text = "${deviceStatus.totalStorage.percentage}%"
                tvStep.text = "${StepCounter.getTodaySteps()}"
                tvBrightness.text = "${deviceStatus.pageSize}%"

                pbMemory.progress = deviceStatus.availableStorage.progress
                tvMemory.text = "${deviceStatus.availableStorage.percentage}%"
            }

            WidgetType.XPanel_Dial_Vintage.code -> {
                val tvLunar = view.findViewById<TextView>(R.id.tvLunar)
                val tvBattery = view.findViewById<TextView>(com.sybenor.glbz.R.id.tvBattery)
                val tvStorage = view.findViewById<TextView>(R.id.tvStorage)
                val tvStep = view.findViewById<TextView>(R.id.tvStep)

                val deviceStatus = NewAppWidgetManager.getDeviceStatusFlow()

                tvBattery.text = "${deviceStatus.pageIndex}%"
                tvStorage.text = "${deviceStatus.totalStorage.percentage}%"

                val calendar =
                    Calendar.getInstance().apply { timeZone = TimeZone.getTimeZone(CipherStrings.decodeText("")) }

                val lunarDate = LunarCalendar.getLunarDate(
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH) + 1,
                    calendar.get(Calendar.DAY_OF_MONTH)
                )

                tvLunar.text = "${CipherStrings.decodeText("")}${LunarCalendar.formatDay(lunarDate[2])}"

                tvStep.text = "${StepCounter.getTodaySteps()}"
            }

            else -> {
                //电池
                val pbBattery = view.findViewById<SimpleSectorProgressBar>(com.sybenor.glbz.R.id.pbBattery)
                val tvBattery = view.findViewById<TextView>(com.sybenor.glbz.R.id.tvBattery)
                val pbStorage = view.findViewById<SimpleSectorProgressBar>(R.id.pbStorage)
                val tvStorage = view.findViewById<TextView>(R.id.tvStorage)

                val deviceStatus = NewAppWidgetManager.getDeviceStatusFlow()

                //电量百分比
                pbBattery.setProgress(deviceStatus.pageIndex.toInt())
                //百分比数字
                SpanUtils.with(tvBattery)
                    .append(deviceStatus.pageIndex.toString()).setFontSize(10, true)
                    .append(CipherStrings.decodeText("")).setFontSize(8, true)
                    .create()

                //储存空间百分比
                val storagePercent = deviceStatus.totalStorage.progress.toFloat()

                pbStorage.setProgress(storagePercent)
                //百分比数字
                SpanUtils.with(tvStorage)
                    .append("${storagePercent.toInt()}").setFontSize(10, true)
                    .append(CipherStrings.decodeText("")).setFontSize(8, true)
                    .create()
            }
        }
    }

    fun updateWeather(view: View, context: Context, entity: WidgetConfigEntity, config: ClockCustomConfig, weatherNow: WeatherFetcher.LocationWeather?) {
        if (entity.code == WidgetType.XPanel_Dial_Broken_Screen.code || entity.code == WidgetType.XPanel_Dial_Vintage.code) {

            val tvTemperature = view.findViewById<TextView>(com.sybenor.glbz.R.id.tvTemperature)
            val temperature = weatherNow?.let {
                "${it.weatherQuery.curWeather?.temperature ?: 0}°"
            } ?: CipherStrings.decodeText("")
            tvTemperature.text = temperature

            val ivTemperature = view.findViewById<ImageView>(R.id.ivTemperature)
            val skycon = weatherNow?.weatherQuery?.curWeather?.skycon ?: ""
            val weatherIcon = WeatherIconMapper.getNightIcon(skycon)
            ivTemperature.setImageResource(weatherIcon)
        }
    }

    fun updateBackground(view: View, context: Context, appWidgetPo: WidgetConfigEntity, config: ClockCustomConfig) {
        val isDialWidget = if (appWidgetPo.code == WidgetType.Clock_Dial_Simple.code
            || appWidgetPo.code == WidgetType.XPanel_Dial_Vintage.code
            || appWidgetPo.code == WidgetType.XPanel_Dial_Broken_Screen.code) {
            true
        } else {
            false
        }

        if (isDialWidget) {
            val ivBg = view.findViewById<ImageView>(com.sybenor.glbz.R.id.ivBg)
            BackgroundColorLoader.load(
                context,
                ivBg,
                config.backgroundColor
            ) {
                if (appWidgetPo.code == WidgetType.Clock_Dial_Simple.code) {
                    ivBg.setImageResource(R.mipmap.img_widget_dial_simple_22_1)
                } else {
                    ivBg.setImageResource(R.color.transparent)
                }
            }
        }
    }

    fun updateBackgroundAlpha(view: View, context: Context, entity: WidgetConfigEntity, config: ClockCustomConfig) {
        val isDialWidget = if (entity.code == WidgetType.Clock_Dial_Simple.code
            || entity.code == WidgetType.XPanel_Dial_Vintage.code
            || entity.code == WidgetType.XPanel_Dial_Broken_Screen.code) {
            true
        } else {
            false
        }

        if (isDialWidget) {
            val ivBg = view.findViewById<ImageView>(com.sybenor.glbz.R.id.ivBg)
            ImageAlphaHelper.setAlpha(ivBg, config.alpha)
        }
    }

    fun updateTextColor(view: View, context: Context, entity: WidgetConfigEntity, config: ClockCustomConfig) {
        if (entity.code != WidgetType.Clock_Dial_Simple.code) return
        val textViews = mutableListOf<TextView>()
        ChatShareHelper.collectTextViews(view, textViews)
        if (entity.code == WidgetType.Clock_Dial_Simple.code) {
            textViews.forEach { textView ->
                ColorTextBinder.applyColor(
                    textView,
                    config.textColor
                ) {
                    when (textView.id) {
                        com.sybenor.glbz.R.id.tv3, R.id.tv6, R.id.tv9, R.id.tv12 -> {
                            textView.setTextColor(Color.parseColor(CipherStrings.decodeText("")))
                        }

                        R.id.tvWeekDay, R.id.tvDay -> {
                            textView.setTextColor(Color.parseColor(CipherStrings.decodeText("")))
                        }
                    }
                }
            }
        }
    }

}
