// Stands in for drake BRV 1.5 (not served by any registry): the linear layout manager that RecyclerView.linear sets
// (BRV's keeps hovering headers; no list of this app has any).
package com.drake.brv.layoutmanager

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

open class HoverLinearLayoutManager(context: Context, orientation: Int, reverseLayout: Boolean) :
    LinearLayoutManager(context, orientation, reverseLayout)
