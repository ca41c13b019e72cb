/*
 * Drives a home-screen calendar widget's views from the current weekday. It toggles weekday and
 * weekend layouts, fills Monday–Friday date labels, picks per-day images and positions a title
 * with per-day margins. It also recolors text views that resetTextViews collects into
 * dayTextViews, so resetTextViews must run on the current view before updateTextColor or there is
 * nothing to recolor.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getPixelSize
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean

import java.util.Calendar

import unnamed.ColorTextBinder
import unnamed.CipherStrings
import unnamed.ChatShareHelper
import unnamed.WidgetConfigEntity

class CalendarWorkerViewLogic {

    /**
     * Six labels indexed by updateTodayView's day number minus one: Monday to Friday are 0–4 and
     * the weekend is 5.
     */
    private val dateLabels = listOf(
        CipherStrings.decodeText(""),
        CipherStrings.decodeText(""),
        CipherStrings.decodeText(""),
        CipherStrings.decodeText(""),
        CipherStrings.decodeText(""),
        CipherStrings.decodeText("")

    )

    fun updateWorkdayView(context: Context, view: View) {
        val weekDay = Calendar.getInstance().get(Calendar.DAY_OF_WEEK)

        val layoutWorkDay = view.findViewById<ConstraintLayout>(R.id.clWorkDay)
        val layoutWeekends = view.findViewById<ConstraintLayout>(R.id.clWeekends)
        var day = 1

        // Both weekend days just swap layouts and skip every label and image update below.
        if (weekDay == Calendar.SATURDAY || weekDay == Calendar.SUNDAY){
            layoutWorkDay.visibility = View.GONE
            layoutWeekends.visibility = View.VISIBLE
        }else{
            layoutWorkDay.visibility = View.VISIBLE
            layoutWeekends.visibility = View.GONE
            // Only the first five of the seven entries are shown, matching the Monday–Friday slots
            // 1 to 5.
            val dayValueList = buildWeekDateLabels()
            for (i in 1 until 6){
                // getIdentifier returns 0 when no resource has that name, so the check below skips
                // missing slots instead of calling findViewById with 0.
                var resValue = context.resources.getIdentifier(CipherStrings.decodeText("") + i, CipherStrings.decodeText(""), context.packageName)
                if (resValue != 0){
                    view.findViewById<TextView?>(resValue)?.apply {
                        text = dayValueList[i-1]
                    }
                }
            }
            // The else arm cannot be reached here because weekends were handled above, so day is
            // always 1–5.
            when(weekDay){
                 Calendar.MONDAY            ->{day = 1}
                 Calendar.TUESDAY           ->{day = 2}
                 Calendar.WEDNESDAY         ->{day = 3}
                 Calendar.THURSDAY          ->{day = 4}
                 Calendar.FRIDAY            ->{day = 5}
                else                       ->{day = 1}
            }

            val resValue = context.resources.getIdentifier(CipherStrings.decodeText("") + day, CipherStrings.decodeText(""), context.packageName)
            view.findViewById<ImageView>(R.id.ivImage)?.apply {
                setImageResource(resValue)
            }
            // 设置显示文案
            val remainDay = 5-day
            view.findViewById<TextView>(R.id.tvUntilFriday)?.apply {
                if (remainDay==0) text = CipherStrings.decodeText("") else text = CipherStrings.decodeText("")+remainDay+""
            }
        }
    }

    /**
     * Returns Monday through Sunday of the current Sunday-first week; it is only called on
     * weekdays, where that Monday is on or before today.
     */
    private fun buildWeekDateLabels(): List<String> {
        val cal = Calendar.getInstance()
        cal.firstDayOfWeek = Calendar.SUNDAY
        cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)

        val week = mutableListOf<String>()
        repeat(7) {
            // Calendar.MONTH is zero-based, hence +1. Adding one day at a time rolls month
            // boundaries, e.g. a Monday on the 30th of a 30-day month is followed by 1 with the
            // next month number.
            val month = cal.get(Calendar.MONTH) + 1
            val day = cal.get(Calendar.DAY_OF_MONTH)
            week.add("$month" + "" + day + "")
            // 移动天数
            cal.add(Calendar.DAY_OF_MONTH,1)
        }
        return week
    }

    /**
     * Filled only by resetTextViews and read by updateTextColor; it is cleared before each refill,
     * so views from an old layout do not linger.
     */
    private val dayTextViews = mutableListOf<TextView>()

    fun updateTextColor(view: View, br: WidgetConfigEntity, bean: ColorBean,secondBean: ColorBean) {
        // The widget code chooses the scheme. For 22 all collected text views get bean, with a
        // block that sets secondBean's color.
        if (br.code == WidgetType.Calendar_Worker_22.code){
            // 工作日日历
            for (textView in dayTextViews) {
                ColorTextBinder.instance.applyColor(textView, bean) {
                    textView.setTextColor(secondBean.color)
                }
            }
        }else if (br.code == WidgetType.Calendar_Worker_42.code){
            // 工作日日历
            var context = view.context
            // Resolves the five numbered day views by name, so the weekday slots can be excluded
            // from the normal pass and styled separately.
            var dayIds = (1..5).map { day -> context.resources.getIdentifier(CipherStrings.decodeText("") + day, CipherStrings.decodeText(""), context.packageName)  }
            val normalDays = dayTextViews.filter { it.id !in dayIds }
            for (textView in normalDays) {
                ColorTextBinder.instance.applyColor(textView, bean) {
                    textView.setTextColor(secondBean.color)
                }
            }
            // The weekday slots use a lighter, less saturated variant of bean's color and keep its
            // disable flag.
            val specialBean = ColorBean(adjustColorHsv(bean.color), bean.disable)
            for (id in dayIds) {
                // Skips a slot whose view is absent from this layout.
                val textView = view.findViewById<TextView>(id) ?: continue
                ColorTextBinder.instance.applyColor(textView, specialBean) {
                    textView.setTextColor(Color.parseColor(CipherStrings.decodeText("")))
                }
            }
        }
    }

    /**
     * Lowers saturation and raises brightness by 0.2 each in HSV, e.g. S 0.5, V 0.6 becomes S 0.3,
     * V 0.8. HSVToColor(float[]) sets alpha to 0xFF, so any transparency in the input is dropped.
     */
    private fun adjustColorHsv(color: Int): Int {
        val hsv = FloatArray(3)
        Color.colorToHSV(color, hsv)
        hsv[1] -= 0.2f
        hsv[2] += 0.2f
        return Color.HSVToColor(hsv)
    }

    fun resetTextViews(view: View) {
        dayTextViews.clear()
        ChatShareHelper.collectTextViews(view, dayTextViews)
    }

    /**
     * Maps Monday–Friday to 1–5 and both weekend days to 6, then uses that number for the
     * background image, the title margins and the dateLabels entry.
     */
    fun updateTodayView(context: Context, view: View) {
        val weekDay = Calendar.getInstance().get(Calendar.DAY_OF_WEEK)
        var day = 6

        when(weekDay){
            Calendar.MONDAY            ->{day = 1}
            Calendar.TUESDAY           ->{day = 2}
            Calendar.WEDNESDAY         ->{day = 3}
            Calendar.THURSDAY          ->{day = 4}
            Calendar.FRIDAY            ->{day = 5}
            else                        ->{day = 6}
        }
        val resValue = context.resources.getIdentifier(CipherStrings.decodeText("") + day, CipherStrings.decodeText(""), context.packageName)
        view.findViewById<ImageView?>(R.id.ivViewBg)?.setImageResource(resValue)

        // Without the root constraint layout the title cannot be repositioned, so the method stops
        // after setting the image.
        val constraintLayout = view.findViewById<ConstraintLayout?>(R.id.clRootView) ?: return
        view.findViewById<TextView>(com.sybenor.glbz.R.id.tvTitle)?.apply {
            // Edits a copy of the current constraints; the margins take effect only when applyTo
            // runs below.
            val layout = ConstraintSet().apply { clone(constraintLayout) }
            var start = 0
            var top = 0
            var right = 0
            var bottom = 0
            // Every value of day from 1 to 6 has a branch, so no margin stays 0. Wednesday to
            // Friday share one placement.
            when(day){
                1           ->{
                    start   = getPixelSize(context, R.dimen.pipi_dp_70)
                    top     = getPixelSize(context, R.dimen.pipi_dp_59)
                    right   = getPixelSize(context, R.dimen.pipi_dp_26)
                    bottom  = getPixelSize(context, R.dimen.pipi_dp_70)
                }
                2           ->{
                    start   = getPixelSize(context, R.dimen.pipi_dp_81)
                    top     = getPixelSize(context, R.dimen.pipi_dp_76)
                    right   = getPixelSize(context, R.dimen.pipi_dp_9)
                    bottom  = getPixelSize(context, R.dimen.pipi_dp_44)
                }
                3,4,5       ->{
                    start   = getPixelSize(context, R.dimen.pipi_dp_14)
                    top     = getPixelSize(context, R.dimen.pipi_dp_75)
                    right   = getPixelSize(context, R.dimen.pipi_dp_76)
                    bottom  = getPixelSize(context, R.dimen.pipi_dp_45)
                }
                6           ->{
                    start   = getPixelSize(context, R.dimen.pipi_dp_39)
                    top     = getPixelSize(context, R.dimen.pipi_dp_63)
                    right   = getPixelSize(context, R.dimen.pipi_dp_57)
                    bottom  = getPixelSize(context, R.dimen.pipi_dp_66)
                }
            }
            layout.setMargin(com.sybenor.glbz.R.id.tvTitle, ConstraintSet.START, start)
            layout.setMargin(com.sybenor.glbz.R.id.tvTitle, ConstraintSet.TOP, top)
            layout.setMargin(com.sybenor.glbz.R.id.tvTitle, ConstraintSet.END, right)
            layout.setMargin(com.sybenor.glbz.R.id.tvTitle, ConstraintSet.BOTTOM, bottom)
            layout.applyTo(constraintLayout)
            // day is 1–6, so the index stays within the six dateLabels entries.
            text = dateLabels[day - 1]
            requestLayout()
        }
    }
}
