// Stands in for BaseRecyclerViewAdapterHelper 3.x (not served by any registry): an adapter that implements
// LoadMoreModule gets a load-more row (BaseQuickAdapter.loadMoreModule).
package com.chad.library.adapter.base.module

import com.chad.library.adapter.base.BaseQuickAdapter

interface LoadMoreModule {
    fun addLoadMoreModule(baseQuickAdapter: BaseQuickAdapter<*, *>): BaseLoadMoreModule =
        BaseLoadMoreModule(baseQuickAdapter)
}
