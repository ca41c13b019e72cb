/*
 * A TextClock that sets its text once during construction. It formats the current time with the
 * 12- or 24-hour pattern that matches the system setting, and falls back to the other pattern when
 * the preferred one is null. Child lookups by id are kept in a map, which subclasses may replace.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.text.format.DateFormat
import android.util.AttributeSet
import android.view.View
import android.widget.TextClock
import java.util.Calendar
import java.util.TimeZone

open class WidgetTextClock @JvmOverloads constructor(

    context: Context,

    attrs: AttributeSet? = null,

    defStyle: Int = -1

) : TextClock(context, attrs, defStyle) {

    val viewCache = mutableMapOf<Int, View?>()

    open fun clearViewCache() {
        viewCache.clear()
    }

    open fun findCachedViewById(id: Int): View? {
        // A stored null counts as absent for getOrPut, so ids with no view are searched again on
        // each call.
        return viewCache.getOrPut(id) {
            findViewById<View>(id)?.also {
                viewCache[id] = it
            }
        }
    }

    init {

        // Running this in init means the text holds a formatted time as soon as the view exists.
        updateFormattedTime()

    }


    private fun updateFormattedTime() {

        val use24 = is24HourModeEnabled

        // In 24-hour mode with a null 24-hour pattern and a 12-hour pattern of h:mm aa, the
        // fallback below picks h:mm aa.
        var chooseFormat = if (use24) getFormat24Hour() else getFormat12Hour()

        val format12 = getFormat12Hour()

        val format24 = getFormat24Hour()

        if (chooseFormat == null) {

            if (format12 == null && format24 == null) {

                // With neither pattern available, the text is left untouched.
                return

            }

            chooseFormat = if (use24) {

                format24 ?: format12

            } else {

                format12 ?: format24

            }

        }

        // This uses the clock's own time zone ID when one is set, otherwise the device default.
        val cal = if (timeZone != null) {

            Calendar.getInstance(TimeZone.getTimeZone(timeZone))

        } else {

            Calendar.getInstance()

        }

        cal.timeInMillis = System.currentTimeMillis()

        text = DateFormat.format(

            chooseFormat,

            cal

        )

    }

}
