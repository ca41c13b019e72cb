/*
 * Displays a duration as separate hour, minute and second fields inside a RelativeLayout. The
 * child layout is chosen from the view's TimerText styleable attribute, and its inflation is
 * posted to the view's message queue. setTime also posts its work, so a call made right after
 * construction is queued behind the inflation and finds the text views in place.
 */
package com.dalritro.pipi.wallpaper.act.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import unnamed.CipherStrings

class TimerTextView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null
) : RelativeLayout(context, attr) {
    init {
        val typeArray = context.obtainStyledAttributes(attr, R.styleable.TimerText)
        // Reads the first attribute of the TimerText styleable; if it is absent, a decoded default
        // style name is used.
        val type = typeArray.getString(0) ?: CipherStrings.decodeText("")
        post {
            inflateStyle(type)
        }
    }

    private fun inflateStyle(type: String) {
        // Only the two recognized style names inflate a layout; any other value leaves the view
        // without children.
        if (type == CipherStrings.decodeText("")) {
            LayoutInflater.from(context).inflate(R.layout.layout_timer_count, this)
        } else if (type == CipherStrings.decodeText("")) {
            LayoutInflater.from(context).inflate(R.layout.layout_timer_count_style_1, this)
        }
    }

    private fun showDuration(duration: Long) {
        // Negative durations are clamped to zero; hours are not wrapped at 24.
        val newDuration = if (duration < 0L) 0L else duration
        // Worked example: 3,725,000 ms gives hour 1, leaving 125,000 ms, which gives minutes 2 and
        // seconds 5.
        val hour = newDuration / (1000L * 60L * 60L)
        // Values below 10 get a decoded prefix string prepended before display.
        findViewById<TextView>(R.id.tvHour).text = if (hour >= 10) hour.toString() else CipherStrings.decodeText("") + hour
        val hourMills = newDuration % (1000L * 60L * 60L)
        val minutes = hourMills / (1000L * 60L)
        findViewById<TextView>(R.id.tvMinute).text = if (minutes >= 10) minutes.toString() else CipherStrings.decodeText("") + minutes
        val minuteMills = hourMills % (1000L * 60L)
        val seconds = minuteMills / (1000)
        findViewById<TextView>(R.id.tvSecond).text = if (seconds >= 10) seconds.toString() else CipherStrings.decodeText("") + seconds
    }

    /**
     * Takes a duration in milliseconds; posting keeps the update behind the layout inflation
     * queued in init.
     */
    fun setTime(time: Long) {
        post {
            showDuration(time)
        }
    }
}
