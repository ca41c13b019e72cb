/*
 * Keeps a clamped percent and two colours. onDraw fills the padded oval with the background
 * colour, then paints the completed part over it as a pie wedge.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.progress

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/** A round progress (0-100) drawn as a pie sector from twelve o'clock: the part done over the rest of the disc. */
class SimpleSectorProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val bounds = RectF()
    private var progress = 0f
    private var progressBarColor = Color.WHITE
    /**
     * The default background is white at alpha 77 out of 255, about 30 percent opaque.
     */
    private var backgroundProgressBarColor = Color.argb(77, 255, 255, 255)

    fun setProgress(progress: Float) {
        this.progress = progress.coerceIn(0f, 100f)
        invalidate()
    }

    fun setProgress(progress: Int) = setProgress(progress.toFloat())

    fun setProgressBarColor(color: Int) {
        progressBarColor = color
        invalidate()
    }

    fun setBackgroundProgressBarColor(color: Int) {
        backgroundProgressBarColor = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        bounds.set(
            paddingLeft.toFloat(), paddingTop.toFloat(),
            (width - paddingRight).toFloat(), (height - paddingBottom).toFloat()
        )
        paint.color = backgroundProgressBarColor
        canvas.drawOval(bounds, paint)
        paint.color = progressBarColor
        // Starts at -90 degrees, twelve o'clock, and sweeps clockwise 3.6 degrees per percent: 25
        // gives 90 degrees and 100 gives the full 360. useCenter true draws a wedge instead of an
        // arc.
        canvas.drawArc(bounds, -90f, progress * 3.6f, true, paint)
    }
}
