/*
 * Binds each pet's icon and frames the selected row with a different background from the rest.
 */
package com.dalritro.pipi.wallpaper.desktop.pet

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R

class IslandMainPetAdapter : BaseQuickAdapter<IslandPetBean, BaseViewHolder>(R.layout.item_island_main_pet) {

    private var selectedPosition = 0

    fun setSelectedPosition(select: Int) {
        selectedPosition = select
        // Rebinds every row, so the old highlight is cleared when the new one is drawn.
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: IslandPetBean) {
        holder.itemView.findViewById<ImageView>(R.id.petIcon).setBackgroundResource(item.pet.petIconId)
        // The selected index is matched against the row's layout position, so it must be an index
        // into the current data list.
        if (selectedPosition == holder.layoutPosition) {
            holder.itemView.findViewById<ImageView>(R.id.petLayout).setBackgroundResource(R.drawable.bg_transparent_c12_s2_ff28d4cf)
        } else {
            holder.itemView.findViewById<ImageView>(R.id.petLayout).setBackgroundResource(R.drawable.bg_transparent_c12_s2_ffebebeb)
        }
    }
}
