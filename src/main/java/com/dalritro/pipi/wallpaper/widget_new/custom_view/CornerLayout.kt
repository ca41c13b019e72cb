/*
 * Inflates a quick-start app bar and clips its drawing to a rounded rectangle, adding a black
 * stroke around that shape while the view is selected. The corner radius comes from the first
 * CornerLayout styleable attribute or from setRadius. clipPath is rebuilt from the measured size
 * in both onSizeChanged and setRadius.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getPixelSize

class CornerLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1,
) : RelativeLayout(context, attrs, defStyleAttr) {

    private var radius : Int = 0
    private val clipPath = Path()

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_quick_start_app_bar, this)
        attrs?.let {
            val array = context.obtainStyledAttributes(it, R.styleable.CornerLayout)
            // Index 0 of the CornerLayout styleable; the default of 0 gives square corners.
            radius = array.getDimensionPixelOffset(0, 0)
            array.recycle()
        }
    }

    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        style = Paint.Style.STROKE
        strokeWidth = context.getPixelSize(R.dimen.pipi_dp_4).toFloat()
    }

    override fun dispatchDraw(canvas: Canvas?) {
        // Clipping before super.dispatchDraw keeps the children inside the rounded shape, and the
        // border is drawn afterwards so it sits on top.
        canvas?.clipPath(clipPath)
        super.dispatchDraw(canvas)

        if (isSelected) {
            // The clip is still active here, so only the inner half of the pipi_dp_4 stroke width
            // is visible.
            canvas?.drawPath(clipPath, borderPaint)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        clipPath.reset()
        clipPath.addRoundRect(
            RectF(0f, 0f, measuredWidth.toFloat(), measuredHeight.toFloat()),
            radius.toFloat(), radius.toFloat(), Path.Direction.CW
        )
    }

    /**
     * Uses measuredWidth and measuredHeight, so a call before the first measure builds a zero-size
     * path until onSizeChanged rebuilds it; the new radius appears on the next draw.
     */
    fun setRadius(newRadius: Int) {
        radius = newRadius
        clipPath.reset()
        clipPath.addRoundRect(
            RectF(0f, 0f, measuredWidth.toFloat(), measuredHeight.toFloat()),
            radius.toFloat(), radius.toFloat(), Path.Direction.CW
        )
    }
}
