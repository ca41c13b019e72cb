/*
 * Stacks a centre-cropped ImageView under a centred white TextView. Each setter stores one input
 * (state, background choice or alpha percent) and calls render. render redraws from all three
 * inputs, so the setters may come in any order and the last call always leaves a consistent panel.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.air_conditioner

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.widget_new.bean.AirConditionerWidgetState
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import unnamed.BackgroundColorLoader
import unnamed.ImageAlphaHelper

/**
 * The air conditioner's panel: the chosen background at the chosen alpha (0-100) and, while the air conditioner
 * is on, its set temperature; switched off, the panel shows none.
 */
open class AirConditionerControlView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    private val backgroundView = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
    private val temperatureView = TextView(context).apply { setTextColor(Color.WHITE) }
    /**
     * Starts from a default AirConditionerWidgetState until setState supplies one.
     */
    private var state = AirConditionerWidgetState()
    /**
     * Null until setBackgroundColor is called; until then render leaves the image alone.
     */
    private var backgroundChoose: BackgroundColorChoose? = null
    private var alphaPercent = 100

    init {
        addView(backgroundView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(temperatureView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    fun setState(state: AirConditionerWidgetState) {
        this.state = state
        render()
    }

    fun setBackgroundColor(choose: BackgroundColorChoose) {
        backgroundChoose = choose
        render()
    }

    /**
     * Takes a whole percent and is an overload, not View.setAlpha(float), so the view's own alpha
     * never changes.
     */
    fun setAlpha(alpha: Int) {
        alphaPercent = alpha
        render()
    }

    protected fun render() {
        // When the state is off, the text is emptied rather than hidden.
        temperatureView.text = if (state.state) state.temperature.toString() else ""
        backgroundChoose?.let { choose ->
            BackgroundColorLoader.loadBackgroundColor(context, backgroundView, choose) {
                // When the loader calls this lambda, the image is cleared.
                backgroundView.setImageDrawable(null)
            }
        }
        // Runs on every render, after the load is started, so the stored percent always reaches
        // the image.
        ImageAlphaHelper.applyAlpha(backgroundView, alphaPercent)
    }
}
