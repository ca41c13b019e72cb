/*
 * Draws 27 labels in equal-height rows and maps a touch's y position to a row. onDraw and
 * onTouchEvent share selectedIndex. It highlights the touched row, and the listener fires only
 * when the row changes. Lifting or cancelling the touch clears the highlight without notifying.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts.customize.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/** The A-Z (and #) strip beside an app list: touching or sliding over a letter hands it to the listener. */
class FastIndexView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    fun interface IFastIndexView {
        fun onSlide(selected: String)
    }

    /**
     * The 26 letters plus "#", 27 entries in all. List order is the top-to-bottom row order.
     */
    private val letters = ('A'..'Z').map { it.toString() } + "#"
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.DKGRAY
        textAlign = Paint.Align.CENTER
        // Converts 12 sp to pixels with scaledDensity, so the label size follows the user's font
        // scale.
        textSize = 12 * resources.displayMetrics.scaledDensity
    }
    private var listener: IFastIndexView? = null
    /**
     * -1 means no row is touched and none is drawn blue.
     */
    private var selectedIndex = -1

    fun setListener(listener: IFastIndexView?) {
        this.listener = listener
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val cellHeight = height.toFloat() / letters.size
        letters.forEachIndexed { index, letter ->
            paint.color = if (index == selectedIndex) Color.BLUE else Color.DKGRAY
            // Puts the baseline half a text size below the cell's middle, which roughly centers
            // the glyph. With cellHeight 20 and textSize 24, row 2's baseline is 40 + 22 = 62.
            canvas.drawText(letter, width / 2f, cellHeight * index + (cellHeight + paint.textSize) / 2f, paint)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                // For example, height 540 and y 100 give 100 / 540 * 27 = 5, which is "F". The
                // clamp keeps y at or past the bottom on "#" and negative y on "A".
                val index = (event.y / height * letters.size).toInt().coerceIn(0, letters.size - 1)
                // Moving within the same row neither redraws nor notifies again.
                if (index != selectedIndex) {
                    selectedIndex = index
                    invalidate()
                    listener?.onSlide(letters[index])
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                selectedIndex = -1
                invalidate()
            }
        }
        // Returning true for every event keeps this view as the touch target, so it receives MOVE
        // and UP after DOWN.
        return true
    }
}
