/*
 * Lunar date conversion and naming on ChineseCalendar. solarToLunar and getMonthDays convert years
 * through EPOCH_OFFSET, and the name and format helpers turn the numbers into text.
 */
package unnamed

import android.icu.util.ChineseCalendar
import java.util.GregorianCalendar

/**
 * The Chinese lunar calendar of the widgets (lunar date under the clock, days left in the lunar year), on the
 * platform's ChineseCalendar. Lunar years are counted as the Gregorian year in which they begin.
 */
object LunarCalendar {

    /** ChineseCalendar's extended year of the lunar year that begins in Gregorian year 0. */
    private const val EPOCH_OFFSET = 2637

    /**
     * Indexed by month - 1: month 11 gives 冬 and 12 gives 腊; values outside 1-12 throw.
     */
    private val MONTH_NAMES = arrayOf("正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊")
    private val DIGITS = arrayOf("一", "二", "三", "四", "五", "六", "七", "八", "九", "十")

    /** The lunar date of a Gregorian date (month 1-12): [year, month 1-12, day 1-30, 1 if a leap month else 0]. */
    @JvmStatic
    fun solarToLunar(year: Int, month: Int, day: Int): IntArray {
        // GregorianCalendar months are zero-based, hence month - 1; the default time zone applies.
        val lunar = ChineseCalendar(GregorianCalendar(year, month - 1, day).time)
        // ChineseCalendar months are zero-based, hence + 1; IS_LEAP_MONTH already comes as 0 or 1.
        return intArrayOf(
            lunar.get(ChineseCalendar.EXTENDED_YEAR) - EPOCH_OFFSET,
            lunar.get(ChineseCalendar.MONTH) + 1,
            lunar.get(ChineseCalendar.DAY_OF_MONTH),
            lunar.get(ChineseCalendar.IS_LEAP_MONTH)
        )
    }

    /** Number of days (29 or 30) of the ordinary (not leap) lunar month [month] of lunar year [year]. */
    @JvmStatic
    fun getMonthDays(year: Int, month: Int): Int {
        val lunar = ChineseCalendar()
        // clear drops the current time's fields, so only the year, month and day set below count.
        lunar.clear()
        lunar.set(ChineseCalendar.EXTENDED_YEAR, year + EPOCH_OFFSET)
        lunar.set(ChineseCalendar.MONTH, month - 1)
        // Forces the ordinary month, so a leap month with the same number is never measured.
        lunar.set(ChineseCalendar.IS_LEAP_MONTH, 0)
        lunar.set(ChineseCalendar.DAY_OF_MONTH, 1)
        return lunar.getActualMaximum(ChineseCalendar.DAY_OF_MONTH)
    }

    /** Name of a lunar month: 正月 … 腊月, 闰 before a leap month. */
    @JvmStatic
    fun getMonthName(month: Int, isLeap: Boolean): String =
        (if (isLeap) "闰" else "") + MONTH_NAMES[month - 1] + "月"

    /** Name of a lunar day: 初一 … 初十, 十一 … 二十, 廿一 … 三十. */
    @JvmStatic
    fun getDayName(day: Int): String = when {
        // The indices assume day 1-30: day 7 gives 初七, 15 gives 十五, 21 gives 廿一; day 0 or less
        // throws.
        day <= 10 -> "初" + DIGITS[day - 1]
        day < 20 -> "十" + DIGITS[day - 11]
        day == 20 -> "二十"
        day < 30 -> "廿" + DIGITS[day - 21]
        else -> "三十"
    }

    /** A month or day number as two digits (05, 12), as the date under a clock shows it. */
    @JvmStatic
    fun format(value: Int): String = value.toString().padStart(2, '0')
}
