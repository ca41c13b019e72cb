/*
 * Lays out a horizontal, centred row in code: an 18dp icon, white text, then an 18dp spinner.
 * Callers set the text and icon, then switch between idle and loading with startLoading and
 * stopLoading, or with their aliases setPinning and resetState. iconVisibility carries the
 * requested icon state across a loading phase so that stopLoading can restore it.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.blankj.utilcode.util.SizeUtils

/**
 * The widget screens' action button ("add to desktop", "save", "apply"): its text, an optional icon before it (the
 * reward-ad or VIP mark of a locked widget), and a spinner that stands in for both while the system pins a widget.
 */
class AddWidgetButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val iconView = ImageView(context).apply { visibility = View.GONE }
    private val textView = TextView(context).apply { setTextColor(Color.WHITE) }
    private val progressBar = ProgressBar(context).apply { visibility = View.GONE }
    /**
     * Holds the last visibility asked for through setIconVisible, so that stopLoading returns the
     * icon to it and a loading phase never loses the request.
     */
    private var iconVisibility = View.GONE

    /** The icon's drawable resource. */
    @set:JvmName("assignIcon")
    var icon: Int = 0
        set(value) {
            field = value
            iconView.setImageResource(value)
        }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        val iconSize = SizeUtils.dp2px(18f)
        // Child order fixes the layout: icon, then text, then spinner, with a 4dp gap after the
        // icon.
        addView(iconView, LayoutParams(iconSize, iconSize).apply { marginEnd = SizeUtils.dp2px(4f) })
        addView(textView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(progressBar, LayoutParams(iconSize, iconSize))
    }

    /**
     * Kotlin would also name the property setter setIcon(int), so the setter is renamed assignIcon
     * on the JVM and both calls stay available from Java.
     */
    fun setIcon(resId: Int) {
        icon = resId
    }

    /** View.VISIBLE or View.GONE: whether the icon shows (it stays hidden while loading). */
    fun setIconVisible(visibility: Int) {
        iconVisibility = visibility
        // While the spinner shows, the value is only stored; applying it now would put the icon
        // beside the spinner.
        if (progressBar.visibility != View.VISIBLE) iconView.visibility = visibility
    }

    fun setText(text: CharSequence) {
        textView.text = text
    }

    /** Shows the spinner in place of the icon and text, and takes no more clicks until [stopLoading]. */
    fun startLoading() {
        progressBar.visibility = View.VISIBLE
        iconView.visibility = View.GONE
        textView.visibility = View.GONE
        // Disabled, so no further clicks arrive until stopLoading enables the button again.
        isEnabled = false
    }

    fun stopLoading() {
        progressBar.visibility = View.GONE
        iconView.visibility = iconVisibility
        textView.visibility = View.VISIBLE
        isEnabled = true
    }

    /** Waiting for the system to place the widget on the desktop. */
    fun setPinning() = startLoading()

    fun resetState() = stopLoading()
}
