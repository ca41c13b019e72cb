package com.dalritro.pipi.wallpaper.pet

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R

import com.chad.library.adapter.base.module.LoadMoreModule
import unnamed.ImageLoader3

class PetListAdapter : BaseQuickAdapter<PetBean, BaseViewHolder>(R.layout.item_pet_list),
    LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: PetBean) {
        ImageLoader3.with(context)
            .load(item.previewImage)
            .into(holder.itemView.findViewById<ImageView>(R.id.imgPreView))
        holder.itemView.findViewById<TextView>(R.id.tvName).text = item.wallpaperName
    }
}
