// Stands in for BaseRecyclerViewAdapterHelper 3.x (not served by any registry): the click listener of the views in
// an item that the adapter named with addChildClickViewIds; position is the item's index in the adapter's data.
package com.chad.library.adapter.base.listener

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter

fun interface OnItemChildClickListener {
    fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int)
}
