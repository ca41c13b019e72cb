/*
 * Holds one shared Calendar snapshot in now, plus string copies of its fields. The strings stay
 * empty until refresh() or prepare() runs, and each call replaces them all together. The weekday
 * functions read now directly. Battery and memory are read fresh on each call.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * The date and time that the date widgets show: [refresh] (or [prepare]) takes the current time, and the
 * fields and texts then read that moment (two-digit month, day, hour, minute and second). Also the battery
 * and memory levels of the battery widget.
 */
object CalendarHelper {

    /**
     * Set on first use, so todayText, weekday and getWeekDayIndices work before refresh while the
     * strings are still empty.
     */
    private var now: Calendar = Calendar.getInstance()

    var year = ""
        private set
    var month = ""
        private set
    var day = ""
        private set
    var hour = ""
        private set
    var minute = ""
        private set
    var second = ""
        private set

    /** The day of the week by name, in the device's language. */
    var week = ""
        private set

    val dayOfMonth: String get() = day
    val dayText: String get() = day

    /** Today's day of the month without a leading zero, as [getWeekDayIndices] gives the days. */
    val todayText: String get() = now.get(Calendar.DAY_OF_MONTH).toString()

    fun refresh() {
        now = Calendar.getInstance()
        year = now.get(Calendar.YEAR).toString()
        // Calendar.MONTH counts from 0, hence the +1. twoDigits then turns 3 into "03".
        month = twoDigits(now.get(Calendar.MONTH) + 1)
        day = twoDigits(now.get(Calendar.DAY_OF_MONTH))
        hour = twoDigits(now.get(Calendar.HOUR_OF_DAY))
        minute = twoDigits(now.get(Calendar.MINUTE))
        second = twoDigits(now.get(Calendar.SECOND))
        week = SimpleDateFormat("EEEE", Locale.getDefault()).format(now.time)
    }

    fun prepare() = refresh()

    fun yearText() = year
    fun monthText() = month
    fun dayText() = day
    fun hourText() = hour
    fun minuteText() = minute
    fun secondText() = second
    fun dayNumberText() = todayText

    /** The day of the week as Calendar.SUNDAY..SATURDAY. */
    fun weekday(): Int = now.get(Calendar.DAY_OF_WEEK)

    fun getWeekDay(): Int = weekday()

    /** The date as year-month-day. */
    fun getDate(): String = "$year-$month-$day"

    /** The days of the month of the current week, Sunday first. */
    fun getWeekDayIndices(): List<Int> {
        // Works on a clone so now keeps its time. Making Sunday the first day makes
        // set(DAY_OF_WEEK, SUNDAY) go back to this week's Sunday in every locale. Days wrap at the
        // month's end: a Sunday on the 30th of a 31-day month gives 30, 31, 1, 2, 3, 4, 5.
        val calendar = now.clone() as Calendar
        calendar.firstDayOfWeek = Calendar.SUNDAY
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY)
        return List(7) {
            calendar.get(Calendar.DAY_OF_MONTH).also { calendar.add(Calendar.DAY_OF_MONTH, 1) }
        }
    }

    /** The battery level in percent, from the last battery broadcast. */
    fun getBatteryPercent(context: Context): Int {
        // Registering a null receiver returns the last sticky battery intent without subscribing.
        // If there is no intent, the result is 0.
        val status = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED)) ?: return 0
        val level = status.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)
        val scale = status.getIntExtra(BatteryManager.EXTRA_SCALE, 100)
        // For example, level 3 of scale 5 gives 60. A non-positive scale gives 0.
        return if (scale > 0) level * 100 / scale else 0
    }

    /** The memory in use in percent, from /proc/meminfo (0 where it can't be read). */
    fun getMemoryPercent(): Int {
        val values = try {
            File("/proc/meminfo").readLines().associate { line ->
                line.substringBefore(':') to (line.substringAfter(':').trim().substringBefore(' ').toLongOrNull() ?: 0L)
            }
        } catch (e: Exception) {
            return 0
        }
        val total = values["MemTotal"] ?: 0L
        // MemFree is used where MemAvailable is absent. Example: total 4000000 and available
        // 1000000 give 75.
        val available = values["MemAvailable"] ?: values["MemFree"] ?: 0L
        return if (total > 0) ((total - available) * 100 / total).toInt() else 0
    }

    /**
     * Locale.US keeps the digits ASCII whatever the device's language.
     */
    private fun twoDigits(value: Int) = String.format(Locale.US, "%02d", value)
}
