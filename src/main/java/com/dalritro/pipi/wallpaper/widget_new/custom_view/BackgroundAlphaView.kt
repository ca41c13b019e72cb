/*
 * Shows a seek bar for background transparency as a percentage and reports user changes to an
 * AlphaChangeListener. applyAlpha sets isOutCall before moving the bar, so the next
 * onProgressChanged only updates the percentage label, clears the flag and returns without calling
 * the listener. When a drag ends, an analytics event is recorded with the bar's progress and the
 * current widget state read from WidgetDetailAct.unlockState.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import unnamed.AnalyticsTracker
import unnamed.CipherStrings

class BackgroundAlphaView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    /**
     * Only one listener is kept, and setListeners replaces any earlier one; while it is null,
     * progress changes only update the label.
     */
    private var listener: AlphaChangeListener? = null

    // Set while the progress is changed from code, so the listener is not notified
    var isOutCall = false

    /**
     * The layout must be inflated first, because setupSeekBar looks up R.id.progress among the
     * inflated children.
     */
    init {
        inflateLayout()
        setupSeekBar()
    }

    private fun setupSeekBar() {
        findViewById<SeekBar>(R.id.progress).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                findViewById<TextView>(R.id.progressDisplay).text = "${progress}%"
                // A change made by applyAlpha is consumed here once; resetting the flag lets the
                // next user drag reach the listener again.
                if (isOutCall) {
                    isOutCall = false
                    return
                }
                listener?.onAlphaChanged(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // A missing unlock state, activity or widget code falls back to a default value,
                // and a null seek bar reports progress 0.
                AnalyticsTracker.track2(
                    eventName = CipherStrings.decodeText(""),
                    AnalyticsTracker.buildParams(
                        CipherStrings.decodeText(""),
                        CipherStrings.decodeText(""),
                        CipherStrings.decodeText(""),
                        CipherStrings.decodeText(""),
                        progress = seekBar?.progress ?: 0,
                        activityInfo = WidgetDetailAct.unlockState
                            ?.weakAct?.get()
                            ?.resolveButtonText() ?: "",
                        detailText = WidgetDetailAct.unlockState
                            ?.currentWidgetCode ?: "",
                    )
                )
            }
        })
    }

    private fun inflateLayout() {
        LayoutInflater
            .from(context)
            .inflate(R.layout.widget_detail_customization_background_transparent, this)
    }

    /**
     * A fixed height taken from the pipi_dp_50 dimension as whole pixels; it does not depend on
     * the inflated layout.
     */
    fun getLayoutHeight() = context.resources.getDimensionPixelOffset(R.dimen.pipi_dp_50)

    fun setListeners(listener: AlphaChangeListener) {
        this.listener = listener
    }

    /**
     * For example, alpha.alpha = 40 moves the bar to 40 and the label reads 40%, with no listener
     * call.
     */
    fun applyAlpha(alpha: EditConfig.Alpha) {
        isOutCall = true
        findViewById<SeekBar>(R.id.progress).progress = alpha.alpha
    }

    interface AlphaChangeListener {
        fun onAlphaChanged(alpha: Int)
    }
}
