/*
 * Draws one lock-grid cell as a circle, using a single Paint that every call reuses. draw saves
 * the canvas and picks a style from textLockStyle: NORMAL draws a stroked ring and RESET draws a
 * filled disk. Any other code draws nothing, and the canvas is still restored. Each helper resets
 * the Paint's style and color before drawing, because the values from the previous call stay on
 * the shared object.
 */
package com.dalritro.pipi.wallpaper.textlock.base

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import com.blankj.utilcode.util.ConvertUtils
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import com.dalritro.pipi.wallpaper.textlock.widget.TextLockStyle
import unnamed.Cell
import unnamed.CellView
import unnamed.CipherStrings
import unnamed.ColorStyle

open class DefaultLockerNormalCellView(
    val config: ColorStyle
) : CellView {
    /**
     * Built on first access, and the init block touches it, so it exists once construction
     * finishes.
     */
    private val paint by lazy {
        Paint().apply {
            isDither = true
            isAntiAlias = true
            strokeJoin = Paint.Join.ROUND
            strokeCap = Paint.Cap.ROUND
            color = Color.parseColor(CipherStrings.decodeText(""))
        }
    }

    init {
        paint.style = Paint.Style.FILL
    }

    private fun drawFilled(canvas: Canvas, cell: Cell, state: LockViewMode) {
        paint.style = Paint.Style.FILL
        paint.color = Color.parseColor(CipherStrings.decodeText(""))
        canvas.drawCircle(cell.x, cell.y, cell.radius, paint)
    }

    private fun drawStroked(canvas: Canvas, cell: Cell, state: LockViewMode) {
        paint.style = Paint.Style.STROKE
        // Converts 4dp to pixels on every call, so the result depends on screen density; at
        // density 2 it gives 8px.
        paint.strokeWidth = ConvertUtils.dp2px(4f).toFloat()
        paint.color = Color.parseColor(CipherStrings.decodeText(""))
        canvas.drawCircle(cell.x, cell.y, cell.radius, paint)
    }


    override fun draw(canvas: Canvas, cell: Cell, state: LockViewMode, textLockStyle: Int) {
        // restoreToCount with this token undoes any canvas state changed while drawing.
        val save = canvas.save()
        when (textLockStyle) {
            TextLockStyle.NORMAL.code -> {
                drawStroked(canvas, cell, state)
            }
            TextLockStyle.RESET.code -> {
                drawFilled(canvas, cell, state)
            }
        }
        canvas.restoreToCount(save)
    }
}
