/*
 * A compound view that edits a memorial-day setting, with a radio group for the repeat cycle and a
 * date row that opens a bottom picker dialog. setMemorialDaySetting must be called first, because
 * the radio handler, the picker callback and the date text all act only on the stored setting.
 * Each user edit writes into that same setting object, refreshes the date text and notifies the
 * listener.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.TimeUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import java.util.Calendar
import unnamed.CipherStrings
import com.bigkoo.pickerview.builder.TimePickerBuilder

class MemorialDaySettingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    /**
     * Notified after the cycle or date of the stored setting changes from user input, not when a
     * setting is loaded.
     */
    interface SettingChangeListener {
        fun onSettingChanged()
    }

    private val rgCycleTime: RadioGroup by lazy { findViewById(R.id.rgCycleTime) }
    private val tvTime: TextView by lazy { findViewById(com.sybenor.glbz.R.id.tvTime) }

    var listener: SettingChangeListener? = null

    private var memorialDaySetting: EditConfig.MemorialDaySetting? = null
    /**
     * Mirrors the radio group's selection so the picker can choose its columns and the change
     * handler can skip events that change nothing.
     */
    private var checkedCycleId: Int = R.id.rbNoRepeating

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_custom_memorial_day_setting, this)
        rgCycleTime.setOnCheckedChangeListener { group, _ ->
            val checkedId = group.checkedRadioButtonId
            // Ignores the NO_ID event fired by clearCheck and the event for the id that
            // setMemorialDaySetting stored before calling check, so loading a setting neither
            // rewrites cycleTime nor notifies the listener.
            if (checkedId == View.NO_ID || checkedId == checkedCycleId) return@setOnCheckedChangeListener
            checkedCycleId = checkedId
            // Cycle codes: 0 = no repeat, 1 = yearly, 2 = monthly, 3 = weekly
            memorialDaySetting?.cycleTime = when (checkedId) {
                R.id.rbPreMonth -> 2
                R.id.rbPreWeek -> 3
                R.id.rbPreYear -> 1
                else -> 0
            }
            updateTimeText()
            listener?.onSettingChanged()
        }
        findViewById<ConstraintLayout>(R.id.clTime).setOnClickListener { showDatePicker(context) }
    }

    /**
     * Keeps a reference rather than a copy, so later edits change the caller's object.
     */
    fun setMemorialDaySetting(setting: EditConfig.MemorialDaySetting) {
        this.memorialDaySetting = setting
        rgCycleTime.clearCheck()
        // Any unknown cycle code, for example 7, maps to the no-repeat button.
        checkedCycleId = when (setting.cycleTime) {
            1 -> R.id.rbPreYear
            2 -> R.id.rbPreMonth
            3 -> R.id.rbPreWeek
            else -> R.id.rbNoRepeating
        }
        rgCycleTime.check(checkedCycleId)
        updateTimeText()
    }

    private fun updateTimeText() {
        // Leaves the text unchanged while no setting is loaded.
        memorialDaySetting ?: return
        // The format pattern depends on the cycle code, so a yearly date is shown differently from
        // a one-off date.
        tvTime.text = TimeUtils.millis2String(
            memorialDaySetting!!.time, when (memorialDaySetting!!.cycleTime) {
                1 -> CipherStrings.decodeText("")
                2 -> CipherStrings.decodeText("")
                3 -> CipherStrings.decodeText("")
                else -> CipherStrings.decodeText("")
            }
        )
    }

    private fun showDatePicker(context: Context) {
        // Runs when returnData is called from the confirm button below, storing the picked date in
        // millis.
        val pvTime = TimePickerBuilder(context) { date, _ ->
            memorialDaySetting?.time = date.time
            updateTimeText()
            listener?.onSettingChanged()
        }
            .setLayoutRes(R.layout.dialog_widget_custom_memorial_day_setting) {

            }
            .setType(
                when (checkedCycleId) {
                    R.id.rbNoRepeating -> booleanArrayOf(true, true, true, false, false, false)
                    // For a yearly cycle the first column, the year, is hidden, and only month and
                    // day are picked.
                    R.id.rbPreYear -> booleanArrayOf(false, true, true, false, false, false)
                    else -> booleanArrayOf(true, true, true, false, false, false)
                }
            )
            .apply {
                val calendar = Calendar.getInstance()
                // Opens on the stored date, or on the current time when no setting is loaded.
                calendar.timeInMillis = memorialDaySetting?.time ?: System.currentTimeMillis()
                setDate(calendar)
            }
            .setDialog(true)
            .setOutSideCancelable(true)
            .setCancelable(false)
            .setCenterLabel(true)
            .build()

        // The custom layout supplies its own confirm button, so it has to be wired to deliver the
        // date and close the dialog.
        pvTime.findViewById(com.sybenor.glbz.R.id.tvConfirm).setOnClickListener {
            pvTime.returnData()
            pvTime.dismiss()
        }

        pvTime.findViewById(com.sybenor.glbz.R.id.bg).setOnClickListener {
        }
        val mDialog = pvTime.getDialog()
        val dialogWindow = mDialog.window
        if (dialogWindow != null) {
            dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim) //修改动画样式
            dialogWindow.setGravity(Gravity.BOTTOM) //改成Bottom,底部显示
            val lp = dialogWindow.attributes
            lp.width = ScreenUtils.getScreenWidth()
        }
        pvTime.show()
    }

    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * Looks each id up once, e.g. a first call for tvTime searches the tree and later calls return
     * the stored view, while ids that are not found are never cached.
     */
    fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            } else {
                return null
            }
        }
        return view
    }

    fun clearViewCache() {
        viewCache.clear()
    }
}
