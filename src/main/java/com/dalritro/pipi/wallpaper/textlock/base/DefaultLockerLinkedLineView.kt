/*
 * Strokes the line that joins linked lock cells in selection order, plus a trailing segment to the
 * moving finger position. Each entry in linkedIds is an index into models. The path starts at the
 * first valid index and runs through the rest with a 24-pixel stroke.
 */
package com.dalritro.pipi.wallpaper.textlock.base

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import androidx.annotation.ColorInt
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import unnamed.CipherStrings
import unnamed.ColorStyle
import unnamed.LinkedLineDrawer
import unnamed.LockCell

open class DefaultLockerLinkedLineView(val cell: ColorStyle) : LinkedLineDrawer {

    private val paint: Paint by lazy { Paint().apply { strokeWidth = 24f } }

    @ColorInt
    private fun getColorByState(isTouched: Boolean): Int {
        return if (isTouched) {
            Color.parseColor(CipherStrings.decodeText(""))
        } else {
            Color.parseColor(CipherStrings.decodeText(""))
        }
    }

    init {
        paint.style = Paint.Style.STROKE
    }
    override fun drawLinkedLine(
        canvas: Canvas,
        linkedIds: MutableList<Int>,
        models: MutableList<LockCell>,
        movingX: Float,
        movingY: Float,
        showArrow: Boolean,
        mode: LockViewMode,
        state: Int
    ) {
        // With nothing linked or no cells there is no path to draw, so the call returns before
        // touching the canvas.
        if (linkedIds.isNullOrEmpty() || models.isNullOrEmpty()) {
            return
        }
        val saved = canvas.save()

        val path = Path()
        // This stays true until the first valid cell is placed, so that cell moves the pen and
        // later cells draw lines.
        var hasSet = true
        linkedIds.forEach {
            // Ids outside models are skipped instead of throwing.
            if (it in 0 until models.size) {
                models[it].let { mode ->
                    if (hasSet) {
                        hasSet = false
                        path.moveTo(mode.x, mode.y)
                    } else {
                        path.lineTo(mode.x, mode.y)
                    }
                }
            }
        }
        // A moving point of exactly (0,0) counts as absent, so a finger at the origin gets no
        // trailing segment. The segment also stops once 9 cells are linked.
        if ((movingX != 0f || movingY != 0f) && linkedIds.size < 9) {
            path.lineTo(movingX, movingY)
        }
        // showArrow is passed as the touched flag that picks the line colour.
        paint.color = getColorByState(showArrow)

        canvas.drawPath(path, paint)

        canvas.restoreToCount(saved)
    }

    companion object {
        private val TAG = CipherStrings.decodeText("")
    }
}
