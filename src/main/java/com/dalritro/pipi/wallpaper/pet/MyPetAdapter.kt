/*
 * Binds each `PetBean` into a grid cell: its name, a preview image loaded with Glide, and an
 * in-use badge with a cancel button. The badge and button appear only when a pet with the same id
 * is in `PetOverlayManager.pets`. Tapping cancel removes the pet from the overlay and hides both
 * views on that row at once, without waiting for a rebind.
 */
package com.dalritro.pipi.wallpaper.pet

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import unnamed.AnalyticsTracker
import unnamed.CipherStrings
import com.bumptech.glide.Glide
import unnamed.PetOverlayManager

class MyPetAdapter :
    BaseQuickAdapter<PetBean, BaseViewHolder>(R.layout.item_my_pet_list) {
    override fun convert(holder: BaseViewHolder, bean: PetBean) {
        // A null name is shown as empty text rather than the word "null".
        holder.itemView.findViewById<TextView>(R.id.tvName).text = bean.wallpaperName ?: ""

        Glide.with(context).load(bean.previewImage).into(
            holder.itemView.findViewById<ImageView>(R.id.imgPreView)
        )
        // The cancel button and the "in use" label always share one visibility, both driven by
        // `isInUse`.
        holder.itemView.findViewById<TextView>(R.id.tvCancelOpenPet).visibility =
            if (isInUse(bean)) View.VISIBLE else View.GONE
        holder.itemView.findViewById<TextView>(R.id.tvUseIng).visibility =
            if (isInUse(bean)) View.VISIBLE else View.GONE
        // A new listener is set on every bind and replaces the old one, so a recycled holder
        // always acts on the bean it currently shows.
        holder.itemView.findViewById<TextView>(R.id.tvCancelOpenPet)
            .setOnClickListener {
                AnalyticsTracker.track2(
                    CipherStrings.decodeText(""),
                    AnalyticsTracker.buildJson(
                        CipherStrings.decodeText(""),
                        CipherStrings.decodeText(""),
                        CipherStrings.decodeText(""),
                        CipherStrings.decodeText(""),
                        value1 = bean.wallpaperName.toString()
                    )
                )
                PetOverlayManager.removePet(bean)
                // Hides the row's views directly, because removing the pet does not itself redraw
                // this row.
                holder.itemView.findViewById<TextView>(R.id.tvUseIng).visibility = View.GONE
                holder.itemView.findViewById<TextView>(R.id.tvCancelOpenPet).visibility = View.GONE
            }
    }

    /**
     * Matches by `id` rather than by object identity. For example, overlay pets with ids [3, 7]
     * and a bean with id 7 give true. An empty overlay list gives false.
     */
    private fun isInUse(bean: PetBean): Boolean {
        var status = false
        PetOverlayManager.pets.forEach {
            if (it.petBean.id == bean.id) status = true
        }
        return status
    }
}
