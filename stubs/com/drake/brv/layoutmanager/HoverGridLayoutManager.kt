// Stands in for drake BRV 1.5 (not served by any registry): the grid layout manager that RecyclerView.grid sets
// (BRV's keeps hovering headers; no list of this app has any).
package com.drake.brv.layoutmanager

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

open class HoverGridLayoutManager(context: Context, spanCount: Int, orientation: Int, reverseLayout: Boolean) :
    GridLayoutManager(context, spanCount, orientation, reverseLayout)
