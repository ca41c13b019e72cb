/*
 * Sizes and places the content view under the view whose id was given to setHeaderViewId.
 * Measuring gives it exactly the parent height minus collapsedHeight, e.g. 2000 − 300 = 1700 px.
 * Layout then moves its top to the header's bottom. Every later header change copies the header's
 * translationY, so the content slides with the header without another layout. Both setters must be
 * called before the first measure, because the values are read only during measure and layout.
 */
package com.dalritro.pipi.wallpaper.home.act.view.behavior

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout

/**
 * 头部（[HeaderBehavior]）下面的内容：排在头部之下，随头部上移而上移；
 * 高度为父布局减去头部收起后留下的高度。
 */
class ContentBehavior @JvmOverloads constructor(context: Context? = null, attrs: AttributeSet? = null) :
    CoordinatorLayout.Behavior<View>(context, attrs) {

    private var headerViewId = View.NO_ID
    private var collapsedHeight = 0

    fun setHeaderViewId(id: Int) {
        headerViewId = id
    }

    /** 头部收起后仍露出的高度 */
    fun setCollapsedHeight(height: Int) {
        collapsedHeight = height
    }

    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean =
        dependency.id == headerViewId

    override fun onMeasureChild(
        parent: CoordinatorLayout, child: View, parentWidthMeasureSpec: Int, widthUsed: Int,
        parentHeightMeasureSpec: Int, heightUsed: Int
    ): Boolean {
        val height = View.MeasureSpec.getSize(parentHeightMeasureSpec) - collapsedHeight
        val heightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        parent.onMeasureChild(child, parentWidthMeasureSpec, widthUsed, heightSpec, heightUsed)
        // Returning true tells CoordinatorLayout the child is already measured, so it skips its
        // own measuring.
        return true
    }

    override fun onLayoutChild(parent: CoordinatorLayout, child: View, layoutDirection: Int): Boolean {
        parent.onLayoutChild(child, layoutDirection)
        // With no matching header, the default layout is kept.
        val header = parent.findViewById<View>(headerViewId) ?: return true
        // Shifts the child so its top meets the header's bottom, e.g. a header bottom of 600 and a
        // child top of 0 give an offset of 600.
        child.offsetTopAndBottom(header.bottom - child.top)
        // Copying the header's current translation keeps a fresh layout in line with a header that
        // has already moved.
        child.translationY = header.translationY
        return true
    }

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        child.translationY = dependency.translationY
        return true
    }
}
