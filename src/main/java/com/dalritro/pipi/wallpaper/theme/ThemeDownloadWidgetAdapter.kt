/*
 * Binds wallpaper items into list rows, loading each image through Glide as a Bitmap. The row's
 * ImageView is sized to half the screen width, with its height set to keep the bitmap's aspect
 * ratio. Each row keeps its Glide target in itemView.tag, so a recycled row can cancel its
 * previous load before starting a new one.
 */
package com.dalritro.pipi.wallpaper.theme

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.Glide
import com.bumptech.glide.request.transition.Transition
import unnamed.KSystemWallpaperBean

class ThemeDownloadWidgetAdapter :
    BaseQuickAdapter<KSystemWallpaperBean, BaseViewHolder>(R.layout.item_theme_download_widget_list) {

    /**
     * Taken from the system display metrics, which cover the whole screen rather than the list's
     * width, and computed once per adapter.
     */
    val widgetWidth: Int by lazy {
        Resources.getSystem().displayMetrics.widthPixels / 2
    }

    override fun convert(holder: BaseViewHolder, item: KSystemWallpaperBean) {
        // Clearing the previous target keeps a late result for an earlier item from overwriting
        // this recycled row.
        Glide.with(context).clear(holder.itemView.tag as? CustomTarget<*>)
        holder.itemView.tag = Glide.with(context).asBitmap().load(item.imageUrl)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    val imageView: ImageView = holder.itemView.findViewById(R.id.widgetImageView)
                    val resourceWidth = resource.width
                    val resourceHeight = resource.height
                    // Example: a widgetWidth of 540 and a 1080x1920 bitmap give 540*1920/1080 =
                    // 960. Integer division drops any remainder.
                    val targetHeight = widgetWidth * resourceHeight / resourceWidth
                    val layoutParams = imageView.layoutParams
                    layoutParams.height = targetHeight
                    layoutParams.width = widgetWidth
                    imageView.layoutParams = layoutParams
                    imageView.setImageBitmap(resource)
                }

                // Glide calls this when the target is cleared, for example by the clear call in
                // convert, so the row shows the placeholder, which may be null, instead of a stale
                // bitmap.
                override fun onLoadCleared(placeholder: Drawable?) {
                    holder.itemView.findViewById<ImageView>(R.id.widgetImageView).setImageDrawable(placeholder)
                }

            })

    }
}
