/*
 * Binds AppInfoBean rows the same way as the download list, but gates each row on enable2Set.
 * Enabled rows show the select mark, take taps that flip select and draw fully opaque. Disabled
 * rows hide the mark, turn clicking off and fade to 0.4 alpha. Select state lives on the bean, so
 * it survives rebinding.
 */
package com.dalritro.pipi.wallpaper.theme

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.CipherStrings
import com.bumptech.glide.Glide

class IconListAdapter :
    BaseQuickAdapter<AppInfoBean, BaseViewHolder>(R.layout.item_set_icon_list_item) {

    override fun convert(holder: BaseViewHolder, bean: AppInfoBean) {
        Tag.logShort(CipherStrings.decodeText("") + bean.url)
        bean.url?.let {
            Glide.with(context)
                .load(it).into(holder.itemView.findViewById<ImageView>(R.id.imgIcon))
        }
        holder.itemView.findViewById<TextView>(R.id.tvLabel).text = bean.label
        val rootView = holder.itemView
        // Both branches set visibility, clickability and alpha, because a recycled view may still
        // carry the other branch's state.
        if (bean.enable2Set) {
            holder.itemView.findViewById<ImageView>(R.id.imgSelect).visibility = View.VISIBLE
            updateSelectIcon(holder, bean)
            // Set again on each enabled bind so the tap acts on the bean bound now, not on an
            // earlier one.
            rootView.setOnClickListener {
                toggleSelect(bean, holder, it)
            }
            rootView.isClickable = true
            rootView.alpha = 1.0f
        } else {
            holder.itemView.findViewById<ImageView>(R.id.imgSelect).visibility = View.GONE
            rootView.isClickable = false
            // At 0.4 alpha the row reads as dimmed next to enabled rows at 1.0.
            rootView.alpha = 0.4f
        }
    }

    private fun updateSelectIcon(holder: BaseViewHolder, bean: AppInfoBean) {
        holder.itemView.findViewById<ImageView>(R.id.imgSelect).setBackgroundResource(
            if (bean.select) {
                R.mipmap.ic_decorate_choose_yes
            } else {
                R.mipmap.ic_decorate_choose_no
            }
        )
    }

    /**
     * Draws the mark for the new state before flipping select; for example, select true shows the
     * no mark and becomes false.
     */
    private fun toggleSelect(bean: AppInfoBean, holder: BaseViewHolder, it: View?) {
        val value = bean.select
        holder.itemView.findViewById<ImageView>(R.id.imgSelect).setBackgroundResource(
            if (value) {
                R.mipmap.ic_decorate_choose_no
            } else {
                R.mipmap.ic_decorate_choose_yes
            }
        )
        bean.select = !value
    }

}
