/*
 * Binds each LandingBean into a head-list row through BaseQuickAdapter. Glide loads the item's
 * preview image, and the item's vipFeatures flag decides which label image goes into the label
 * view. LoadMoreModule adds the library's load-more support to this adapter.
 */
package com.dalritro.pipi.wallpaper.landing.interact

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.LandingBean

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.module.LoadMoreModule

class LandingHeadAdapter : BaseQuickAdapter<LandingBean, BaseViewHolder>(R.layout.item_landing_head_list),
    LoadMoreModule {

    override fun convert(helper: BaseViewHolder, item: LandingBean) {
        //预览图
        Glide.with(context)
            .load(item.previewImage)
            .into(helper.itemView.findViewById<ImageView>(R.id.landingHeadPreviewImage))

        // 标签
        if (item.vipFeatures == 1) {
            // Only a vipFeatures value of exactly 1 shows the VIP tag. Any other value, such as 0,
            // goes to the else branch.
            Glide.with(context)
                .load(R.mipmap.ic_list_item_vip_tag2)
                .into(helper.itemView.findViewById<ImageView>(R.id.landingTypeLabel))
        } else {
            // Both branches load an image into the label because rows are recycled. Without this,
            // a VIP tag from an earlier item could stay on a non-VIP row.
            Glide.with(context)
                .load(R.mipmap.bg_landing)
                .into(helper.itemView.findViewById<ImageView>(R.id.landingTypeLabel))
        }

    }


}
