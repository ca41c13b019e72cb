/*
 * Draws a lock cell's text label centred on the cell's point, acting as the cell drawer for the
 * text lock. One lazily created paint holds an 18sp text size. Each call recolours it from the
 * state code. A state that matches neither NORMAL nor RESET keeps whatever colour the previous
 * call left.
 */
package com.dalritro.pipi.wallpaper.textlock.base

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.TextUtils
import android.util.Log
import com.blankj.utilcode.util.ConvertUtils
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import com.dalritro.pipi.wallpaper.textlock.widget.TextLockStyle
import unnamed.CellDrawer
import unnamed.CipherStrings
import unnamed.ColorStyle
import unnamed.LockCell

open class DefaultLockerCellTextView(val cell: ColorStyle) : CellDrawer {

    private val paint: Paint by lazy {
        Paint().apply {
            textSize = ConvertUtils.sp2px(18f).toFloat()
            color = Color.parseColor(CipherStrings.decodeText(""))
        }
    }

    /**
     * Reading paint here forces the lazy paint to be built when the object is constructed.
     */
    init {
        paint.style = Paint.Style.FILL
    }
    override fun drawCell(
        canvas: Canvas,
        lockCell: LockCell,
        isTouched: Boolean,
        mode: LockViewMode,
        state: Int
    ) {
        // The saved count lets restoreToCount undo any canvas changes made during drawing.
        val saved = canvas.save()

        if (state == TextLockStyle.NORMAL.code) {
            paint.color = Color.parseColor(CipherStrings.decodeText(""))
        } else if (state == TextLockStyle.RESET.code) {
            paint.color = Color.parseColor(CipherStrings.decodeText(""))
        }
        if (!TextUtils.isEmpty(lockCell.text)) {
            // Half the measured width is subtracted from x to centre the text horizontally; for
            // example, a width of 40 at x = 100 starts drawing at 60.
            val width: Float = paint.measureText(lockCell.text)
            // 画文字
            Log.i(CipherStrings.decodeText(""), CipherStrings.decodeText("") + paint.fontMetrics.descent + CipherStrings.decodeText("") + paint.fontMetrics.ascent)
            // baseline that centres the text vertically on the cell
            val topY = lockCell.y + (paint.fontMetrics.descent - paint.fontMetrics.ascent) / 2 - paint.fontMetrics.bottom

            Log.i(CipherStrings.decodeText(""), CipherStrings.decodeText("") + topY)
            // The !! is covered by the isEmpty check above, which also treats null as empty.
            canvas.drawText(lockCell.text!!, lockCell.x - width/2, topY, paint)
        }

        // 恢复画布
        canvas.restoreToCount(saved)
    }
}
