/*
 * Builds default settings for memorial-day widgets: text, memorial setting, background, text
 * colour and alpha. The companion factory compares a widget type code against known WidgetType
 * codes and returns a preset. The two rabbit presets date their memorial setting to a Saturday
 * computed from the current calendar. Codes that match no branch get the constructor defaults.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import java.util.Calendar
import unnamed.CipherStrings

/**
 * Desc : 纪念日相关配置
 */
@Keep
class MemorialDayConfig(
    val text: EditConfig.CustomText = EditConfig.CustomText(CipherStrings.decodeText(""), CipherStrings.decodeText(""), 10),
    val memorialSetting: EditConfig.MemorialDaySetting = EditConfig.MemorialDaySetting(0, 1684565598000L),
    var backgroundColor: BackgroundColorChoose = BackgroundColorChoose.fromString(CipherStrings.decodeText("")),//背景
    var textColor: ColorBean = ColorBean.fromColorInt(-16777216),//颜色
    var alpha: Int = 100) {

    companion object MemorialDayFactory {
        /**
         * Only forwards to createForCode.
         */
        fun fromCode(code: String): MemorialDayConfig = createForCode(code)



        /**
         * Returns epoch millis for this week's Saturday, keeping the current time of day rather
         * than midnight; on a Sunday it returns the previous day.
         */
        private fun getSaturdayMillis(): Long {
            val calendar = Calendar.getInstance()
            val weekday = calendar.get(Calendar.DAY_OF_WEEK)

            // Sunday is handled apart because stepping to Monday and adding five only suits Monday
            // to Saturday; the lenient Calendar rolls day zero into the previous month.
            if (weekday == Calendar.SUNDAY) {
                // 今天已经是星期天，那么星期六就是昨天
                calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - 1)
            } else {
                // 如果今天是其他天，那么调整日期使其成为星期六
                calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
                // Reading DAY_OF_MONTH after setting DAY_OF_WEEK makes the Calendar recompute, so
                // five is added to Monday's date: a Wednesday steps back two days, then forward
                // five to Saturday.
                calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 5)
            }

            return calendar.timeInMillis
        }

        /**
         * 按组件类型生成默认配置
         */
        fun createForCode(code: String): MemorialDayConfig {
            // The branches compare strings in this order; the two rabbit presets differ only in
            // their background image.
            return if (code == WidgetType.Memorial_Cute_Rabbit_22.getCode()) {
                val millis: Long = getSaturdayMillis()
                MemorialDayConfig(
                    text = EditConfig.CustomText(CipherStrings.decodeText(""), CipherStrings.decodeText(""), 10),
                    backgroundColor = BackgroundColorChoose.fromImageRes(R.mipmap.img_widget_memorial_day_cuterabbit_22_1),
                    memorialSetting = EditConfig.MemorialDaySetting(3, millis)
                )
            } else if (code == WidgetType.Memorial_Cute_Rabbit_42.getCode()) {
                val millis = getSaturdayMillis()
                MemorialDayConfig(
                    text = EditConfig.CustomText(CipherStrings.decodeText(""), CipherStrings.decodeText(""), 10),
                    backgroundColor = BackgroundColorChoose.fromImageRes(R.mipmap.img_widget_memorial_day_cuterabbit_42_1),
                    memorialSetting = EditConfig.MemorialDaySetting(3, millis)
                )
            } else if (code == WidgetType.Memorial_Love_22.getCode()) {
                // Love presets override only the background.
                MemorialDayConfig(
                    backgroundColor = BackgroundColorChoose.fromImageRes(R.mipmap.img_widget_memorial_love_22_1)
                )
            } else if (code == WidgetType.Memorial_Love_42.getCode()) {
                MemorialDayConfig(
                    backgroundColor = BackgroundColorChoose.fromImageRes(R.mipmap.img_widget_memorial_love_42_1)
                )
            } else if (code == WidgetType.Memorial_Birthday_42.getCode()) {
                MemorialDayConfig(
                    text = EditConfig.CustomText(CipherStrings.decodeText(""), CipherStrings.decodeText(""), 10),
                    backgroundColor = BackgroundColorChoose.fromImageRes(R.mipmap.img_widget_memorial_birthday_42_1)
                )
            } else {
                MemorialDayConfig()
            }
        }
    }
}
