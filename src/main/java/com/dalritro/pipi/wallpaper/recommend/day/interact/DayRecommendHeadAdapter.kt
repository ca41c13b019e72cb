/*
 * Binds each WallPaperBean to a list row by hiding the row's type label and loading the bean's
 * resized image into the preview view with Glide, and mixes in LoadMoreModule so the adapter can
 * take a load-more module.
 */
package com.dalritro.pipi.wallpaper.recommend.day.interact

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlinx.android.synthetic.main.item_magic_head_list.view.*
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.module.BaseLoadMoreModule

class DayRecommendHeadAdapter: BaseQuickAdapter<WallPaperBean, BaseViewHolder>(R.layout.item_magic_head_list)
    , LoadMoreModule {

    /**
     * Adds nothing of its own and returns whatever the LoadMoreModule default builds for this
     * adapter.
     */
    override fun addLoadMoreModule(adapter: BaseQuickAdapter<*, *>): BaseLoadMoreModule {
        return super.addLoadMoreModule(adapter)
    }


    override fun convert(helper: BaseViewHolder, item: WallPaperBean) {
        // Hidden on every bind, so a recycled row never shows the label.
        helper.itemView.magictypeLabel.visibility = View.GONE
        Glide.with(context)
                .load(item.reSizeImg)
                .into(helper.itemView.magicHeadPreviewImage)
    }
}
