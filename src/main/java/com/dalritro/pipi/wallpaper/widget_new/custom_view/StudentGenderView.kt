/*
 * Radio-group picker for a student's gender that reports user changes as 0 for rbBoy and 1 for any
 * other button. checkedButtonId mirrors the last known choice. setGender updates it before
 * checking a button, so programmatic changes don't notify OnGenderChangedListener.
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
 * desc: 学生性别选择
 */
class StudentGenderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    private val radioGroup: RadioGroup by lazy {
        findViewById(R.id.radioGroup)
    }

    /**
     * Starts at rbBoy, so tapping rbBoy before any other choice gives no callback.
     */
    private var checkedButtonId: Int = R.id.rbBoy

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_student_gender_select, this)
        findViewById<RadioGroup>(R.id.radioGroup).setOnCheckedChangeListener { group, checkedId ->
            val id = group.checkedRadioButtonId
            // The clearCheck in setGender fires this with -1, which is skipped here.
            if (id != -1 && id != checkedButtonId) {
                checkedButtonId = id
                val isBoy = id == R.id.rbBoy
                listener?.onGenderChanged(if (isBoy) 0 else 1)
            }
        }
    }

    var listener: OnGenderChangedListener? = null

    fun setGender(gender: EditConfig.StudentGender) {
        radioGroup.clearCheck()
        checkedButtonId = if (gender.gender == 0) R.id.rbBoy else R.id.rbGril
        radioGroup.check(checkedButtonId)
    }

    interface OnGenderChangedListener {
        fun onGenderChanged(gender: Int)
    }
}
