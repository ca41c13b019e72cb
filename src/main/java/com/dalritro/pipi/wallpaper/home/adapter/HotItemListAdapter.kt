/*
 * Binds wallpaper beans to a list with two row types. Each bean's item type picks the layout. Type
 * 0 rows show the name and a cover image loaded with Glide, and type 4 rows use a load-more
 * layout.
 */
package com.dalritro.pipi.wallpaper.home.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import com.bumptech.glide.Glide

class HotItemListAdapter : BaseMultiItemQuickAdapter<WallPaperBean, BaseViewHolder>(null) {
    init {
        addItemType(0, R.layout.item_hot_tag_item_list)
        addItemType(4, R.layout.item_hot_tag_item_list_more) //加载更多
    }

    override fun convert(holder: BaseViewHolder, bean: WallPaperBean) {
        // Type 4 rows get no binding and show their layout as inflated.
        when (holder.itemViewType) {
            0 -> {
                val itemView: View = holder.itemView
                itemView.findViewById<TextView>(R.id.tvName).text = bean.wallpaperName
                val img = itemView.findViewById<ImageView>(R.id.imgCover)
                // Glide ties the load to the adapter's context and cancels any earlier request on
                // a recycled ImageView.
                Glide.with(context).load(bean.wallpaperImg).into(img)
            }
        }
    }
}
