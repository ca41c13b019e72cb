/*
 * Binds made-wallpaper history entries in a paged list: each card gets a cycling placeholder
 * background color, with the entry's resized image loaded over it by Glide. LoadMoreModule adds
 * load-more paging to the adapter.
 */
package com.dalritro.pipi.wallpaper.make.history

import android.graphics.Color
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.chad.library.adapter.base.module.LoadMoreModule
import unnamed.CipherStrings
import com.bumptech.glide.Glide

class MakeHistoryAdapter :
    BaseQuickAdapter<WallPaperBean, BaseViewHolder>(R.layout.item_make_history_adapter_list),
    LoadMoreModule {
    /**
     * 列表卡片背景颜色
     */
    private fun getItemBackgroundColor(position: Int) =
        when (position % 4) {
            0 -> Color.parseColor(CipherStrings.decodeText(""))
            1 -> Color.parseColor(CipherStrings.decodeText(""))
            2 -> Color.parseColor(CipherStrings.decodeText(""))
            3 -> Color.parseColor(CipherStrings.decodeText(""))
            else -> Color.parseColor(CipherStrings.decodeText(""))
        }

    public override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
        holder.itemView.findViewById<ImageView>(R.id.makeHistoryPreviewImage)
            .setBackgroundColor(getItemBackgroundColor(holder.layoutPosition))
        Glide.with(context).load(item.reSizeImg)
            .into(holder.itemView.findViewById<ImageView>(R.id.makeHistoryPreviewImage))
    }
}
