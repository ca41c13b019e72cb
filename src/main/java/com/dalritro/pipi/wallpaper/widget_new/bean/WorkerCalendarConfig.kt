/*
 * Holds one mutable text colour and builds a default instance with black text through two
 * equivalent companion factory methods.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean

import unnamed.CipherStrings

@Keep
data class WorkerCalendarConfig(
    var textColor: ColorBean) {
    override fun toString(): String {
        return "${CipherStrings.decodeText("")}$textColor${")"}"
    }

    companion object WorkerCalendarConfigFactory {
        /**
         * Delegates to createDefault, so both names give a new, separate instance on every call.
         */
        fun defaultConfig(): WorkerCalendarConfig = createDefault()

        fun createDefault(): WorkerCalendarConfig {
            return WorkerCalendarConfig(
                textColor = ColorBean(Color.BLACK, true)
            )
        }
    }
}
