// Stands in for BaseRecyclerViewAdapterHelper 3.x (not served by any registry): the load-more row of a
// BaseQuickAdapter. Once a listener is set, binding one of the last preLoadNumber rows asks for the next page;
// the caller answers with loadMoreComplete (more may follow), loadMoreEnd (no more) or loadMoreFail (the page failed;
// a tap on the failed row, or loadMoreToLoading, asks for it again).
package com.chad.library.adapter.base.module

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.chad.library.adapter.base.loadmore.BaseLoadMoreView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView

open class BaseLoadMoreModule(private val baseQuickAdapter: BaseQuickAdapter<*, *>) {

    private var loadMoreListener: OnLoadMoreListener? = null
    private var loadEndGone = false

    var loadMoreView: BaseLoadMoreView = SimpleLoadMoreView()

    var loadMoreStatus = LoadMoreStatus.Complete
        private set

    var preLoadNumber = 1
        set(value) {
            if (value > 1) field = value
        }

    fun setOnLoadMoreListener(listener: OnLoadMoreListener?) {
        loadMoreListener = listener
    }

    fun hasLoadMoreView(): Boolean =
        loadMoreListener != null && baseQuickAdapter.data.isNotEmpty() && !baseQuickAdapter.hasEmptyView() &&
            !(loadMoreStatus == LoadMoreStatus.End && loadEndGone)

    val loadMoreViewPosition: Int
        get() = baseQuickAdapter.headerLayoutCount + baseQuickAdapter.data.size + baseQuickAdapter.footerLayoutCount

    fun loadMoreComplete() {
        loadMoreStatus = LoadMoreStatus.Complete
        if (hasLoadMoreView()) baseQuickAdapter.notifyItemChanged(loadMoreViewPosition)
    }

    fun loadMoreFail() {
        loadMoreStatus = LoadMoreStatus.Fail
        if (hasLoadMoreView()) baseQuickAdapter.notifyItemChanged(loadMoreViewPosition)
    }

    fun loadMoreToLoading() {
        val listener = loadMoreListener ?: return
        loadMoreStatus = LoadMoreStatus.Loading
        if (hasLoadMoreView()) baseQuickAdapter.notifyItemChanged(loadMoreViewPosition)
        listener.onLoadMore()
    }

    @JvmOverloads
    fun loadMoreEnd(gone: Boolean = false) {
        val shown = hasLoadMoreView()
        loadMoreStatus = LoadMoreStatus.End
        loadEndGone = gone
        if (!shown) return
        if (gone) baseQuickAdapter.notifyItemRemoved(loadMoreViewPosition)
        else baseQuickAdapter.notifyItemChanged(loadMoreViewPosition)
    }

    internal fun autoLoadMore(position: Int) {
        val listener = loadMoreListener ?: return
        if (loadMoreStatus != LoadMoreStatus.Complete || !hasLoadMoreView()) return
        if (position < baseQuickAdapter.itemCount - preLoadNumber) return
        loadMoreStatus = LoadMoreStatus.Loading
        baseQuickAdapter.recyclerView.post { listener.onLoadMore() }
    }

    internal fun reset() {
        loadMoreStatus = LoadMoreStatus.Complete
        loadEndGone = false
    }
}
