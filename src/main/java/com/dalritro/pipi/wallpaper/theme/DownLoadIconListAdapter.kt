/*
 * Binds AppInfoBean rows into the icon list item layout: it loads the icon from the bean's URL,
 * shows the label, and lets a tap flip the bean's select flag. The select mark always mirrors
 * select, whether it is drawn at bind time or on a tap. Unlike IconListAdapter, every row here is
 * tappable whatever enable2Set holds.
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

class DownLoadIconListAdapter :
    BaseQuickAdapter<AppInfoBean, BaseViewHolder>(R.layout.item_set_icon_list_item) {

    override fun convert(holder: BaseViewHolder, bean: AppInfoBean) {
        Tag.logShort(CipherStrings.decodeText("") + bean.url)
        // A null url makes no load, so a recycled view keeps whatever image it last showed.
        bean.url?.let {
            Glide.with(context).load(it).into(holder.itemView.findViewById<ImageView>(R.id.imgIcon))
        }
        holder.itemView.findViewById<TextView>(R.id.tvLabel).text = bean.label
        updateSelectIcon(holder, bean)
        // The listener is set again on every bind so it captures the bean now bound to this
        // recycled view.
        holder.itemView.setOnClickListener {
            toggleSelect(bean, holder, it)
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
     * Draws the mark for the opposite of the current select, then flips the flag; for example,
     * select false shows the yes mark and ends true. No adapter notify is made, so only this view
     * changes.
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
