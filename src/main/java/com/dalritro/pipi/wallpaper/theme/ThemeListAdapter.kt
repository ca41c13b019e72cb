/*
 * Feeds a RecyclerView list that mixes theme cards with two kinds of ad rows, picking each row's
 * kind from the ThemeBean's itemType. convert sends each row to a binder. Theme rows load their
 * cover and avatar with Glide and fill in the text fields. Ad rows empty their flAd frame and ask
 * AdController to fill it, passing the row's position as the controller's extra so the callbacks
 * can remove that row. Load-more support comes from the LoadMoreModule interface.
 */
package com.dalritro.pipi.wallpaper.theme

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import unnamed.AdCallback2
import unnamed.AdController
import unnamed.AdContainer
import unnamed.AdContainerHelper
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.module.BaseLoadMoreModule
import unnamed.ThemeListBannerAdView

/**
 * 主题列表适配器
 */
class ThemeListAdapter :
    BaseMultiItemQuickAdapter<ThemeBean, BaseViewHolder>(null),
    LoadMoreModule {

    /**
     * Row type ids registered in init; ThemeBean.itemType must hold one of these for convert to
     * bind the row.
     */
    companion object {
        private const val TYPE_THEME = 0
        private const val TYPE_BANNER = 1
        private const val TYPE_LIST_DRAW = 2
    }

    /**
     * Looked up on first access and then kept for the adapter's lifetime; if it is null at that
     * moment, no ad row ever requests an ad.
     */
    private val topActivity: Activity? by lazy { ActivityUtils.getTopActivity() }

    /**
     * Both ad types share one layout with a flAd frame; only the ad tag chosen in bindAdItem tells
     * them apart.
     */
    init {
        addItemType(TYPE_THEME, R.layout.item_theme_list)
        addItemType(TYPE_BANNER, R.layout.item_theme_list_for_ad)
        addItemType(TYPE_LIST_DRAW, R.layout.item_theme_list_for_ad)
    }

    private fun createAdContainer(parent: ViewGroup): AdContainer {
        return AdContainer().apply {
            // 只有样式 51 使用自定义的广告视图
            setRenderer { type, context, group, _ ->
                if (type == 51) ThemeListBannerAdView(context, group) else null
            }
            attach(parent)
        }
    }

    /**
     * Notifying the exact position lets RecyclerView animate just that row; removeAt throws if the
     * position is outside the data list.
     */
    private fun removeItem(position: Int) {
        data.removeAt(position)
        notifyItemRemoved(position)
    }

    private fun bindAdItem(type: Int, holder: BaseViewHolder) {
        // Emptying the frame first keeps a recycled holder from showing the previous row's ad
        // while the new request runs.
        holder.itemView.findViewById<FrameLayout>(R.id.flAd).removeAllViews()
        if (topActivity == null) return
        // Any other type maps to a null tag, so no ad is requested.
        val tag = when (type) {
            TYPE_BANNER -> AdTag.AD_33029
            TYPE_LIST_DRAW -> AdTag.AD_33022
            else -> null
        }
        tag?.let {
            // The layout position read at bind time travels as the extra and is read back in the
            // callbacks below.
            AdController.AdControllerBuilder(it)
                .withExtra(holder.layoutPosition)
                .withContainer(AdContainerHelper.wrap(holder.itemView.findViewById<FrameLayout>(R.id.flAd)))
                .withForceShow()
                .withCallback(object : AdCallback2() {
                    override fun onSuccess(controller: AdController) {
                        try {
                            // The cast or removeAt can throw, for example with a stale position;
                            // the catch only logs it.
                            removeItem(controller.extra as Int)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    override fun onFailure(controller: AdController) {
                        try {
                            removeItem(controller.extra as Int)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                })
                .build()
                .requestAd(topActivity!!)
        }
    }

    private fun bindThemeItem(helper: BaseViewHolder, item: ThemeBean) {
        helper.itemView.run {
            Glide.with(this@ThemeListAdapter.context)
                .load(item.coverImg)
                .into(findViewById<ImageView>(R.id.imgCover))

            // The avatar request, placeholder included, is made only when both author and headUrl
            // are non-null.
            item.author?.headUrl?.let {
                Glide.with(this@ThemeListAdapter.context)
                    .load(it)
                    .placeholder(R.drawable.place_holder_c12)
                    .into(findViewById<ImageView>(R.id.imgAuthor))
            }

            // Null fields become empty text, so a recycled row never keeps the previous item's
            // text.
            findViewById<TextView>(R.id.tvName).text = item.themeTitle ?: ""
            findViewById<TextView>(R.id.tvAuthor).text = item.author?.name ?: ""
            findViewById<TextView>(R.id.tvUseInfo).text = item.usedCountStr ?: ""
            // Only the value 1 shows the badge; every other value hides it and frees its space.
            if (item.vipFeatures == 1) {
                findViewById<ImageView>(R.id.vipLogo).visibility = View.VISIBLE
            } else {
                findViewById<ImageView>(R.id.vipLogo).visibility = View.GONE
            }
        }
    }

    /**
     * An itemType outside the three ids leaves the row unbound.
     */
    override fun convert(helper: BaseViewHolder, item: ThemeBean) {
        when (item.itemType) {
            TYPE_THEME -> bindThemeItem(helper, item)
            TYPE_BANNER -> {
                bindAdItem(TYPE_BANNER, helper)
            }

            TYPE_LIST_DRAW -> {
                bindAdItem(TYPE_LIST_DRAW, helper)
            }
        }
    }

    /**
     * Forwards to LoadMoreModule's implementation, passing this adapter.
     */
    override fun addLoadMoreModule(baseQuickAdapter: BaseQuickAdapter<*, *>): BaseLoadMoreModule {
        return super<LoadMoreModule>.addLoadMoreModule(baseQuickAdapter)
    }
}
