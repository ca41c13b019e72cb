/*
 * Adds a side margin to the first and last items of a RecyclerView so that each can sit centred in
 * the parent. getItemOffsets waits for the view's layout with view.post, then calls resolveOffset,
 * which gets the value once from computeCenterOffset and caches it in offset.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.CipherStrings

class HorizontalDecoration: RecyclerView.ItemDecoration() {

    /**
     * The cached margin. Zero or negative means not yet computed, so the next call computes it
     * again.
     */
    private var offset: Int = 0
    private fun resolveOffset(parent: RecyclerView, child: View): Int {
        // Once the value is positive, the first measured child's value is reused for every item.
        if (offset <= 0) {
            offset = computeCenterOffset(parent, child)
        }
        return offset
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val itemPosition = parent.getChildAdapterPosition(view) //获取目前的position
        Tag.log("${CipherStrings.decodeText("")}$itemPosition${CipherStrings.decodeText("")}${parent.childCount}")
        val itemCount: Int
        val layoutParams = view.layoutParams
        val params = layoutParams as RecyclerView.LayoutParams
        itemCount = parent.adapter!!.itemCount
        // 在view布局完成后，根据parent的宽度设置首尾item的margin
        view.post {
            offset = resolveOffset(parent, view)
            // With a single item, position 0 matches first, so that item gets only the left
            // margin.
            when (itemPosition) {
                0 -> {
                    params.setMargins(offset, 0, 0, 0)
                }
                itemCount - 1 -> {
                    params.setMargins(0, 0, offset, 0)
                }
                else -> {
                    // Recycled views may still carry a first or last margin, so middle items are
                    // reset to zero.
                    params.setMargins(0, 0, 0, 0)
                }
            }
            view.layoutParams = params
            super.getItemOffsets(outRect, view, parent, state)
        }
    }

    /**
     * 获取parent一半的宽度，再减去item宽度的一半，用于设置margin
     */
    fun computeCenterOffset(parent: RecyclerView, child: View): Int {
        // 若parent宽度为0，则使用measuredWidth
        val parentWidth = if (parent.width != 0) parent.width else parent.measuredWidth
        child.measuredWidth
        val childWidth = child.width
        // Example: a parent of 1080 and a child of 600 give 540 - 300 = 240.
        return parentWidth / 2 - childWidth / 2
    }
}
