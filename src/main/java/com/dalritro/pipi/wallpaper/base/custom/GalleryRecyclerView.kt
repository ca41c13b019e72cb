/*
 * Scales each child as it is drawn: children near the horizontal center of the list are drawn at
 * full size, and the scale drops linearly toward minScale as they move to either edge. The scale
 * is recomputed from the child's left position on every draw, so scrolling alone updates it.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import unnamed.CipherStrings

/**
 * 自定义 - 提供缩放效果的RecyclerView
 */
class GalleryRecyclerView : RecyclerView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    // 控件最小缩放系数
    private val minScale = 0.5f

    override fun drawChild(canvas: Canvas, child: View, drawingTime: Long): Boolean {
        val width = child.width - child.paddingLeft - child.paddingRight
        val height = child.height - child.paddingTop - child.paddingBottom
        val parentWidth = this.width
        // When the list is no wider than the child, nothing can scroll, so the child is drawn with
        // whatever scale it already has.
        if (parentWidth <= child.width) { //不可滚动
            return super.drawChild(canvas, child, drawingTime)
        }
        val voffset = (parentWidth - width) / 2
        var position = 0
        position = child.left
        Log.d(
            CipherStrings.decodeText(""),
                CipherStrings.decodeText("") + child.hashCode()  + CipherStrings.decodeText("") +  position
        )
        Math.abs(position - voffset)

        // 子项越靠近中心缩放越接近1，两侧最小为minScale
        val scale = 2 * (1 - minScale) * (if (position <= voffset) position + width else parentWidth - position) / (parentWidth + width) + minScale
        // The pivot is half the unpadded content size, integer-divided and measured from the
        // child's left and top edges.
        child.pivotX = (width / 2).toFloat()
        child.pivotY = (height / 2).toFloat()
        child.scaleX = scale
        child.scaleY = scale
        return super.drawChild(canvas, child, drawingTime)
    }

}
