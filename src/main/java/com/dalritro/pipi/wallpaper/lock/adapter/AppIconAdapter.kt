/*
 * Binds a list of AppInfoBean items to the item_app_icon_list_lock_view row, loading each item's
 * drawable icon into the row's image view through Glide.
 */
package com.dalritro.pipi.wallpaper.lock.adapter

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.theme.AppInfoBean
import com.bumptech.glide.Glide

class AppIconAdapter :
    BaseQuickAdapter<AppInfoBean, BaseViewHolder>(R.layout.item_app_icon_list_lock_view) {

    override fun convert(holder: BaseViewHolder, item: AppInfoBean) {
        val icon: Drawable? = item.icon
        // When the icon is null no load is issued, so the row's image view is left as it was.
        if (icon != null) {
            Glide.with(context)
                .load(icon)
                .into(holder.itemView.findViewById<ImageView>(R.id.imgIcon))
        }
    }

}
