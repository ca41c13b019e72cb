/*
 * Draws a rounded-corner tile from a QuickStartAppBean: a background image with an optional icon
 * on top, and a black border while selected. Corner radius and direction come from XML attributes.
 * onSizeChanged rebuilds the rounded path that dispatchDraw clips to and outlines.
 * measureChildWithMargins bounds the icon to a square at 60% of the shorter side. bind picks one
 * image source by priority and uses direction to choose the background resource, so direction must
 * be set before bind.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.palette.graphics.Palette
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getPixelSize
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import java.util.LinkedHashMap
import unnamed.ChatShareHelper

class QuickStartAppBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = -1
) : FrameLayout(context, attrs, defStyle) {

    /**
     * Stroke used to outline clipPath while the bar is selected.
     */
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        style = Paint.Style.STROKE
        strokeWidth = getPixelSize(context, R.dimen.pipi_dp_4).toFloat()
    }

    /**
     * Read from the first styleable attribute; the default 0 gives square corners.
     */
    private var cornerRadius: Int = 0
    private val clipPath = Path()
    private val backgroundView: ImageView
    private val iconView: ImageView

    // 0：竖向，1：横向
    var direction: Int = 0
        private set

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_quick_start_app_bar, this)

        backgroundView = findViewById(com.sybenor.glbz.R.id.ivBg)
        iconView = findViewById(com.sybenor.glbz.R.id.ivIcon)

        attrs?.let {
            // Attributes are read by index: index 0 is the corner radius, index 1 the direction,
            // and the array is recycled only after both reads.
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.QuickStartAppBar)
            cornerRadius =
                typedArray.getDimensionPixelOffset(0, 0)

            val qsShowType =
                typedArray.getInt(1, 0)
            this.direction = qsShowType

            typedArray.recycle()
        }
    }

    public override fun dispatchDraw(canvas: Canvas?) {
        // The canvas is clipped without save/restore, so both the children and the border drawn
        // below stay inside the rounded path.
        canvas?.clipPath(clipPath)

        super.dispatchDraw(canvas)

        if (isSelected) {
            canvas?.drawPath(clipPath, borderPaint)
        }
    }

    public override fun measureChildWithMargins(
        child: View?,
        parentWidthMeasureSpec: Int,
        widthUsed: Int,
        parentHeightMeasureSpec: Int,
        heightUsed: Int
    ) {
        // Only the icon gets a substituted parent spec; super still applies the icon's own layout
        // params and margins against it.
        if (child?.id == iconView.id) {

            val parentWidth = View.MeasureSpec.getSize(parentWidthMeasureSpec)
            val parentHeight = View.MeasureSpec.getSize(parentHeightMeasureSpec)

            if (parentWidth > parentHeight) {
                // For example, a 200×100 bar gives the icon a 60×60 EXACTLY bound.
                val newMeasureSpec = (parentHeight * 0.6).toInt()

                val newParentWidthMeasureSpec =
                    View.MeasureSpec.makeMeasureSpec(newMeasureSpec, View.MeasureSpec.EXACTLY)
                val newParentHeightMeasureSpec =
                    View.MeasureSpec.makeMeasureSpec(newMeasureSpec, View.MeasureSpec.EXACTLY)

                super.measureChildWithMargins(
                    child,
                    newParentWidthMeasureSpec,
                    widthUsed,
                    newParentHeightMeasureSpec,
                    heightUsed
                )
            } else {

                // Also taken when width equals height; a 100×150 bar gives a 60×60 bound.
                val newMeasureSpec = (parentWidth * 0.6).toInt()

                val newParentWidthMeasureSpec =
                    View.MeasureSpec.makeMeasureSpec(newMeasureSpec, View.MeasureSpec.EXACTLY)
                val newParentHeightMeasureSpec =
                    View.MeasureSpec.makeMeasureSpec(newMeasureSpec, View.MeasureSpec.EXACTLY)
                super.measureChildWithMargins(
                    child,
                    newParentWidthMeasureSpec,
                    widthUsed,
                    newParentHeightMeasureSpec,
                    heightUsed
                )
            }

        } else {
            // All other children, including the background image, are measured against the bar's
            // full specs.
            super.measureChildWithMargins(
                child,
                parentWidthMeasureSpec,
                widthUsed,
                parentHeightMeasureSpec,
                heightUsed
            )
        }
    }

    public override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Rebuilt on every size change so the clip and border follow the new bounds.
        clipPath.reset()
        clipPath.addRoundRect(
            RectF(
                0f,
                0f,
                w * 1f,
                h * 1f
            ), cornerRadius.toFloat(), cornerRadius.toFloat(), Path.Direction.CW
        )
    }

    fun bind(quickStartAppBean: QuickStartAppBean) {
        // The bean is stored before any branch runs, even when nothing ends up displayed.
        this.quickStartAppBean = quickStartAppBean

        // Sources are tried in order: file path, then drawable resources, then bitmap. The icon is
        // cleared in every branch except the bitmap one.
        if (quickStartAppBean.fileUrl.isNotEmpty()) {
            ChatShareHelper.setImageFromPath(quickStartAppBean.fileUrl, backgroundView)
            iconView.setImageDrawable(null)
        } else if (quickStartAppBean.resId != 0) {
            // resId only gates this branch; the shown resource is chosen by direction, with resId
            // itself used only for direction values other than 0 and 1.
            when (direction) {
                0 -> {
                    backgroundView.setImageResource(quickStartAppBean.verticalResId)
                }

                1 -> {
                    backgroundView.setImageResource(quickStartAppBean.horizontalResId)
                }

                else -> {
                    backgroundView.setImageResource(quickStartAppBean.resId)
                }
            }

            iconView.setImageDrawable(null)
        } else if (quickStartAppBean.bitmap != null) {
            // Palette runs synchronously on the calling thread; Color.BLACK is returned when no
            // dominant swatch is found.
            val primaryColor =
                Palette.from(quickStartAppBean.bitmap!!).generate()
                    .getDominantColor(Color.BLACK)
            backgroundView.setImageDrawable(ColorDrawable(primaryColor))
            iconView.setImageBitmap(quickStartAppBean.bitmap)
        } else {
            backgroundView.setImageDrawable(null)
            iconView.setImageDrawable(null)
        }
    }

    /**
     * Only the field changes; nothing is redrawn or rebound.
     */
    fun setHorizontal() {
        direction = 1
    }

    fun setVertical() {
        direction = 0
    }


    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    fun clearViewCache() {
        viewCache.clear()
    }

    // 先查缓存，找不到再 findViewById，找到的结果放入缓存
    fun findCachedViewById(viewId: Int): View? {
        // Only found views are cached; a missing ID is looked up again on each call until
        // clearViewCache empties the map.
        var view = viewCache[viewId]
        if (view == null) {
            view = findViewById<View>(viewId)
            if (view != null) {
                viewCache[viewId] = view
            }
        }
        return view
    }

    /**
     * Last bean passed to bind; null until bind is first called.
     */
    var quickStartAppBean: QuickStartAppBean? = null
        private set
}
