package com.dalritro.pipi.wallpaper.recommend.day.interact

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlinx.android.synthetic.main.item_magic_head_list.view.*
import unnamed.AdapterBindable
import com.bumptech.glide.Glide
import unnamed.LoadMoreHelper

class DayRecommendHeadAdapter: BaseQuickAdapter<WallPaperBean, BaseViewHolder>(R.layout.item_magic_head_list)
    , AdapterBindable {

    override fun createAnimator(adapter: BaseQuickAdapter<*, *>): LoadMoreHelper {
        return super.createAnimator(adapter)
    }


    override fun convert(helper: BaseViewHolder, item: WallPaperBean) {
        helper.itemView.magictypeLabel.visibility = View.GONE
        Glide.with(context)
                .load(item.reSizeImg)
                .into(helper.itemView.magicHeadPreviewImage)
    }
}
