/*
 * A RecyclerView that decides, during each gesture, whether its parent may intercept touches.
 * Horizontal swipes stay in this list, while vertical swipes and swipes past either horizontal end
 * go to the parent. DOWN records the start point and blocks interception. MOVE compares the total
 * movement since DOWN with the system touch slop and picks a side. UP and CANCEL lift the block.
 */
package com.dalritro.pipi.wallpaper.home

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

/**
 * @Description RecyclerView 横向滑动
 */
class HorizontalScrollRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {

    /**
     * Start point of the current gesture; every MOVE distance is measured from here, not from the
     * previous move.
     */
    private var downX = 0f
    private var lastX = 0f
    private var downY = 0f
    private var lastY = 0f
    /**
     * Density-scaled in init; movement on either axis must exceed this before any interception
     * decision is made.
     */
    private var touchSlop = 0

    init {
        val configuration = ViewConfiguration.get(context)
        touchSlop = configuration.scaledTouchSlop
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
                lastX = downX
                lastY = downY
                //通知父组件，不要干扰
                parent.requestDisallowInterceptTouchEvent(true)
            }

            MotionEvent.ACTION_MOVE -> {
                //计算横纵坐标的移动距离
                val distanceX = ev.x - downX
                // Example: with a slop of 16 px, a drag 20 px right and 5 px down passes the slop
                // check and counts as horizontal, because 20 > 5.
                val distanceY = ev.y - downY
                val moveX = ev.x
                val moveY = ev.y

                //大于系统最小识别距离，才开始识别为滑动动作
                if (abs(distanceX) > touchSlop || abs(distanceY) > touchSlop) {
                    //X轴移动距离大于Y轴移动距离，则识别为水平滑动
                    if (abs(distanceX) > abs(distanceY)) {
                        //识别到向右滑动，并且子元素已经滑动到最左边，则通知父组件进行拦截处理
                        if (distanceX > 0 && !canScrollHorizontally(-1)) {
                            // Dragging right while the list is already at its left edge
                            // (canScrollHorizontally(-1) is false) lets the parent take over the
                            // gesture.
                            parent.requestDisallowInterceptTouchEvent(false)
                        }
                        //识别到向左滑动，并且子元素已经滑动到最右边，则通知父组件进行拦截处理
                        else if (distanceX < 0 && !canScrollHorizontally(1)) {
                            parent.requestDisallowInterceptTouchEvent(false)
                        }
                        //其余情况，通知父组件不拦截
                        else {
                            // The list can still scroll in the drag direction, so interception
                            // stays blocked.
                            parent.requestDisallowInterceptTouchEvent(true)
                        }
                    } else {
                        //识别到垂直滑动，则通知父组件可以拦截
                        parent.requestDisallowInterceptTouchEvent(false)
                    }
                }
                lastX = moveX
                lastY = moveY
            }

            MotionEvent.ACTION_UP -> {
                //通知父组件可以拦截
                parent.requestDisallowInterceptTouchEvent(false)
            }

            MotionEvent.ACTION_CANCEL -> {
                //通知父组件可以拦截
                parent.requestDisallowInterceptTouchEvent(false)
            }

            else -> {

            }
        }
        // The decisions above only change the parent's interception; every event still goes
        // through RecyclerView's normal dispatch, and its result is returned.
        return super.dispatchTouchEvent(ev)
    }
}
