/*
 * Holds the student calendar widget's gender flag and text colour. createDefault, which
 * defaultConfig also calls, gives gender 0 and black text.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean

/**
 * 学生日历
 */
@Keep
data class StudentCalendarConfig(
    var gender: Int,                            // 性别 0：男  1：女
    var textColor: ColorBean
) {

    companion object {
        fun defaultConfig(): StudentCalendarConfig = createDefault()

        fun createDefault(): StudentCalendarConfig {
            return StudentCalendarConfig(
                gender = 0,
                textColor = ColorBean(Color.BLACK, true)
            )
        }
    }


    /**
     * Only 0 counts as a boy. A value of 1, or any other number, returns false.
     */
    fun isBoy(): Boolean {
        return gender == 0
    }
}
