/*
 * Shows wallpapers, touch wallpapers and avatars in one grid with a single item layout. convert
 * picks the cover and VIP flag by each bean's runtime type. handleItemClick is not bound to a
 * listener here, so the host calls it with an adapter position, and the Activity given to the
 * constructor starts every page.
 */
package com.dalritro.pipi.wallpaper.home.adapter

import android.app.Activity
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.avatar.AvatarAct
import com.dalritro.pipi.wallpaper.avatar.AvatarBean
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperBean
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperDetailAct
import unnamed.DetailListSource

/**
 * 互动精选列表：壁纸、触摸壁纸、头像混排，点击进入各自的页面
 */
class InteractSelectionListAdapter(private val activity: Activity) :
    BaseQuickAdapter<BaseBean, BaseViewHolder>(R.layout.item_wallpaper_list), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: BaseBean) {
        // Unknown bean types bind a null cover and VIP 0, so nothing loads and the tag hides;
        // wallpapers fall back to wallpaperImg when reSizeImg is empty.
        val (cover, vip) = when (item) {
            is WallPaperBean -> item.reSizeImg.ifEmpty { item.wallpaperImg } to item.vipFeatures
            is TouchWallpaperBean -> item.previewImage to item.vipFeatures
            is AvatarBean -> item.previewImage to item.vipFeatures
            else -> null to 0
        }
        Glide.with(context).load(cover).into(holder.getView<ImageView>(R.id.imgWallpaperListCover))
        holder.getView<ImageView>(R.id.imgWallpaperListVipTag).visibility = if (vip == 1) View.VISIBLE else View.GONE
        // This list never shows ads, so the shared layout's ad slot is hidden on every bind,
        // recycled holders included.
        holder.getView<View>(R.id.flAd).visibility = View.GONE
    }

    fun handleItemClick(position: Int) {
        // getOrNull turns an out-of-range position into a no-op.
        when (val item = data.getOrNull(position)) {
            is WallPaperBean -> {
                // The detail pager gets only the wallpapers, so the start index is counted within
                // that filtered list: data [avatar, wallpaper, avatar, wallpaper] tapped at 3
                // opens at index 1.
                val wallpapers = data.filterIsInstance<WallPaperBean>()
                DetailPresenter.start(
                    activity, DetailListSource(wallpapers, wallpapers.indexOf(item)), pageTag = PageTag.HOME_DYNAMIC_TAB
                )
            }
            is TouchWallpaperBean -> TouchWallpaperDetailAct.start(activity, item, true, PageTag.HOME_DYNAMIC_TAB)
            is AvatarBean -> AvatarAct.start(activity)
        }
    }
}
