/*
 * Shows saved widgets as previews, choosing a row layout for each item and drawing a live widget
 * view inside each row. getDefItemViewType picks the layout from the item's code and the adapter's
 * sizeType. convert skips the watch-more row; for other rows it gets a provider from
 * WidgetViewFactory.createEditProvider, binds and updates it, and attaches its root view. The
 * editMode flag, set from outside, controls whether the delete icon and install label are visible.
 */
package com.dalritro.pipi.wallpaper.widget_new.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.custom_view.WidgetScaleLayout
import unnamed.CipherStrings
import unnamed.WidgetConfigEntity
import unnamed.WidgetViewFactory

class MyWidgetAdapter(sizeType: String) : BaseQuickAdapter<WidgetConfigEntity, BaseViewHolder>(0) {
    private var editMode = false
    private val sizeType: String = sizeType

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return super.createBaseViewHolder(parent, viewType)
    }

    /**
     * This does not refresh the list, so callers must rebind the rows for the change to show.
     */
    fun setEditMode(editMode: Boolean) {
        this.editMode = editMode
    }

    override fun getDefItemViewType(position: Int): Int {
        val item = data.get(position)
        // The layout resource id doubles as the view type. An item whose code matches the first
        // decoded string gets the watch-more layout whatever the sizeType. Other items get the
        // middle or max layout according to sizeType, and the min layout otherwise.
        return if (item.code == CipherStrings.decodeText("")) {
            R.layout.widget2_item_my_watch_more_adapter
        } else if (sizeType == CipherStrings.decodeText("")) {
            R.layout.widget2_item_my_middle_adapter
        } else if (sizeType == CipherStrings.decodeText("")) {
            R.layout.widget2_item_my_max_adapter
        } else R.layout.widget2_item_my_min_adapter
    }

    override fun convert(holder: BaseViewHolder, item: WidgetConfigEntity) {
        // The watch-more row shows no name, preview or buttons.
        if (holder.itemViewType == R.layout.widget2_item_my_watch_more_adapter) {
            return
        }
        holder.itemView.findViewById<TextView>(com.sybenor.glbz.R.id.tvName).text = item.name
        val wsContainer = holder.itemView.findViewById<WidgetScaleLayout>(R.id.wsContainer)
        wsContainer.setCategory(item.category)
        wsContainer.setForceInterceptTouchEvent(true)
        val weightConfigModel = WidgetViewFactory.createEditProvider(item)
        // Rows are recycled, so the old preview is removed before a new one is added. When the
        // provider is null, a blank View goes in, so the container is never left empty.
        wsContainer.removeAllViews()
        if (weightConfigModel != null) {
            weightConfigModel.bindView(holder.itemView.context, wsContainer)
            weightConfigModel.updateView(holder.itemView.context)
            wsContainer.addView(weightConfigModel.rootView)
        } else {
            //weightConfigModel ==null 时显示为默认填充空布局
            wsContainer.addView(View(context))
        }
        val ivDelete = holder.itemView.findViewById<ImageView>(R.id.ivDelete)
        val tvInstallation = holder.itemView.findViewById<TextView>(R.id.tvInstallation)

        // In edit mode both the delete icon and the install label are hidden; outside it, both are
        // shown.
        if (this.editMode) {
            ivDelete.visibility = View.GONE
            tvInstallation.visibility = View.GONE
        } else {
            ivDelete.visibility = View.VISIBLE
            tvInstallation.visibility = View.VISIBLE
        }
    }

    fun isEditMode(): Boolean {
        return editMode
    }

}
