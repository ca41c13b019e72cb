/*
 * Binds WallPaperBean rows into a grid where each row is either a wallpaper cover or an ad slot.
 * getDefItemViewType maps bean itemType 9 and 10 to the two ad rows and every other value to the
 * wallpaper row. convert then either requests an ad into the row's flAd container, or binds the
 * cover and, for beans marked with coverAdType, fills that cover's own flAd slot. A tag set after
 * rows are bound reaches only rows that bind again, because requestAd clears the container and
 * stops on a null tag.
 */
package com.dalritro.pipi.wallpaper.home.adapter

import unnamed.WallpaperListCallback2
import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.AdContainerHelper
import unnamed.AdController

/**
 * 壁纸列表（两列网格）：壁纸封面，VIP 角标；列表中的广告位（[ListDataHelper] 插入的 9/10 类型条目，
 * 或被标记了 coverAdType 的壁纸）显示头部广告/信息流广告。
 *
 * @param showVipTag 是否在 VIP 壁纸上显示角标
 * @param fromType 列表来自哪个页面
 * @param style 列表样式（首页分类页传入分类的样式）
 * @param showAd 被标记了广告位的壁纸是否显示广告
 */
class WallPaperListAdapter(
    private val activity: Activity,
    list: MutableList<WallPaperBean>,
    private val showVipTag: Boolean = false,
    val fromType: Int = 0,
    val style: Int = 0,
    private val showAd: Boolean = true
) : BaseMultiItemQuickAdapter<WallPaperBean, BaseViewHolder>(list), LoadMoreModule {

    /**
     * Both stay null until their setters run, and a null tag leaves the matching ad slots empty.
     */
    private var headerAdTag: AdTag? = null
    private var feedAdTag: AdTag? = null

    /**
     * Both ad types share one layout; they differ only in which tag convert hands to requestAd.
     */
    init {
        addItemType(TYPE_WALLPAPER, R.layout.item_wallpaper_list)
        addItemType(TYPE_HEADER_AD, R.layout.item_wallpaper_list_for_ad)
        addItemType(TYPE_FEED_AD, R.layout.item_wallpaper_list_for_ad)
    }

    /** 列表的用途：装扮页、文字锁页选壁纸时由页面设置，首页等列表为 null */
    private var adapterMode: AdapterMode? = null

    fun setAdapterMode(mode: AdapterMode) {
        adapterMode = mode
    }

    /** 固定位置的广告位（第一个广告位）用的广告 */
    fun setHeaderAdTag(tag: AdTag) {
        headerAdTag = tag
    }

    /** 之后每隔一段的广告位用的广告 */
    fun setFeedAdTag(tag: AdTag) {
        feedAdTag = tag
    }

    /** The list page that shows the default category (WallpaperList4CpFragment) hands itself over; nothing here calls it yet. */
    private var listCallback: WallpaperListCallback2? = null

    fun setCallback(callback: WallpaperListCallback2) {
        listCallback = callback
    }

    /**
     * Any itemType other than 9 or 10, such as 0 or 3, renders as a wallpaper row, so no bean can
     * ask for a layout that was never registered.
     */
    override fun getDefItemViewType(position: Int): Int = when (data[position].itemType) {
        TYPE_HEADER_AD, TYPE_FEED_AD -> data[position].itemType
        else -> TYPE_WALLPAPER
    }

    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
        when (holder.itemViewType) {
            TYPE_HEADER_AD -> requestAd(headerAdTag, holder)
            TYPE_FEED_AD -> requestAd(feedAdTag, holder)
            else -> {
                bindWallpaper(holder, item)
                // A wallpaper row can carry its own ad: coverAdType chooses the fixed (header) tag
                // or the repeating (feed) tag, and any other value means no ad.
                val adTag = when (item.coverAdType) {
                    ListDataHelper.ListAdType.BANNER_FIXED_AD -> headerAdTag
                    ListDataHelper.ListAdType.BANNER_N21_AD -> feedAdTag
                    else -> null
                }
                val adView = holder.getView<FrameLayout>(R.id.flAd)
                // A recycled holder can still hold the previous row's ad view, so the slot is
                // emptied before its visibility is decided.
                adView.removeAllViews()
                adView.visibility = if (showAd && adTag != null) View.VISIBLE else View.GONE
                // With showAd true, a null tag still reaches requestAd, which only clears the
                // slot. With showAd false, the slot stays hidden and empty.
                if (showAd) requestAd(adTag, holder)
            }
        }
    }

    private fun bindWallpaper(holder: BaseViewHolder, item: WallPaperBean) {
        val cover = item.reSizeImg.ifEmpty { item.wallpaperImg }
        Glide.with(context).load(cover).into(holder.getView<ImageView>(R.id.imgWallpaperListCover))
        // The tag needs both the constructor flag and vipFeatures == 1, so the default showVipTag
        // of false hides it on every row.
        holder.getView<ImageView>(R.id.imgWallpaperListVipTag).visibility =
            if (showVipTag && item.vipFeatures == 1) View.VISIBLE else View.GONE
    }

    /**
     * Clears the container first, then returns on a null tag so the slot stays empty. Every
     * request passes layoutPosition as its extra and sets withForceShow.
     */
    private fun requestAd(adTag: AdTag?, holder: BaseViewHolder) {
        val container = holder.getView<FrameLayout>(R.id.flAd)
        container.removeAllViews()
        adTag ?: return
        AdController.AdControllerBuilder(adTag)
            .withExtra(holder.layoutPosition)
            .withContainer(AdContainerHelper.createContainer(container))
            .withForceShow()
            .build()
            .requestAd(activity)
    }

    enum class AdapterMode {
        DECORATE,
        TEXT_LOCK
    }

    companion object {
        const val TYPE_WALLPAPER = 0

        /** ListDataHelper.ListAdType.BANNER_FIXED_AD 的条目 */
        const val TYPE_HEADER_AD = 9

        /** ListDataHelper.ListAdType.BANNER_N21_AD 的条目 */
        const val TYPE_FEED_AD = 10
    }
}
