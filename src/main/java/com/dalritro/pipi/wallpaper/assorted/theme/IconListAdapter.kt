/*
 * Binds each AppInfoBean to a grid cell with its icon loaded from url, its label and a check mark.
 * Installable beans get a click handler that flips select and swaps the check image in place.
 * Other beans are dimmed, unclickable and show no check mark. The select flag lives on the bean,
 * so the fragment reads the user's choices straight from the adapter's data.
 */
package com.dalritro.pipi.wallpaper.assorted.theme

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.theme.AppInfoBean
import unnamed.CipherStrings
import com.bumptech.glide.Glide

class IconListAdapter : BaseQuickAdapter<AppInfoBean, BaseViewHolder>(R.layout.item_set_icon_list_item) {

    override fun convert(holder: BaseViewHolder, bean: AppInfoBean) {

        Tag.logAndToast(CipherStrings.decodeText("") + bean.url)

        // A null url skips the Glide load.
        bean.url?.apply {
            Glide.with(context)
                .load(this)
                .into(holder.itemView.findViewById<ImageView>(R.id.imgIcon))
        }

        holder.itemView.findViewById<TextView>(R.id.tvLabel).text = bean.label

        val rootView = holder.itemView
        if (bean.enable2Set) {
            holder.itemView.findViewById<ImageView>(R.id.imgSelect).visibility = View.VISIBLE
            updateSelectState(holder, bean)
            // Flips the bean's select flag and repaints only this cell's check image, without
            // notifying the adapter.
            rootView.setOnClickListener {
                //点击切换勾选状态
                val select = bean.select
                when (select) {
                    true -> holder.itemView.findViewById<ImageView>(R.id.imgSelect).setBackgroundResource(R.mipmap.ic_decorate_choose_no)
                    false -> holder.itemView.findViewById<ImageView>(R.id.imgSelect).setBackgroundResource(R.mipmap.ic_decorate_choose_yes)
                }
                bean.select = !select
            }
            rootView.isClickable = true
            rootView.alpha = 1.0F
        } else {
            holder.itemView.findViewById<ImageView>(R.id.imgSelect).visibility = View.GONE
            rootView.isClickable = false
            rootView.alpha = 0.4F
        }
    }

    /**
     * Sets the check image from the bean's current select flag; this is needed on each bind
     * because recycled holders keep the previous bean's image.
     */
    private fun updateSelectState(holder: BaseViewHolder, bean: AppInfoBean) {
        when (bean.select) {
            true -> holder.itemView.findViewById<ImageView>(R.id.imgSelect).setBackgroundResource(R.mipmap.ic_decorate_choose_yes)
            false -> holder.itemView.findViewById<ImageView>(R.id.imgSelect).setBackgroundResource(R.mipmap.ic_decorate_choose_no)
        }
    }
}
