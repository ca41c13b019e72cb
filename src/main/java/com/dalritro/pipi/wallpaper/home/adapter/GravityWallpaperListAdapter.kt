/*
 * Binds each GravityBean to a row by loading its preview image with Glide into the row's
 * ImageView, and exposes the library's load-more module so the host list can page in further
 * items.
 */
package com.dalritro.pipi.wallpaper.home.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.module.BaseLoadMoreModule

class GravityWallpaperListAdapter :
    BaseQuickAdapter<GravityBean, BaseViewHolder>(R.layout.item_gravity_wallpaper_list, null),
    LoadMoreModule {


    override fun convert(helper: BaseViewHolder, item: GravityBean) {
        //预览图
        val previewImg = helper.itemView.findViewById<ImageView>(R.id.gravityPreviewImage)
        Glide.with(context)
            .load(item.previewImage)
            .into(previewImg)
    }

    /**
     * Delegates straight to the library default, which attaches a load-more module to this
     * adapter; no extra behaviour is added here.
     */
    override fun addLoadMoreModule(adapter: BaseQuickAdapter<*, *>): BaseLoadMoreModule {
        return super.addLoadMoreModule(adapter)
    }
}
