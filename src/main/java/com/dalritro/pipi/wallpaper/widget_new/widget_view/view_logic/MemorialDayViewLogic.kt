/*
 * Computes a memorial-day countdown from a MemorialDayConfig and writes it into a widget view,
 * alongside updates to background, transparency and text color. updateTexts calls
 * calculateCountdown, which moves the stored timestamp to its next weekly, yearly or monthly
 * occurrence based on cycleTime. It then clears the time of day on both dates and returns the
 * formatted target date with a signed day difference. That difference is cached in daysLeft, which
 * getDaysLeft reads and setDaysLeft overwrites. Every update method finds its views by id on the
 * passed view, so that view must come from a layout that has those ids.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.TimeUtils
import com.sybenor.glbz.R
import com.dalritro.pipi.wallpaper.widget_new.bean.MemorialDayConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import java.util.Calendar
import kotlin.math.abs
import unnamed.BackgroundColorLoader
import unnamed.ChatShareHelper
import unnamed.ColorTextBinder
import unnamed.CipherStrings
import unnamed.ImageAlphaHelper

/**
 * 纪念日视图处理类
 */
class MemorialDayViewLogic {
    
    /**
     * Signed day count from the latest updateTexts call, or whatever setDaysLeft last stored; it
     * is 0 until either one runs.
     */
    private var daysLeft: Int = 0
    
    /**
     * 更新背景透明度
     */
    fun updateBackgroundAlpha(view: View, context: Context, config: MemorialDayConfig) {
        val ivBg = view.findViewById<ImageView>(R.id.ivBg)
        ImageAlphaHelper.setImageAlpha(ivBg, config.alpha)
    }

    /**
     * 处理加载背景颜色
     */
    fun updateBackground(
        view: View,
        context: Context,
        oldConfig: MemorialDayConfig,
        newConfig: MemorialDayConfig
    ) {
        val ivBg = view.findViewById<ImageView>(R.id.ivBg)
        // The old config's color goes to the loader, and the lambda applies the new config's
        // resId; BackgroundColorLoader decides when that lambda runs.
        BackgroundColorLoader.loadBackgroundColor(
            context,
            ivBg,
            oldConfig.backgroundColor
        ) {
            ivBg.setImageResource(newConfig.backgroundColor.resId)
        }
    }
    
    /**
     * 更新文字内容
     */
    fun updateTexts(view: View, context: Context, config: MemorialDayConfig) {
        // All three views come from one countdown result: the sign of daysLeft picks the title
        // suffix, and the day view shows the absolute value, so 3 days ahead and 3 days ago both
        // show 3.
        val tvTitle = view.findViewById<TextView>(R.id.tvTitle)
        val tvDays = view.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvDayNumber)
        val tvDate = view.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvMemorialDay)
        
        // 计算剩余天数和目标日期
        val (targetDate, daysLeft) = calculateCountdown(config.memorialSetting)

        // 更新标题
        tvTitle.text = config.text.text + CipherStrings.decodeText(if (daysLeft < 0) "" else "")

        // 更新天数：正数显示剩余，负数显示已过
        tvDays.text = "${abs(daysLeft)}"

        // 更新目标日期
        tvDate.text = targetDate

        // 缓存剩余天数
        this.daysLeft = daysLeft
    }
    
    /**
     * 更新文字颜色
     */
    fun updateTextColor(view: View, context: Context, config: MemorialDayConfig) {
        val textViews = mutableListOf<TextView>()
        // Gathers the TextViews under view into the list, then gives each one to applyColor with a
        // lambda that sets the plain color.
        ChatShareHelper.collectTextViews(view, textViews)
        textViews.forEach { 
            ColorTextBinder.applyColor(it, config.textColor){
                it.setTextColor(config.textColor.color)
            }
        }
    }

    
    /**
     * 计算倒计时
     * @return Pair<目标日期字符串, 剩余天数>
     *         当日期已过时返回负数，表示已过去的天数
     */
    private fun calculateCountdown(setting: EditConfig.MemorialDaySetting): Pair<String, Int> {
        val today = Calendar.getInstance()
        // cycleTime 3 means weekly, 1 yearly and 2 monthly; any other value keeps the stored
        // timestamp as is, so the count turns negative once that date has passed.
        val targetDate = if (setting.cycleTime == 3) {
            // 每周循环 - 直接使用时间戳计算星期几
            val settingCalendar = Calendar.getInstance().apply {
                timeInMillis = setting.time
            }
            val targetDayOfWeek = settingCalendar.get(Calendar.DAY_OF_WEEK)
            val todayDayOfWeek = today.get(Calendar.DAY_OF_WEEK)
            
            Calendar.getInstance().apply {
                // Example: today is Friday (6) and the target is Wednesday (4); since 6 > 4 the
                // calendar first moves into the following week and then picks Wednesday. When
                // today is the target weekday, it stays on today and the count is 0.
                if (todayDayOfWeek > targetDayOfWeek) {
                    add(Calendar.WEEK_OF_YEAR, 1)
                }
                set(Calendar.DAY_OF_WEEK, targetDayOfWeek)
            }
        } else {
            Calendar.getInstance().apply {
                timeInMillis = setting.time
                when (setting.cycleTime) {
                    1 -> {
                        // 每年循环
                        set(Calendar.YEAR, today.get(Calendar.YEAR))
                        // Example: stored 1 March, today 10 June; this year's 1 March is earlier
                        // than now, so the target becomes next year's 1 March.
                        if (timeInMillis < today.timeInMillis) {
                            add(Calendar.YEAR, 1)
                        }
                    }
                    2 -> {
                        // 每月循环
                        val targetDay = get(Calendar.DAY_OF_MONTH)
                        val todayDay = today.get(Calendar.DAY_OF_MONTH)

                        set(Calendar.YEAR, today.get(Calendar.YEAR))
                        // Example: stored day 20 and today the 15th, so 15 <= 20 and the target is
                        // the 20th of this month.
                        if(todayDay <= targetDay) {
                            set(Calendar.MONTH, today.get(Calendar.MONTH))
                        } else {
                            // When today is already past the target day and this month has more
                            // days than targetDay, the target moves to the same day next month;
                            // for example, target 20 on the 25th of a 31-day month gives the 20th
                            // of next month.
                            val thisMonthMaxDay = today.getActualMaximum(Calendar.DAY_OF_MONTH)
                            if (thisMonthMaxDay > targetDay) {
                                set(Calendar.MONTH, today.get(Calendar.MONTH) + 1)
                            } else {
                                var i = 1
                                while (getActualMaximum(Calendar.DAY_OF_MONTH) > targetDay) {
                                    set(Calendar.MONTH, today.get(Calendar.MONTH)+i)
                                    i++
                                }
                            }
                        }
                    }
                }
            }
        }

        // 清除时间部分，只比较日期
        today.apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        // Both dates are set to midnight so the millisecond difference divides into whole days;
        // for example, 864,000,000 ms / 86,400,000 = 10.
        targetDate.apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }

        // 直接计算天数差
        val days = (targetDate.timeInMillis - today.timeInMillis) / (1000 * 60 * 60 * 24)

        // 返回目标日期字符串和天数
        return Pair(
            TimeUtils.millis2String(targetDate.timeInMillis, CipherStrings.decodeText("")),
            days.toInt()
        )
    }
    
    /**
     * 获取天数
     */
    fun getDaysLeft(): Int = daysLeft

    /**
     * Replaces the cached value without recomputing it; the next updateTexts overwrites it again.
     */
    fun setDaysLeft(int: Int) {
        daysLeft = int
    }
}
