// Stands in for BaseRecyclerViewAdapterHelper 3.x (not served by any registry): a BaseQuickAdapter whose items
// pick their layout by MultiItemEntity.itemType, from the layouts given with addItemType.
package com.chad.library.adapter.base

import android.util.SparseIntArray
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class BaseMultiItemQuickAdapter<T : MultiItemEntity, VH : BaseViewHolder> @JvmOverloads constructor(
    data: MutableList<T>? = null
) : BaseQuickAdapter<T, VH>(0, data) {

    private val layouts = SparseIntArray()

    protected fun addItemType(type: Int, @LayoutRes layoutResId: Int) {
        layouts.put(type, layoutResId)
    }

    override fun getDefItemViewType(position: Int): Int = data[position].itemType

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): VH {
        val layoutResId = layouts.get(viewType, NO_LAYOUT)
        check(layoutResId != NO_LAYOUT) { "No layout added for item type $viewType" }
        return createBaseViewHolder(parent, layoutResId)
    }

    private companion object {
        const val NO_LAYOUT = -404
    }
}
