// Stands in for drake BRV 1.5 (not served by any registry): PageRefreshLayout, a SmartRefreshLayout 2 (served)
// that pages a BindingAdapter list: onRefresh's block loads page `index` (1 on a refresh, the next page on a
// load-more) and hands it to addData, which shows it and tells whether more pages follow.
package com.drake.brv

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.utils.bindingAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

open class PageRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SmartRefreshLayout(context, attrs) {

    /** The page being loaded, from 1. */
    var index = START_INDEX

    private var onRefresh: (PageRefreshLayout.() -> Unit)? = null

    init {
        setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) = refresh()

            // Load-more always runs the onRefresh block here; the library runs a block set with
            // onLoadMore instead when there is one.
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                onRefresh?.invoke(this@PageRefreshLayout)
            }
        })
    }

    fun onRefresh(block: PageRefreshLayout.() -> Unit): PageRefreshLayout {
        onRefresh = block
        return this
    }

    /** Loads the first page again. */
    fun refresh() {
        index = START_INDEX
        onRefresh?.invoke(this)
    }

    /**
     * Shows [data] as the first page or after the pages shown, in [adapter] (by default the list in this layout),
     * then ends the refresh or load-more; [hasMore] tells whether another page can be loaded.
     */
    fun addData(
        data: List<Any?>?,
        adapter: BindingAdapter? = null,
        hasMore: BindingAdapter.(List<Any?>?) -> Boolean = { true }
    ) {
        // The library's addData also moves its StateLayout to the empty or content state; nothing
        // here shows an empty page.
        val target = adapter ?: checkNotNull(findList(this)) { "No RecyclerView in this PageRefreshLayout" }.bindingAdapter
        if (index == START_INDEX) target.models = data else target.addModels(data)
        val more = target.hasMore(data)
        index++
        finishRefresh()
        finishLoadMore()
        setNoMoreData(!more)
    }

    private fun findList(view: View): RecyclerView? {
        if (view is RecyclerView) return view
        if (view !is ViewGroup) return null
        for (i in 0 until view.childCount) findList(view.getChildAt(i))?.let { return it }
        return null
    }

    private companion object {
        const val START_INDEX = 1
    }
}
