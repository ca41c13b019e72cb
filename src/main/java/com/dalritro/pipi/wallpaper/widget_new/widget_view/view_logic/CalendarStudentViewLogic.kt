/*
 * Drives a student calendar widget's views from the current day of the week. findTextViews
 * collects the TextViews under a root into a shared list, and updateTextColor later recolours that
 * list, so findTextViews must run first or there is nothing to recolour. setBackgroundImage builds
 * a drawable name from a prefix, chosen by the config and widget code, plus a 1-based day number,
 * then looks the drawable up by name. fillTexts takes a 0-based day row from the title, character
 * and pinyin tables and writes it into views that depend on the widget code. Each method reads the
 * date on its own through Calendar.getInstance.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.StudentCalendarConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean

import java.util.Calendar

import unnamed.ChatShareHelper
import unnamed.ColorTextBinder
import unnamed.CipherStrings
import unnamed.WidgetConfigEntity

class CalendarStudentViewLogic {

    /**
     * Filled only by findTextViews and read by updateTextColor, so it holds the views of the last
     * root passed in.
     */
    private val textViews = ArrayList<TextView>()
    /**
     * Six entries, one for each fillTexts index: Monday is 0 through Saturday 5, and Sunday shares
     * 5.
     */
    private val titles = listOf(
        CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText(""),
        CipherStrings.decodeText(""), CipherStrings.decodeText("")
    )
    /**
     * Six rows of four, indexed like titles; column k of a row goes into tvText(k+1).
     */
    private val characters = listOf(
        listOf(CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText("")),
        listOf(CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText("")),
        listOf(CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText("")),
        listOf(CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText("")),
        listOf(CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText("")),
        listOf(CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText(""))
    )
    /**
     * Same shape as characters, row for row; column k goes into tvPinyin(k+1).
     */
    private val pinyins = listOf(
        listOf(CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText("")),
        listOf(CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText("")),
        listOf(CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText("")),
        listOf(CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText("")),
        listOf(CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText("")),
        listOf(CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText(""))
    )

    fun findTextViews(root: View) {
        // Clearing first keeps views from an earlier root out of the list when this is called
        // again.
        textViews.clear()
        ChatShareHelper.instance.collectTextViews(root, textViews)
    }

    fun updateTextColor(root: View, color: ColorBean, defaultColor: ColorBean) {
        // Each collected view goes to applyColor with color and a fallback lambda that sets
        // defaultColor's color on that same view.
        textViews.forEach { ColorTextBinder.instance.applyColor(it, color) { it.setTextColor(defaultColor.color) } }
    }

    fun setBackgroundImage(work: Context, root: View, config: StudentCalendarConfig, ent: WidgetConfigEntity) {
        val calendar = Calendar.getInstance()
        // DAY_OF_WEEK is read in the device's default time zone and locale.
        val todayWeekNum = calendar.get(Calendar.DAY_OF_WEEK)
        // Monday..Friday map to 1..5; the weekend shares image 6
        val index = when (todayWeekNum) {
            Calendar.MONDAY -> 1
            Calendar.TUESDAY -> 2
            Calendar.WEDNESDAY -> 3
            Calendar.THURSDAY -> 4
            Calendar.FRIDAY -> 5
            Calendar.SATURDAY -> 6
            else -> 6
        }

        // The boy check applies only to the 42 and 22 codes. Every other case goes to the else
        // branch, which picks one prefix for code 42 and another for any other code. The day
        // number is appended as text, so on a Wednesday the name ends in "3".
        val bgIndex = when {
            config.isBoy() && ent.code == WidgetType.Calender_Student_42.code -> CipherStrings.decodeText("")
            config.isBoy() && ent.code == WidgetType.Calender_Student_22.code -> CipherStrings.decodeText("")
            else -> if (ent.code == WidgetType.Calender_Student_42.code) {
                CipherStrings.decodeText("")
            } else {
                CipherStrings.decodeText("")
            }
        }.toString() + index

        // getIdentifier returns 0 when no resource with that name and type exists in the package.
        val drawableId: Int = work.resources.getIdentifier(bgIndex, CipherStrings.decodeText(""), work.packageName)
        val ivViewBg = root.findViewById<ImageView>(R.id.ivViewBg)
        // The ?. skips layouts that have no ivViewBg.
        ivViewBg?.setImageResource(drawableId)
    }

    fun fillTexts(root: View, ent: WidgetConfigEntity) {
        val calendar = Calendar.getInstance()
        val todayWeekNum = calendar.get(Calendar.DAY_OF_WEEK)
        // This index is 0-based because it indexes the lists directly. Sunday reuses Saturday's
        // row 5, so the index always stays within the six rows.
        val index = when (todayWeekNum) {
            Calendar.MONDAY -> 0
            Calendar.TUESDAY -> 1
            Calendar.WEDNESDAY -> 2
            Calendar.THURSDAY -> 3
            Calendar.FRIDAY -> 4
            Calendar.SATURDAY -> 5
            else -> 5
        }
        // Codes other than 22 and 42 leave every text unchanged.
        if (ent.code == WidgetType.Calender_Student_22.code) {
            root.findViewById<TextView>(com.sybenor.glbz.R.id.tvTitle)?.text = titles[index]
        } else if (ent.code == WidgetType.Calender_Student_42.code) {
            root.findViewById<TextView>(R.id.tvText1)?.text = characters[index][0]
            root.findViewById<TextView>(R.id.tvText2)?.text = characters[index][1]
            root.findViewById<TextView>(R.id.tvText3)?.text = characters[index][2]
            root.findViewById<TextView>(R.id.tvText4)?.text = characters[index][3]
            root.findViewById<TextView>(R.id.tvPinyin1)?.text = pinyins[index][0]
            root.findViewById<TextView>(R.id.tvPinyin2)?.text = pinyins[index][1]
            root.findViewById<TextView>(R.id.tvPinyin3)?.text = pinyins[index][2]
            root.findViewById<TextView>(R.id.tvPinyin4)?.text = pinyins[index][3]
        }
    }
}
