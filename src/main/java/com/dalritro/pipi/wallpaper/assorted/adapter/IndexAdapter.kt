/*
 * Binds the index dots, drawing the selected row with bg_ff000000_circle and every other row with
 * bg_4d000000_circle.
 */
package com.dalritro.pipi.wallpaper.assorted.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.assorted.bean.AssortedWallpaperBean

class IndexAdapter : BaseQuickAdapter<AssortedWallpaperBean, BaseViewHolder>(R.layout.item_assorted_wallpaper_index) {
    /**
     * Starts at 0, so the first dot is highlighted before any selection is made.
     */
    private var position: Int = 0

    override fun convert(holder: BaseViewHolder, item: AssortedWallpaperBean) {
        if (position == holder.layoutPosition) {
            holder.itemView.findViewById<ImageView>(R.id.imgIndex).setImageResource(R.drawable.bg_ff000000_circle)
        } else {
            holder.itemView.findViewById<ImageView>(R.id.imgIndex).setImageResource(R.drawable.bg_4d000000_circle)
        }
    }


    /**
     * Only stores the index; rows already bound keep their drawable until they are rebound, for
     * example after a notify call.
     */
    fun setSelectedPosition(position: Int) {
        this.position = position
    }
}
