// Stands in for BaseRecyclerViewAdapterHelper 3.x (not served by any registry): BaseViewHolder, the
// RecyclerView.ViewHolder of BaseQuickAdapter that finds and keeps the views of its item by id.
package com.chad.library.adapter.base.viewholder

import android.util.SparseArray
import android.view.View
import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView

/**
 * Unlike the library's holder, this one has no setters such as setText or setGone.
 */
open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val views = SparseArray<View>()

    fun <T : View> getView(@IdRes viewId: Int): T =
        getViewOrNull(viewId) ?: throw IllegalStateException("No view with id $viewId in this item")

    @Suppress("UNCHECKED_CAST")
    fun <T : View> getViewOrNull(@IdRes viewId: Int): T? {
        views.get(viewId)?.let { return it as T }
        val view = itemView.findViewById<T>(viewId) ?: return null
        views.put(viewId, view)
        return view
    }
}
