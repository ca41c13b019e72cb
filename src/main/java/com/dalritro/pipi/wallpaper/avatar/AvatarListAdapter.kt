/*
 * Binds each AvatarBean into a card, setting its corner radius from radiusMode and loading the
 * item's preview image into the card's image view with Glide; LoadMoreModule adds load-more paging
 * support.
 */
package com.dalritro.pipi.wallpaper.avatar

import android.widget.ImageView
import androidx.cardview.widget.CardView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getPixelSize
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.module.LoadMoreModule

/**
 *
 * 头像DIY适配器
 *
 */
class AvatarListAdapter: BaseQuickAdapter<AvatarBean, BaseViewHolder>(R.layout.item_list_avatar_personalized),
    LoadMoreModule {

    // 圆角样式，0 为小圆角，其他为大圆角
    var radiusMode = 0
        set(value) {
            // Changing the mode rebinds every item, so all visible cards switch radius at once.
            field = value
            notifyDataSetChanged()
        }

    override fun convert(holder: BaseViewHolder, item: AvatarBean) {
        // Mode 0 uses the small radius resource; any other value uses the large one.
        holder.itemView.findViewById<CardView>(R.id.cdAvatar).radius = if (radiusMode == 0) {
            context.getPixelSize(R.dimen.pipi_dp_12).toFloat()
        } else {
            context.getPixelSize(R.dimen.pipi_dp_178).toFloat()
        }
        Glide.with(context).asBitmap()
            .load(item.previewImage ?: "")
            .placeholder(R.color.textGray)
            .into(holder.itemView.findViewById<ImageView>(R.id.ivAvatar))
    }
}
