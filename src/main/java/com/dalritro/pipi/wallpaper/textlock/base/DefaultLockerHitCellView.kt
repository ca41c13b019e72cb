/*
 * Draws a lock cell's hit marker as two filled concentric circles. The outer circle uses the
 * cell's radius and the inner one a fixed 32-pixel radius, and each takes its colour from whether
 * the cell is touched.
 */
package com.dalritro.pipi.wallpaper.textlock.base

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import unnamed.CipherStrings
import unnamed.ColorStyle
import unnamed.HitCellDrawer
import unnamed.LockCell
import unnamed.LockerPaints

open class DefaultLockerHitCellView(val cell: ColorStyle) : HitCellDrawer {

    private val paint: Paint by lazy {
        LockerPaints.newPaint()
    }

    init {
        paint.style = Paint.Style.FILL
    }

    /**
     * The inner circle is drawn second, so it paints over the centre of the outer one.
     */
    override fun drawCell(
        canvas: Canvas,
        lockCell: LockCell,
        isTouched: Boolean,
        mode: LockViewMode,
        state: Int
    ) {
        val saved = canvas.save()
        paint.color = Color.parseColor(if (isTouched) CipherStrings.decodeText("") else CipherStrings.decodeText(""))
        canvas.drawCircle(lockCell.x, lockCell.y, lockCell.getRadius(), paint)
        paint.color = Color.parseColor(if (isTouched) CipherStrings.decodeText("") else CipherStrings.decodeText(""))
        canvas.drawCircle(lockCell.x, lockCell.y, 32f, paint)
        canvas.restoreToCount(saved) // 恢复画布
    }
}
