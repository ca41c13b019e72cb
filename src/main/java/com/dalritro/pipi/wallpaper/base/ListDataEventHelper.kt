/*
 * Reports the list items that become fully visible, each only once, whenever a RecyclerView stops
 * scrolling. attach stores the provider and callback and adds the scroll listener. The listener
 * calls reportVisibleItems on idle, which asks the provider for each visible item's id.
 * reportedIds holds the ids already sent, until clearReportedIds empties it.
 */
package com.dalritro.pipi.wallpaper.base

import android.text.TextUtils
import androidx.annotation.Keep
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import unnamed.CipherStrings
import unnamed.ListProvider

/**
 * 列表数据事件上报助手
 *
 */
class ListDataEventHelper {

    /** 数据提供者 **/
    var provider: ListProvider? = null

    /** 已上报的beanId, 用于去重 **/
    var reportedIds = arrayListOf<String>()

    /** 上报事件中回调 **/
    var callback: (EventBean) -> Unit = {}

    /** 列表滚动监听器 **/
    var scrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // Only the idle state triggers a report, so items that pass by during a fling are not
            // counted.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                reportVisibleItems()
            }
        }
    }

    /**
     * 附加provider, 添加事件处理回调
     *
     */
    fun attach(provider: ListProvider, function: (EventBean) -> Unit) {
        this.provider = provider
        this.callback = function
        provider.getListRecyclerView().addOnScrollListener(scrollListener)
    }

    /**
     * 移除列表滚动监听器
     *
     */
    fun detach() {
        // Only the listener is removed; provider, callback and reportedIds stay in place, so
        // reportVisibleItems still works when called directly.
        provider?.getListRecyclerView()?.removeOnScrollListener(scrollListener)
    }

    /**
     * 上报当前可见列表项
     *
     */
    fun reportVisibleItems() {
        try {
            val layoutManager = provider?.getListRecyclerView()?.layoutManager
            if (layoutManager is LinearLayoutManager) {
                // Only fully visible rows count. For example, 3..5 asks for the ids at 3, 4 and 5,
                // and a row that is half on screen is reported on a later idle, once it is fully
                // shown.
                val first = layoutManager.findFirstCompletelyVisibleItemPosition()
                val last = layoutManager.findLastCompletelyVisibleItemPosition()
                (first..last).forEach {
                    // A null id becomes empty, and the next check skips it.
                    val id = provider?.getItemVideoId(it) ?: ""
                    // A linear lookup in the list gives dedupe, so an id reported once is never
                    // sent again until the ids are cleared.
                    if (!reportedIds.contains(id) && !TextUtils.isEmpty(id)) {
                        reportedIds.add(id)
                        callback(EventBean(id))
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception from the provider or the callback ends this pass early; the later
            // positions in the range are not reported until the next idle.
            e.printStackTrace()
        }
    }

    /**
     * 清除全部已上报id
     *
     */
    fun clearReportedIds() {
        // After clearing, the next idle reports the visible items again.
        reportedIds.clear()
    }

    /**
     * 上报专用事件Bean
     *
     */
    @Keep
    data class EventBean(
        var beanId: String,
    ) {
        override fun toString(): String {
            return CipherStrings.decodeText("") + beanId + ")"
        }
    }
}
