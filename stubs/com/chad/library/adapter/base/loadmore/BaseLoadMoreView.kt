// Stands in for BaseRecyclerViewAdapterHelper 3.x (not served by any registry): the view of the load-more row
// at the end of a list. A subclass gives the row and its four state views; convert shows the one of the status.
package com.chad.library.adapter.base.loadmore

import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class BaseLoadMoreView {

    abstract fun getRootView(parent: ViewGroup): View

    abstract fun getLoadingView(holder: BaseViewHolder): View

    abstract fun getLoadComplete(holder: BaseViewHolder): View

    abstract fun getLoadEndView(holder: BaseViewHolder): View

    abstract fun getLoadFailView(holder: BaseViewHolder): View

    open fun convert(holder: BaseViewHolder, position: Int, loadMoreStatus: LoadMoreStatus) {
        getLoadingView(holder).visibility = visibleIf(loadMoreStatus == LoadMoreStatus.Loading)
        getLoadComplete(holder).visibility = visibleIf(loadMoreStatus == LoadMoreStatus.Complete)
        getLoadFailView(holder).visibility = visibleIf(loadMoreStatus == LoadMoreStatus.Fail)
        getLoadEndView(holder).visibility = visibleIf(loadMoreStatus == LoadMoreStatus.End)
    }

    private fun visibleIf(shown: Boolean) = if (shown) View.VISIBLE else View.GONE
}
