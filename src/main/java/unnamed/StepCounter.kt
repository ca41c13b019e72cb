/*
 * Turns the sensor's since-boot total into today's count kept in MMKV: onSensorSteps stores a
 * baseline and the steps above it, and getTodaySteps reads them back only while the stored day is
 * today.
 */
package unnamed

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Today's steps for the widgets. The step sensor counts steps since the phone started; StepService hands each
 * reading in. The first reading of a day is that day's baseline; after a restart the sensor counts from 0 again
 * and today's steps so far are kept.
 */
object StepCounter {

    private const val KEY_DAY = "step_counter_day"
    private const val KEY_BASELINE = "step_counter_baseline"
    private const val KEY_STEPS = "step_counter_steps"

    private fun today(): String = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())

    /** A reading of the step sensor (steps since boot). */
    @JvmStatic
    fun onSensorSteps(sinceBoot: Long) {
        val day = today()
        var baseline = MmkvHelper.getLong(KEY_BASELINE, 0L)
        val steps = MmkvHelper.getLong(KEY_STEPS, 0L)
        // A new day, or the very first reading, makes this reading the baseline, so steps restart
        // at 0: a reading of 5000 gives baseline 5000 and steps 0.
        if (MmkvHelper.getString(KEY_DAY) != day) {
            MmkvHelper.putString(KEY_DAY, day)
            baseline = sinceBoot
        } else if (sinceBoot < baseline + steps) {
            // the counter began again from 0 (restart): today's steps so far stay
            baseline = -steps
        }
        MmkvHelper.putLong(KEY_BASELINE, baseline)
        // After a restart with 3000 steps stored, a reading of 40 is below baseline plus steps, so
        // baseline becomes -3000 and steps 3040.
        MmkvHelper.putLong(KEY_STEPS, sinceBoot - baseline)
    }

    /** Steps walked today; 0 before the first reading of the day. */
    @JvmStatic
    fun getTodaySteps(): Int =
        if (MmkvHelper.getString(KEY_DAY) == today()) MmkvHelper.getLong(KEY_STEPS, 0L).toInt() else 0
}
