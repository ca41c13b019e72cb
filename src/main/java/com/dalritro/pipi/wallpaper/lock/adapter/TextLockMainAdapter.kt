package com.dalritro.pipi.wallpaper.lock.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.AdapterBindable
import com.bumptech.glide.Glide

class TextLockMainAdapter :
    BaseMultiItemQuickAdapter<WallPaperBean, BaseViewHolder>(), AdapterBindable {
    init {
        addItemType(0, R.layout.item_text_lock_main_list)
    }

    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
        Glide.with(context).load(item.wallpaperImg)
            .into(holder.itemView.findViewById<ImageView>(R.id.previewMinImage))
    }



}
