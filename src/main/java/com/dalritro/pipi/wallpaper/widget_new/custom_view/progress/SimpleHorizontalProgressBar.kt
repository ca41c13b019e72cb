/*
 * Keeps a clamped percent and an optional drawable, and each setter invalidates the view. onDraw
 * fills the padded area from the left edge to the width the percent gives.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.progress

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View

/** A bar filled from the left to its progress (0-100), with the given drawable, else in white. */
class SimpleHorizontalProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private var progress = 0f
    private var progressBarDrawable: Drawable? = null

    fun setProgress(progress: Float) {
        // Values outside 0-100 are clamped, so -5 draws empty and 150 draws full.
        this.progress = progress.coerceIn(0f, 100f)
        invalidate()
    }

    fun setProgress(progress: Int) = setProgress(progress.toFloat())

    fun setProgressBarDrawable(drawable: Drawable?) {
        progressBarDrawable = drawable
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Right edge of the fill: width 200, padding 10 on each side and progress 50 give 10 + 180
        // * 50 / 100 = 100.
        val right = paddingLeft + (width - paddingLeft - paddingRight) * progress / 100f
        val drawable = progressBarDrawable
        if (drawable != null) {
            // The drawable is stretched over the filled part only; right is cut to whole pixels
            // here.
            drawable.setBounds(paddingLeft, paddingTop, right.toInt(), height - paddingBottom)
            drawable.draw(canvas)
        } else {
            canvas.drawRect(paddingLeft.toFloat(), paddingTop.toFloat(), right, (height - paddingBottom).toFloat(), paint)
        }
    }
}
