/*
 * Shows each tag string in a list row.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R

class TagAdapter : BaseQuickAdapter<String, BaseViewHolder>(
    R.layout.item_tag_list_wallpaper, null
) {
    override fun convert(holder: BaseViewHolder, item: String) {
        // The cast needs the item layout's root view to be a TextView, or it throws
        // ClassCastException.
        val textView = holder.itemView as TextView
        textView.text  = item
    }
}
