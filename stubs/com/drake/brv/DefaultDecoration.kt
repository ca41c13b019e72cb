// Stands in for drake BRV 1.5 (not served by any registry): the spacing set with RecyclerView.divider. A linear list
// gets the divider's width between its items, along the list; a grid gets it between rows (HORIZONTAL) or between
// columns (VERTICAL), the columns keeping equal widths.
package com.drake.brv

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.annotaion.DividerOrientation

class DefaultDecoration(private val context: Context) : RecyclerView.ItemDecoration() {

    var orientation = DividerOrientation.HORIZONTAL

    private var size = 1

    /** The divider's width, in px, or in dp when [dp] is true. */
    @JvmOverloads
    fun setDivider(width: Int = 1, dp: Boolean = false) {
        size = if (dp) (width * context.resources.displayMetrics.density).toInt() else width
    }

    /**
     * Only offsets are set here and nothing is drawn; the library's DefaultDecoration also paints
     * the divider in a set color or drawable.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val count = parent.adapter?.itemCount ?: 0
        if (position == RecyclerView.NO_POSITION) return
        when (val manager = parent.layoutManager) {
            is GridLayoutManager -> {
                val span = manager.spanCount
                val column = manager.spanSizeLookup.getSpanIndex(position, span)
                val lastRow = manager.spanSizeLookup.getSpanGroupIndex(position, span) ==
                    manager.spanSizeLookup.getSpanGroupIndex(count - 1, span)
                if (orientation == DividerOrientation.VERTICAL) {
                    outRect.left = column * size / span
                    outRect.right = size - (column + 1) * size / span
                } else if (!lastRow) {
                    outRect.bottom = size
                }
            }
            is LinearLayoutManager -> if (position < count - 1) {
                if (manager.orientation == RecyclerView.VERTICAL) outRect.bottom = size else outRect.right = size
            }
        }
    }
}
