/*
 * Lets the user pick a 12- or 24-hour clock through two radio buttons and reports real changes to
 * a TimeFormatListener. checkedId remembers the last selected button, starting at rb24, so the
 * listener fires only when a different button becomes checked.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.RadioGroup
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

/**
 * @description 配置挂件-关于clock的修改
 */
class ClockTimeFormatView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    var listener: TimeFormatListener? = null
    private val radioGroup by lazy { findViewById<RadioGroup>(R.id.radioGroup) }
    private var checkedId = R.id.rb24

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_time_format_select, this)

        radioGroup.setOnCheckedChangeListener { _, _ ->
            val indexChecked = radioGroup.checkedRadioButtonId
            // -1 appears while clearCheck runs; the comparison with checkedId also silences the
            // check call in applyTimeFormat, because checkedId is set first.
            if (indexChecked != -1 && indexChecked != checkedId) {
                checkedId = indexChecked
                listener?.let { it.onTimeFormatChanged(checkedId == R.id.rb24) }
            }
        }
    }

    fun applyTimeFormat(timeFormat: EditConfig.TimeFormat) {
        radioGroup.clearCheck()
        checkedId = if (timeFormat.is24HourFormat) R.id.rb24 else R.id.rb12
        radioGroup.check(checkedId)
    }

    interface TimeFormatListener {
        fun onTimeFormatChanged(is24Hour: Boolean)
    }
}
