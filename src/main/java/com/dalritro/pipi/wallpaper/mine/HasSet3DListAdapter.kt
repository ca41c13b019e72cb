/*
 * Adapter for a list of GravityBean items that registers two row types, 0 and 4, each with its own
 * layout. Only type 0 is bound with data: Glide loads the item's preview image into the cover
 * view.
 */
package com.dalritro.pipi.wallpaper.mine

import android.widget.ImageView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import com.bumptech.glide.Glide

class HasSet3DListAdapter :
    BaseMultiItemQuickAdapter<GravityBean, BaseViewHolder>() {

    init {
        addItemType(0,R.layout.item_has_set_wallpaper_mine_list)
        addItemType(4, R.layout.item_hot_tag_item_list_more)
    }


    override fun convert(helper: BaseViewHolder, item: GravityBean) {
        when (helper.itemViewType) {
            // Type-4 rows are inflated but get no binding here, so they show their layout as it
            // is.
            0 -> {
                helper.itemView.apply {
                    Glide.with(this@HasSet3DListAdapter.context).load(item.previewImage).into(findViewById<ImageView>(R.id.imgCover))
                }
            }
        }
    }
}
