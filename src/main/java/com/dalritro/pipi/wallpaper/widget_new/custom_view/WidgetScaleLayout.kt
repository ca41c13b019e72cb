/*
 * Lays out its children at a fixed design size and stretches the result to whatever size this
 * layout is given. The design size comes from a forced array if one is set, otherwise from
 * WidgetSizeHelper for the current category, and is read again on every measure, layout and draw.
 * onMeasure gives children the design size, dispatchDraw scales the canvas by actual over design
 * size, and dispatchTouchEvent divides touch coordinates by the same factors so taps land on the
 * unscaled children.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import unnamed.CipherStrings
import unnamed.WidgetSizeHelper

class WidgetScaleLayout @JvmOverloads constructor(

    context: Context,

    attrs: AttributeSet? = null,

    defStyleAttr: Int = -1

) : FrameLayout(context, attrs, defStyleAttr) {


    /**

     * 强制指定尺寸

     */

    private var forcedWidgetSize: IntArray? = null


    var onWindowVisibilityChangedListener: OnWindowVisibilityChangedListener? = null

    /**
     * Calls the framework first, then passes the new visibility to the listener if one is set.
     */
    public override fun onWindowVisibilityChanged(visibility: Int) {

        super.onWindowVisibilityChanged(visibility)

        onWindowVisibilityChangedListener?.onWindowVisibilityChanged(

            visibility

        )

    }


    /**
     * When forced, this claims every touch from the children; otherwise FrameLayout's default
     * decision applies.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {

        return if (forceInterceptTouchEvent) {

            true

        } else {

            super.onInterceptTouchEvent(ev)

        }

    }


    /**

     * 是否强制拦截触摸事件

     *

     * @param force 是否强制拦截

     */

    fun setForceInterceptTouchEvent(force: Boolean) {

        this.forceInterceptTouchEvent = force

    }


    /**
     * When true, dispatchTouchEvent also returns false before any child sees the event.
     */
    private var forceInterceptTouchEvent = false

    private var category: String = CipherStrings.decodeText("")

    /**
     * Index 0 is the design width and index 1 the design height. A forced size takes priority over
     * the category lookup, and the value is computed again on each read.
     */
    private val widgetSize: IntArray

        get() = forcedWidgetSize ?: WidgetSizeHelper.paddingFor(

            context,

            category

        )

    /**

     * 设置尺寸分类

     *

     * @param category 尺寸分类

     */

    fun setCategory(category: String) {

        this@WidgetScaleLayout.category = category

        // Clearing the forced size makes the widgetSize getter fall back to the category lookup.
        this@WidgetScaleLayout.forcedWidgetSize = null

    }


    /**

     * 设置强制尺寸大小

     *

     * @param size 强制尺寸大小

     */

    fun setForceWidgetSize(size: IntArray) {

        this.category = CipherStrings.decodeText("")

        // The widgetSize getter checks the forced array first, so it takes effect whatever the
        // category holds.
        this.forcedWidgetSize = size

    }


    public override fun onLayout(

        changed: Boolean,

        left: Int,

        top: Int,

        right: Int,

        bottom: Int
    ) {

        val padding = widgetSize

        // FrameLayout places children within right minus left. With left 10 and a design width of
        // 200, children get a 200-wide area whatever this view's real width is.
        val childRight = left + padding[0]

        val childBottom = top + padding[1]

        super.onLayout(

            changed,

            left,

            top,

            childRight,

            childBottom

        )

    }


    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        val padding = widgetSize

        // 获取宽高信息

        val measureWidth = MeasureSpec.getSize(

            widthMeasureSpec

        )

        val measureHeight = MeasureSpec.getSize(

            heightMeasureSpec

        )

        // Children are measured at exactly the design size, and then this view's own size is
        // replaced by the sizes the parent offered. For example, the view fills 400x400 while its
        // children lay out in 200x200.
        super.onMeasure(

            MeasureSpec.makeMeasureSpec(

                padding[0],

                MeasureSpec.EXACTLY

            ),

            MeasureSpec.makeMeasureSpec(
                padding[1],

                MeasureSpec.EXACTLY

            )

        )

        // 设置宽高值

        setMeasuredDimension(

            measureWidth,

            measureHeight

        )

    }


    /**
     * These keep the factors from the last draw so touches can be mapped back. Starting at 1
     * leaves touches before the first draw unchanged.
     */
    private var scaleX = 1f

    private var scaleY = 1f


    public override fun dispatchDraw(canvas: Canvas?) {

        val padding = widgetSize

        if (canvas == null) {

            return

        }

        // This is the ratio of actual to design size. A width of 400 over a design width of 200
        // gives 2, so children are drawn twice as large.
        scaleX = width * 1.0f / padding[0]

        scaleY = height * 1.0f / padding[1]

        // Saving and restoring keeps the scale from affecting anything drawn after the children.
        canvas.save()

        canvas.scale(scaleX, scaleY)

        super.dispatchDraw(canvas)

        canvas.restore()

    }


    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {

        if (ev == null) {

            return false

        }

        return if (forceInterceptTouchEvent) {

            false

        } else {

            // This reverses the draw scale: a tap at x 300 with a scale of 2 reaches the children
            // at x 150.
            val realX = ev.x / scaleX

            val realY = ev.y / scaleY

            // The copy is what gets moved, so the caller's event keeps its coordinates. The copy
            // is recycled after dispatch.
            val newEvent = MotionEvent.obtain(ev)

            newEvent.setLocation(

                realX,

                realY

            )

            val result = super.dispatchTouchEvent(

                newEvent

            )

            newEvent.recycle()

            result

        }

    }

    val viewCache = mutableMapOf<Int, View?>()

    fun clearViewCache() {

        viewCache.clear()

    }


    fun findCachedViewById(id: Int): View? {

        // getOrPut treats a stored null as absent, so an id with no matching view is searched
        // again on every call, while found views come straight from the map.
        return viewCache.getOrPut(id) {

            findViewById<View>(id)?.also {

                viewCache[id] = it

            }

        }

    }


    fun interface OnWindowVisibilityChangedListener {

        fun onWindowVisibilityChanged(visibility: Int)

    }
}
