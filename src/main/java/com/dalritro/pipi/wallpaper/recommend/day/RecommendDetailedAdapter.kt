/*
 * Binds one WallPaperBean into a row of a day's nested wallpaper list. The image is loaded with
 * Glide using 8dp rounded corners. The name and like count are shown as text, with a 12dp collect
 * icon placed left of the count.
 */
package com.dalritro.pipi.wallpaper.recommend.day

import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils.dp2px
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import com.bumptech.glide.Glide

class RecommendDetailedAdapter :
    BaseQuickAdapter<WallPaperBean, BaseViewHolder>(R.layout.item_day_recommend_fill_list) {

    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {

        Glide.with(context)
            .load(item.wallpaperImg)
            .transform(RoundedCornersTransformation(dp2px(8f), 0))
            .into(holder.itemView.findViewById<ImageView>(R.id.day_recommend_wallpaper_icon))

        holder.itemView.findViewById<TextView>(R.id.day_recommend_wallpaper_name).text = item.wallpaperName
        holder.itemView.findViewById<TextView>(R.id.setUpSum).text = item.likeNumStr
        val icDrawable = holder.itemView.context.resources.getDrawable(R.mipmap.ic_transparent_collect, null)
        // setCompoundDrawables draws the drawable at its current bounds, so the bounds must be set
        // first to get a 12dp icon.
        icDrawable.setBounds(0, 0, dp2px(12f), dp2px(12f))
        holder.itemView.findViewById<TextView>(R.id.setUpSum).compoundDrawablePadding = dp2px(2f)
        holder.itemView.findViewById<TextView>(R.id.setUpSum).setCompoundDrawables(icDrawable, null, null, null)
    }
}
