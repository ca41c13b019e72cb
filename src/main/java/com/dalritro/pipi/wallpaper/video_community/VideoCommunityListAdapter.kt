/*
 * Binds VideoCommunityBean items to grid cells by loading each thumbUrl into the cover image with
 * Glide. Through ListProvider it exposes its RecyclerView and each position's videoId, giving an
 * empty string for a null id or a position past the end. LoadMoreModule supplies the load-more
 * module that the list screen drives.
 */
package com.dalritro.pipi.wallpaper.video_community

import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.module.LoadMoreModule
import unnamed.ListProvider

/**
 * 投稿视频列表 Adapter
 */


class VideoCommunityListAdapter :
    BaseQuickAdapter<VideoCommunityBean, BaseViewHolder>(R.layout.item_video_community_list), ListProvider, LoadMoreModule {

    override fun getItemVideoId(position: Int): String {
        if (position < this.data.size) {
            val item = this.data[position]
            return item.videoId ?: ""
        }
        return ""

    }

    override fun convert(holder: BaseViewHolder, bean: VideoCommunityBean) {
        Glide.with(context).load(bean.thumbUrl).into(holder.itemView.findViewById<ImageView>(R.id.imgCover))

    }

    override fun getListRecyclerView(): RecyclerView {
        return recyclerView
    }


}
