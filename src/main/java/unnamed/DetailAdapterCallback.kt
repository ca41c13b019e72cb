/*
 * Passes the RecyclerView and its new scroll state constant unchanged to the implementer.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView

/**
 * 详情页把列表的滚动状态交给实现它的适配器（如充电动画页：滚动时暂停图片加载）
 */
interface DetailAdapterCallback {
    fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int)
}
