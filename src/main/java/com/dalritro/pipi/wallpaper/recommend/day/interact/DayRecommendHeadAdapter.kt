package com.dalritro.pipi.wallpaper.recommend.day.interact

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlinx.android.synthetic.main.item_magic_head_list.view.*
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.module.BaseLoadMoreModule
import unnamed.ImageLoader3

class DayRecommendHeadAdapter: BaseQuickAdapter<WallPaperBean, BaseViewHolder>(R.layout.item_magic_head_list)
    , LoadMoreModule {

    override fun addLoadMoreModule(adapter: BaseQuickAdapter<*, *>): BaseLoadMoreModule {
        return super.addLoadMoreModule(adapter)
    }


    override fun convert(helper: BaseViewHolder, item: WallPaperBean) {
        helper.itemView.magictypeLabel.visibility = View.GONE
        ImageLoader3.with(context)
                .load(item.reSizeImg)
                .into(helper.itemView.magicHeadPreviewImage)
    }
}
