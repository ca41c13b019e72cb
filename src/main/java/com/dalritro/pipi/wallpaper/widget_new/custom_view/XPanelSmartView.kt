/*
 * Shows a panel with the date and time, battery level, a custom text and an optional avatar. Date
 * and time are written once, at construction; the rest arrive through property setters that update
 * views immediately, and textColor repaints four text views with a gradient from that color to a
 * fixed accent color.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.text.format.DateFormat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.CustomAvatarBean
import java.util.Calendar
import kotlinx.android.synthetic.main.view_xpanel_smart.view.*

class XPanelSmartView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
    // Parsed once per view and used as the end color of every text gradient.
    private val accentColor = Color.parseColor(unnamed.CipherStrings.decodeText(""))

    init {
        LayoutInflater.from(context).inflate(R.layout.view_xpanel_smart, this)
        updateDateTime()
    }

    private fun updateDateTime() {
        Calendar.getInstance().apply {
            timeInMillis = System.currentTimeMillis()
        }.also {
            tvDate
                .text =
                DateFormat.format(unnamed.CipherStrings.decodeText(""), it)
            tvTime
                .text =
                DateFormat.format(unnamed.CipherStrings.decodeText(""), it)
        }
    }

    var avatar: CustomAvatarBean? = null
        set(avatarBean) {
        // Assigning null returns before any change, keeping the previous avatar and its
        // visibility.
        field = avatarBean ?: return
        ivAvatar.visibility = VISIBLE
        // An itemType of 1 looks up a bundled image by resName and keeps the old image if none
        // matches; 0 loads from filePath; -1 hides the avatar; any other value only makes it
        // visible.
        when (avatarBean.itemType) {
            1 -> {
                unnamed.DesktopAudioOverlay.findCustomAvatarByResName(avatarBean.resName)
                    ?.let { ivAvatar.setImageResource(it.resId) }
            }

            0 -> {
                //设置路径
                unnamed.ChatShareHelper.setImageFromPath(
                    avatarBean.filePath,
                    ivAvatar
                )
            }

            -1 -> {
                ivAvatar.visibility = GONE
            }
        }
    }

    var battery: Int = 0
        set(battery) {
        field = battery
        tvBattery.text = "$battery%"
        // No clamping is done: 75 shows as 75% with progress 75f.
        pbBattery.progress = battery.toFloat()
    }

    var text: String = ""
        set(text) {
        field = text
        tvText.text = text
    }

    var textColor: Int = 0
        set(startColor) {
        field = startColor
        tvText.setGradientColors(
            intArrayOf(startColor, accentColor)
        )
        tvBattery.setGradientColors(
            intArrayOf(startColor, accentColor)
        )
        tvDate.setGradientColors(
            intArrayOf(startColor, accentColor)
        )
        tvTime.setGradientColors(
            intArrayOf(startColor, accentColor)
        )
    }
}

/** Paints the text with a left-to-right gradient of [colors]. */
private fun TextView.setGradientColors(colors: IntArray) {
    // Empty text measures 0, and raising it to 1 keeps the gradient from having zero length.
    val width = paint.measureText(text.toString()).coerceAtLeast(1f)
    // Null positions spread the colors evenly; CLAMP extends the edge colors past the measured
    // width.
    paint.shader = LinearGradient(0f, 0f, width, 0f, colors, null, Shader.TileMode.CLAMP)
    invalidate()
}
