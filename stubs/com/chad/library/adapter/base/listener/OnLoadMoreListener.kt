// Stands in for BaseRecyclerViewAdapterHelper 3.x (not served by any registry): called when the list has been
// scrolled to its load-more row and the next page is wanted.
package com.chad.library.adapter.base.listener

fun interface OnLoadMoreListener {
    fun onLoadMore()
}
