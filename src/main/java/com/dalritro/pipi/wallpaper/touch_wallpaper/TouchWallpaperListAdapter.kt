/*
 * Binds each TouchWallpaperBean to a grid cell showing its name and a Glide-loaded preview image.
 * Implementing LoadMoreModule provides the loadMoreModule that the list activity uses for paging.
 */
package com.dalritro.pipi.wallpaper.touch_wallpaper

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.module.LoadMoreModule

class TouchWallpaperListAdapter : BaseQuickAdapter<TouchWallpaperBean, BaseViewHolder>(R.layout.item_touch_wallpaper_list_adapter), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: TouchWallpaperBean) {
        holder.itemView.findViewById<TextView>(R.id.tvWallpaperName).text = item.wallpaperName

        val imgPreView = holder.itemView.findViewById<ImageView>(R.id.imgPreView)
        // The placeholder is set before each load so a recycled cell does not keep showing the
        // previous item's image while the new one arrives.
        imgPreView.setImageResource(R.drawable.bg_99f5da3e_c15)
        Glide.with(context).load(item.previewImage).into(imgPreView)
    }
}
