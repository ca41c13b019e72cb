/*
 * Binds each wallpaper item into a C2 list row. The row's image view first gets a background
 * colour that cycles with the row position, then Glide loads the picture into that same view. A
 * tag image is shown only for items whose vipFeatures is 1, and the wallpaper name is written only
 * after a login-and-config check. convert is the library's per-row hook and hands all of this to
 * bindItemView, while addLoadMoreModule just returns the library default so load-more paging
 * works.
 */
package com.dalritro.pipi.wallpaper.nature

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleObserver
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.module.BaseLoadMoreModule
import unnamed.AppConfig3
import unnamed.CipherStrings
import com.bumptech.glide.Glide

/**
 * 自然壁纸 C2 列表适配器。
 */
class NatureWallPaperListC2Adapter(
    var mActivity: Activity,
    data: ArrayList<WallPaperBean>
) : BaseQuickAdapter<WallPaperBean, BaseViewHolder>(
    R.layout.nature_item_home_tab_list_c2, data
), LoadMoreModule, LifecycleObserver {

    /**
     * Colours repeat every four rows, so position 5 gives 5 % 4 = 1 and uses the same branch as
     * position 1. The else branch is reached only for a negative position, because Kotlin's %
     * keeps the sign of the left operand (for example, -1 % 4 = -1).
     */
    private fun pickBackgroundColor(layoutPosition: Int): Int {
        return when (layoutPosition % 4) {
            0 -> Color.parseColor(CipherStrings.decodeText(""))
            1 -> Color.parseColor(CipherStrings.decodeText(""))
            2 -> Color.parseColor(CipherStrings.decodeText(""))
            3 -> Color.parseColor(CipherStrings.decodeText(""))
            else -> Color.parseColor(CipherStrings.decodeText(""))
        }
    }

    private fun bindItemView(holder: BaseViewHolder, item: WallPaperBean) {
        // The background is set before the image request, so the cell shows a colour while Glide
        // is still loading.
        holder.itemView.findViewById<ImageView>(R.id.imgHomeTabListItem)
            .setBackgroundColor(pickBackgroundColor(holder.layoutPosition))

        // Fall back to the first original image when no resized image is available
        val imgUrl = if (item.reSizeImg.isNullOrEmpty()) (item.imgUrls?.firstOrNull() ?: "") else item.reSizeImg
        // Glide ties the request to the adapter's context, and loading into a recycled view
        // replaces any earlier request made for that view.
        Glide.with(context)
            .load(imgUrl)
            .into(holder.itemView.findViewById(R.id.imgHomeTabListItem))

        // Visibility is set in both branches because holders are reused, and a VIP tag left
        // visible from an earlier item would otherwise show on a non-VIP one.
        val vTag = holder.itemView.findViewById<ImageView>(R.id.imgWallpaperType)
        if (item.vipFeatures == 1) {
            vTag.visibility = View.VISIBLE
            vTag.setImageResource(R.mipmap.ic_home_list_item_vip_tag)
        } else {
            vTag.visibility = View.GONE
        }

        // The name is assigned only when a user is logged in and the config value matches;
        // otherwise the text view is left as it is.
        if (AppManager.isLoggedIn() && AppConfig3.configValue == CipherStrings.decodeText("")) {
            holder.itemView.findViewById<TextView>(R.id.tv_wp_name).text = item.wallpaperName
        }
    }

    public override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
        bindItemView(holder, item)
    }

    /**
     * Returns the library's default load-more module for this adapter.
     */
    override fun addLoadMoreModule(adapter: BaseQuickAdapter<*, *>): BaseLoadMoreModule {
        return super.addLoadMoreModule(adapter)
    }
}
