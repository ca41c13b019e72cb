/*
 * Binds each WallPaperBean to one grid cell by painting the image view with a colour picked from
 * the cell's position and then loading the item's reSizeImg into that view with Glide.
 * LoadMoreModule supplies the loadMoreModule that the list screen uses for paging.
 */
package com.dalritro.pipi.wallpaper.author

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlinx.android.synthetic.main.item_make_history_adapter_list.view.*
import com.chad.library.adapter.base.module.LoadMoreModule
import unnamed.CipherStrings
import com.bumptech.glide.Glide

class AuthorAdapter :
    BaseQuickAdapter<WallPaperBean, BaseViewHolder>(R.layout.item_make_history_adapter_list),
    LoadMoreModule {

    // Placeholder background colour, cycling through four values by position
    private fun pickColor(position: Int): Int {
        // Kotlin's % keeps the sign, so non-negative positions map to 0..3 (position 6 gives 2)
        // and only a negative position reaches the else branch.
        return when (position % 4) {
            0 -> Color.parseColor(CipherStrings.decodeText(""))
            1 -> Color.parseColor(CipherStrings.decodeText(""))
            2 -> Color.parseColor(CipherStrings.decodeText(""))
            3 -> Color.parseColor(CipherStrings.decodeText(""))
            else -> Color.parseColor(CipherStrings.decodeText(""))
        }
    }

    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
        // Setting the colour first means it shows behind the image while Glide is still loading.
        holder.itemView.makeHistoryPreviewImage.setBackgroundColor(
            pickColor(holder.layoutPosition)
        )
        Glide.with(context)
            .load(item.reSizeImg)
            .into(holder.itemView.makeHistoryPreviewImage)
    }
}
