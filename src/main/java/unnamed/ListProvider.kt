/*
 * Exposure source contract that gives each position's content id and the RecyclerView to watch.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView

/**
 * 可上报曝光的列表：第 position 条的内容 id，和列表所在的 RecyclerView
 */
interface ListProvider {
    fun getItemVideoId(position: Int): String
    fun getListRecyclerView(): RecyclerView
}
