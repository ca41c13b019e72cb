/*
 * Drives a horizontal row of dot indicators. The create method fills the list with the integers 0
 * until count, installs a horizontal LinearLayoutManager and the adapter on the given
 * RecyclerView, and returns the adapter. A dot is black when its layout position equals
 * selectedIndex and gray otherwise, so selection goes by position, not by the stored integer.
 */
package com.dalritro.pipi.wallpaper.widget_new.adapter

import android.content.Context
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R

class IndexAdapter private constructor() : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_widget_detail_index_adapter) {

    private var selectedIndex = 0

    /**
     * Unlike updateSelectedIndex, this does not refresh the list, so dots that are already bound
     * keep their colors until the next rebind.
     */
    fun setSelectedIndex(index: Int) {
        this.selectedIndex = index
    }

    /**
     * 角标指示器Adapter工厂类
     */
    companion object {

        fun create(
            context: Context,
            rvDots: RecyclerView,
            count: Int
        ): IndexAdapter {
            val indexList = mutableListOf<Any>()
            // For a count of 3 the list is [0, 1, 2]; a count of zero or less leaves it empty, and
            // no dots appear.
            for (i in 0..<count) {
                indexList.add(i)
            }
            rvDots.layoutManager =
                LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            val indexAdapter = IndexAdapter()
            rvDots.adapter = indexAdapter
            indexAdapter.setNewInstance(indexList)
            return indexAdapter
        }

    }

    override fun convert(holder: BaseViewHolder, item: Any) {
        bindDot(holder, item as Int)
    }

    fun bindDot(holder: BaseViewHolder, index: Int) {
        holder.itemView.findViewById<ImageView>(R.id.imgIndex)
            .setImageResource(
                if (selectedIndex == holder.layoutPosition) {
                    R.drawable.bg_circle_black
                } else {
                    R.drawable.bg_circle_gray
                }
            )
    }

    fun updateSelectedIndex(index: Int) {
        selectedIndex = index
        notifyDataSetChanged()
    }

    fun getSelectedIndex(): Int {
        return selectedIndex
    }


}
