/*
 * Shows WallPaperBean items in a multi-type list where only view type 0 is registered, loading
 * each item's wallpaperImg into the preview image with Glide. Implementing LoadMoreModule lets the
 * base adapter attach its load-more handling for paging.
 */
package com.dalritro.pipi.wallpaper.lock.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.module.LoadMoreModule

class TextLockMainAdapter :
    BaseMultiItemQuickAdapter<WallPaperBean, BaseViewHolder>(), LoadMoreModule {
    init {
        // Type 0 is the only type given a layout, so each item is expected to report item type 0.
        addItemType(0, R.layout.item_text_lock_main_list)
    }

    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
        // A load is issued on every bind, and Glide replaces any earlier request on the recycled
        // image view.
        Glide.with(context).load(item.wallpaperImg)
            .into(holder.itemView.findViewById<ImageView>(R.id.previewMinImage))
    }



}
