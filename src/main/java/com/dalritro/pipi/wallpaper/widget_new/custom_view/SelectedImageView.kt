/*
 * Image view that outlines itself with a black rounded border while selected. The rounded path is
 * rebuilt from the view size on every size change and stroked in onDraw after the image, without
 * clipping the image. It also keeps a cache of views looked up by ID.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getPixelSize
import java.util.LinkedHashMap

class SelectedImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        style = Paint.Style.STROKE
        strokeWidth = getPixelSize(context, R.dimen.pipi_dp_4).toFloat()
    }

    private val clipPath = Path()

    /**
     * The border is drawn after super, so it sits on top of the image.
     */
    public override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        if (isSelected) {
            canvas?.drawPath(clipPath, borderPaint)
        }

    }

    public override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        clipPath.reset()
        // The path spans the full view bounds with 8dp corners.
        clipPath.addRoundRect(
            RectF(
                0f, 0f, w * 1f, h * 1f
            ),
            getPixelSize(context, R.dimen.pipi_dp_8).toFloat(),
            getPixelSize(context, R.dimen.pipi_dp_8).toFloat(),
            Path.Direction.CW
        )
    }

    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    fun clearViewCache() {
        viewCache.clear()
    }

    // 先查缓存，找不到再 findViewById，找到的结果放入缓存
    fun findCachedViewById(viewId: Int): View? {
        // An ImageView has no children, so findViewById returns either this view or null; misses
        // are never cached.
        var view = viewCache[viewId]
        if (view == null) {
            view = findViewById<View>(viewId)
            if (view != null) {
                viewCache[viewId] = view
            }
        }
        return view
    }



}
