/*
 * Shows element groups as icon tiles and marks one tile as selected. convert loads each icon with
 * Glide. It then compares the holder's layout position with selectedPosition to show or hide the
 * confirm mark and to swap the tile background. Setting selectedPosition rebinds every row, so the
 * old and new selections both redraw.
 */
package com.dalritro.pipi.wallpaper.landing.preview

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.LandingElementGroupBean

import com.bumptech.glide.Glide

class ElementGroupAdapter : BaseQuickAdapter<LandingElementGroupBean, BaseViewHolder>(R.layout.item_element_list) {

    override fun convert(helper: BaseViewHolder, item: LandingElementGroupBean) {
        Glide.with(context)
            .load(item.imgUrl)
            .into(helper.itemView.findViewById<ImageView>(R.id.elementIcon))

        // Layout position includes any header rows, so selectedPosition must be given in the same
        // indexing.
        val layoutPosition = helper.layoutPosition
        if (selectedPosition == layoutPosition) {
            helper.itemView.findViewById<ImageView>(R.id.elementConfirm)?.visibility = View.VISIBLE
            helper.itemView.findViewById<ImageView>(R.id.elementBackground)?.background =
                context.getDrawable(R.drawable.bg_ff000000_c8_s1)
        } else {
            // Unselected rows reset both the mark and the background, since recycled views keep
            // the previous row's state.
            helper.itemView.findViewById<ImageView>(R.id.elementConfirm)?.visibility = View.GONE
            helper.itemView.findViewById<ImageView>(R.id.elementBackground)?.background =
                context.getDrawable(R.drawable.bg_b3ffffff_c8)
        }

    }

    /**
     * Starts at 0, so the first tile shows as selected before any choice is made.
     */
    var selectedPosition: Int = 0
        set(position) {
            field = position
            notifyDataSetChanged()
        }

}
