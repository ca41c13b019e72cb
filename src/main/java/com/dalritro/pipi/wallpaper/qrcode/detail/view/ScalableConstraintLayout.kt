/*
 * Scales this layout and its direct children by a factor set from outside. setScaleFactor stores
 * the factor and requests layout. onMeasure then forces the layout to its base size times the
 * factor and, before measuring, rescales each child's size, margins, constraint limits and
 * TextView text size by the ratio of the new factor to the one last applied. lastScaleFactor
 * records the applied factor, so later passes leave children alone until the factor changes. The
 * base size is captured from the first size change, so until then measuring uses the parent's
 * specs unchanged.
 */
package com.dalritro.pipi.wallpaper.qrcode.detail.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import unnamed.CipherStrings
import unnamed.Logger2

/**
 * 可缩放的容器
 * 职责：接收缩放因子，统一调整所有子视图的尺寸和边距
 */
class ScalableConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val logTag = CipherStrings.decodeText("")

    // 缩放因子（外部传入，如二维码容器缩放到模板1.5倍，则为1.5）
    private var scaleFactor = 1.0f

    // 缓存最后一次缩放因子（避免重复处理）
    var lastScaleFactor = 1.0f

    // 原始尺寸标记（用于计算缩放后的尺寸）
    private var baseWidth = 0
    /**
     * Zero means the base size is not recorded yet; onMeasure scales only once both values are
     * positive.
     */
    private var baseHeight = 0

    /**
     * 设置缩放因子（外部统一控制）
     */
    fun setScaleFactor(scale: Float) {
        scaleFactor = scale
        // The new factor reaches the children only in onMeasure, so without this call they keep
        // their old params until some other layout pass happens.
        requestLayout() // 缩放后重新布局
    }

    fun getScaleFactor() = scaleFactor

    /**
     * 统一调整单个子视图的尺寸和边距
     */
    private fun applyScale(view: View) {
        // 如果缩放因子未变，跳过处理（避免重复计算）
        if (lastScaleFactor == scaleFactor) return
        // 子视图已按上次的缩放因子缩放过，这次只按两次之比缩放
        val scaleFactor = this.scaleFactor / lastScaleFactor

        // Children are expected to carry ConstraintLayout params, since every child of this layout
        // is cast here.
        val params = view.layoutParams as LayoutParams
        // 缩放原始尺寸（仅处理正数，跳过MATCH_PARENT/WRAP_CONTENT）
        if (params.width > 0) {
            // Example: the last applied factor is 1.0 and the new one is 1.5, so the ratio is 1.5
            // and 100px becomes 150. A later factor of 3.0 gives a ratio of 2.0, turning 150 into
            // 300.
            params.width = (params.width * scaleFactor).toInt()
        }
        if (params.height > 0) {
            params.height = (params.height * scaleFactor).toInt()
        }


        // 缩放原始边距（所有边距同步缩放）
        params.leftMargin = (params.leftMargin * scaleFactor).toInt()
        params.topMargin = (params.topMargin * scaleFactor).toInt()
        params.rightMargin = (params.rightMargin * scaleFactor).toInt()
        params.bottomMargin = (params.bottomMargin * scaleFactor).toInt()
        params.matchConstraintMaxWidth = (params.matchConstraintMaxWidth * scaleFactor).toInt()
        params.matchConstraintMaxHeight = (params.matchConstraintMaxHeight * scaleFactor).toInt()
        params.matchConstraintMinWidth = (params.matchConstraintMinWidth * scaleFactor).toInt()
        params.matchConstraintMinHeight = (params.matchConstraintMinHeight * scaleFactor).toInt()
        // Assigning the params back makes the view take up the edited values.
        view.layoutParams = params

        // Text size is in pixels and is scaled from its current value by the same ratio, so it
        // compounds in the same way as the params.
        if (view is TextView) {
            val text = view.text
            Logger2.instance.log(logTag, "${CipherStrings.decodeText("")}$text${CipherStrings.decodeText("")}${params.width}${CipherStrings.decodeText("")}${params.height}")
            // TextView特殊处理：按缩放因子调整字体大小
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, view.textSize * scaleFactor)
        }
    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // 已记录原始尺寸时，按原始尺寸 * 缩放因子计算总尺寸
        if (baseWidth > 0 && baseHeight > 0) {
            // Example: a base of 200x100 with a factor of 1.5 gives an EXACTLY spec of 300x150,
            // whatever the parent offered.
            val scaledWidth = (baseWidth * scaleFactor).toInt()
            val scaledHeight = (baseHeight * scaleFactor).toInt()

            // 强制使用缩放后的尺寸测量
            val newWidthSpec = MeasureSpec.makeMeasureSpec(scaledWidth, MeasureSpec.EXACTLY)
            val newHeightSpec = MeasureSpec.makeMeasureSpec(scaledHeight, MeasureSpec.EXACTLY)

            // 调整所有直接子视图的缩放（必须在measure前完成布局参数调整）
            for (i in 0 until childCount) {
                // This must run before super.onMeasure so that children are measured with their
                // rescaled params.
                applyScale(getChildAt(i))
            }

            // Updated only after the loop, so every child sees the old value while the ratio is
            // computed. Setting it earlier would make applyScale skip all of them.
            lastScaleFactor = scaleFactor
            super.onMeasure(newWidthSpec, newHeightSpec)
            return
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    // 记录原始尺寸（仅在尚未记录时记录）
    public override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The scaled measure changes w and h later, but the base is kept because it is already
        // nonzero.
        if (baseWidth == 0 || baseHeight == 0) {
            baseWidth = w
            baseHeight = h
        }
    }
}
