/*
 * Reports each RecyclerView item once, the first time it becomes fully visible. On every scroll,
 * or after a delayed refresh, it scans the LinearLayoutManager's visible positions below the
 * subclass limit. Items must be fully visible by height, and the subclass resolves each position
 * to an item. Items are deduplicated in a set, which resetExposedItems clears.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils

import android.graphics.Rect
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

abstract class ItemExposureOnScrollListener<T> : RecyclerView.OnScrollListener() {
    /**
     * Only a result of true with a non-null item can trigger onItemExposed.
     */
    abstract fun resolveItem(position: Int): Pair<Boolean, T?>

    /**
     * Called on every scan for each fully visible position under the limit, even if it was already
     * exposed.
     */
    open fun onItemScanned(position: Int) {

    }

    abstract fun onItemExposed(position: Int, item: T)

    /**
     * Deduplication uses the item's equals/hashCode, so equal items at different positions are
     * reported once.
     */
    private val exposedItems = HashSet<T>()

    /**
     * Read for each position; with a limit of 10 only positions 0..9 are considered.
     */
    abstract fun getExposureLimit(): Int

    private fun isItemVisible(
        position: Int,
        view: RecyclerView,
        layoutManager: LinearLayoutManager
    ): Boolean {
        val childAt = layoutManager.findViewByPosition(position) ?: return false
        val rect = Rect()
        val getLocalVisibleRect = childAt.getGlobalVisibleRect(rect)
        val height = rect.bottom - rect.top
        // Counts only when the visible height equals the full height, e.g. a 200 px child with 150
        // px visible is skipped; width is not checked.
        return getLocalVisibleRect && height >= childAt.height
    }

    private fun refreshExposure(view: RecyclerView) {
        // Any other layout manager type disables exposure tracking.
        val layoutManager = view.layoutManager as? LinearLayoutManager ?: return
        val findFirstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        val findLastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()

        (findFirstVisibleItemPosition..findLastVisibleItemPosition)
            .asSequence()
            .filter { it < getExposureLimit() }
            .filter { isItemVisible(it, view, layoutManager) }
            .forEach { index ->
                val (exposed, item) = resolveItem(index)
                onItemScanned(index)
                if (exposed && item != null && !exposedItems.contains(item)) {
                    onItemExposed(index, item)
                    exposedItems.add(item)
                }
            }
    }

    /**
     * Only scrolling triggers a scan, so the first display needs scheduleRefresh.
     */
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        refreshExposure(recyclerView)
    }

    /**
     * 清除已曝光记录。
     */
    fun resetExposedItems() {
        exposedItems.clear()
    }

    /**
     * 延迟 16ms 后执行曝光刷新。
     */
    fun scheduleRefresh(view: RecyclerView) {
        // Runs the scan on the view's thread after the delay rather than immediately.
        view.postDelayed({
            refreshExposure(view)
        }, 16)
    }

}
