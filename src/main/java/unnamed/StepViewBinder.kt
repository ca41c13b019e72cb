/*
 * Fills a layout with today's step count, a days-remaining text with a month progress bar, and a
 * month/day date line, reading every value fresh on each call so it can be called again to
 * refresh.
 */
package unnamed

import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.TimeUtils
import com.sybenor.glbz.R
import com.dalritro.pipi.wallpaper.widget_new.custom_view.progress.SimpleHorizontalProgressBar
import java.util.Calendar

class StepViewBinder {



    fun bindStepView(root: View) {
        // Each lookup assumes the id exists in root; a null view fails at the text assignment.
        root.findViewById<TextView>(R.id.tvTodayStep).text = StepCounter.getTodaySteps().toString()

        val tvMonthLast = root.findViewById<TextView>(R.id.tvMonthLast)
        val pbMonthLast = root.findViewById<SimpleHorizontalProgressBar>(R.id.pbMonthLast)
        tvMonthLast.text = "${CipherStrings.decodeText("")}${ChatShareHelper.getDaysRemainingInMonth()}"
        pbMonthLast.setProgress(ChatShareHelper.getMonthProgress())
        // Calendar.MONTH is zero-based, hence +1; the day of month goes through the same
        // getMonthName helper unchanged.
        root.findViewById<TextView>(R.id.tvDate).text = "${ChatShareHelper.getMonthName(TimeUtils.getValueByCalendarField(Calendar.MONTH) + 1)}${CipherStrings.decodeText("")}${ChatShareHelper.getMonthName(TimeUtils.getValueByCalendarField(Calendar.DAY_OF_MONTH))}"
    }
}
