// Stands in for BaseRecyclerViewAdapterHelper 3.x (not served by any registry): the item click listener of
// BaseQuickAdapter; position is the item's index in the adapter's data.
package com.chad.library.adapter.base.listener

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter

fun interface OnItemClickListener {
    fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int)
}
