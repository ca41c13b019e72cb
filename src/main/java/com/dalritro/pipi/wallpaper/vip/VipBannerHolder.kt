/*
 * Holds the name TextView and avatar ImageView of one banner page, looked up once at creation so
 * each bind reuses them.
 */
package com.dalritro.pipi.wallpaper.vip

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sybenor.glbz.R

/**
 * des: vip页的banner的item视图
 */
class VipBannerHolder(var rootView:View) : RecyclerView.ViewHolder(rootView) {
    var authorName: TextView = rootView.findViewById(R.id.tvAuthorName)
    var authorPhoto: ImageView = rootView.findViewById(R.id.imgAuthorPhoto)
}
