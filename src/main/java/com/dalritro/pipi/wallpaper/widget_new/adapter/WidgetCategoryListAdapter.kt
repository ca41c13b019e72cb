/*
 * Binds a mixed list of widget entries into RecyclerView rows, choosing one of seven layouts for
 * each entry from its flags and grid size. getDefItemViewType picks the type,
 * onCreateDefViewHolder inflates the matching layout, and convert fills it. Ad rows request an ad
 * into a container. Small, medium, large and super rows try a live preview and fall back to a
 * static thumbnail, while island and airpods rows show an animation or a thumbnail. Every non-ad
 * row then gets its title and corner tags from bindTitleAndTags. Preview views are built once per
 * widget code and kept in two maps shared by all holders, so a cached view is detached from its
 * old parent before it is added to a new row.
 */
package com.dalritro.pipi.wallpaper.widget_new.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Build
import android.util.ArrayMap
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sybenor.glbz.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.desktop.pet.IslandPetEnum
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget.custom.detail.SuperWidgetDetailView
import com.dalritro.pipi.wallpaper.widget_new.custom_view.WidgetScaleLayout

import unnamed.AdCallback2
import unnamed.AdContainer
import unnamed.AdController
import unnamed.BaseEditProvider
import unnamed.ChatShareHelper
import unnamed.CipherStrings
import com.bumptech.glide.Glide
import unnamed.IslandPetMapper
import unnamed.StringUtils2
import unnamed.WidgetConfigEntity
import unnamed.WidgetViewFactory

/**
 * Passes 0 as the layout id because onCreateDefViewHolder picks the layout from the view type
 * instead.
 */
open class WidgetCategoryListAdapter : BaseQuickAdapter<WidgetInfoBean, BaseViewHolder>(0) {

    // Live widget previews, keyed by widget code
    private val liveViewCache = ArrayMap<String, BaseEditProvider>()

    // Super widget detail views, keyed by widget code
    private val detailViewCache = ArrayMap<String, SuperWidgetDetailView>()

    open fun bindTitleAndTags(helper: BaseViewHolder, item: WidgetInfoBean) {
        val tvName = helper.getView<TextView>(R.id.tvName)
        // A null name becomes empty text, so a recycled row never keeps the previous item's title.
        tvName.text = item.widgetName ?: ""

        val ivLeft = helper.getView<View>(com.dalritro.pipi.wallpaper.R.id.ivLeftTag)
        // The label is compared with two decoded strings to pick the hot or the new image. Any
        // other label, including null, gives 0 and hides the tag.
        val leftResId = when (item.label) {
            CipherStrings.decodeText("") -> com.dalritro.pipi.wallpaper.R.mipmap.ic_widget_list_tag_hot
            CipherStrings.decodeText("") -> com.dalritro.pipi.wallpaper.R.mipmap.ic_widget_list_tag_new
            else -> 0
        }
        if (leftResId != 0) {
            ivLeft.visibility = View.VISIBLE
            ivLeft.setBackgroundResource(leftResId)
        } else {
            ivLeft.visibility = View.GONE
        }

        val ivRightVip = helper.getView<View>(com.dalritro.pipi.wallpaper.R.id.ivRightVipTag)
        val ivRightAd = helper.getView<View>(com.dalritro.pipi.wallpaper.R.id.ivRightAdvertiseTag)
        // VIP users never see either right tag. For other users, vipStatus 0 shows the ad tag, 1
        // shows the VIP tag, and any other value shows neither. Both views are set on every path
        // because holders are recycled.
        if (AppManager.instance.isVipUser()) {
            ivRightVip.visibility = View.GONE
            ivRightAd.visibility = View.GONE
        } else {
            when (item.vipStatus) {
                0 -> {
                    ivRightVip.visibility = View.GONE
                    ivRightAd.visibility = View.VISIBLE
                }
                1 -> {
                    ivRightVip.visibility = View.VISIBLE
                    ivRightAd.visibility = View.GONE
                }
                else -> {
                    ivRightVip.visibility = View.GONE
                    ivRightAd.visibility = View.GONE
                }
            }
        }
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // Unknown view types fall back to the ad layout, which matches the 0 that
        // getDefItemViewType returns for unmatched items.
        val layout = when (viewType) {
            0 -> com.dalritro.pipi.wallpaper.R.layout.item_ad_widget_list
            1 -> com.dalritro.pipi.wallpaper.R.layout.item_min_widget_list
            2 -> com.dalritro.pipi.wallpaper.R.layout.item_mid_widget_list
            3 -> com.dalritro.pipi.wallpaper.R.layout.item_max_widget_list
            4 -> com.dalritro.pipi.wallpaper.R.layout.item_super_widget_list
            5 -> com.dalritro.pipi.wallpaper.R.layout.item_desktop_island_widget_list
            6 -> com.dalritro.pipi.wallpaper.R.layout.item_airpods_widget_list
            else -> com.dalritro.pipi.wallpaper.R.layout.item_ad_widget_list
        }
        return super.createBaseViewHolder(parent, layout)
    }

    // 0 ad, 1 small, 2 medium, 3 large, 4 super widget, 5 desktop island, 6 airpods
    override fun getDefItemViewType(position: Int): Int {
        // Flags are checked before size, so an item flagged both as ad and as island becomes an ad
        // row. Sizes are width by height: 2x2, 1x2 and 2x1 are small (1), 4x2 is medium (2), 4x4
        // is large (3) and 3x6 is super (4). For example, a 4x2 item returns 2. Any other size
        // returns 0, the same type as ad rows.
        val item = data[position]
        if (item.isAdItem) return 0
        if (item.isDesktopIsland) return 5
        if (item.isAirpods) return 6
        if (item.wide == 2 && item.height == 2) return 1
        if (item.wide == 1 && item.height == 2) return 1
        if (item.wide == 2 && item.height == 1) return 1
        if (item.wide == 4 && item.height == 2) return 2
        if (item.wide == 4 && item.height == 4) return 3
        if (item.wide == 3 && item.height == 6) return 4
        return 0
    }

    override fun convert(holder: BaseViewHolder, item: WidgetInfoBean) {
        when (holder.itemViewType) {
            0 -> {
                val flAd = holder.getView<FrameLayout>(R.id.flAd)
                // Clears the previous ad before a new request, since the container may belong to a
                // recycled holder.
                flAd.removeAllViews()
                var activity: Activity? = null
                val context = holder.itemView.context
                if (context is Activity) {
                    activity = context
                }
                // Ads need an Activity, so if the row's context is not one, the row stays empty.
                if (activity == null) return

                // The row's position at request time is stored as extra so that onAdLoaded can
                // compare it with the holder's position later.
                val controller = AdController.AdControllerBuilder(AdTag.AD_55001)
                    .withExtra(holder.layoutPosition)
                    .withContainer(AdContainer().apply { setView(flAd) })
                    .withCallback(object : AdCallback2() {
                        @SuppressLint("NotifyDataSetChanged")
                        override fun onAdClosed(controller: AdController) {
                            super.onAdClosed(controller)
                            // Closing the ad removes this ad entry from the list and rebinds every
                            // row, so the rows after it shift up.
                            data.remove(item)
                            notifyDataSetChanged()
                        }

                        override fun onAdLoaded(controller: AdController) {
                            super.onAdLoaded(controller)
                            // Only show the ad if this holder still sits at the requested position
                            if (controller.extra == holder.layoutPosition) {
                                controller.clearContainer()
                                controller.show(activity)
                            }
                        }
                    })
                    .build()
                // A request is made on every bind, so scrolling an ad row back into view requests
                // again.
                controller.requestAd(activity)
            }
            1, 2, 3 -> {
                // Converts the item into the config entity that the live preview factory and the
                // scale layout's category use.
                val po = item.toMyAppWidgetPo()
                val staticLayout = holder.getView<FrameLayout>(com.dalritro.pipi.wallpaper.R.id.imagePreview)
                val liveLayout = holder.getView<FrameLayout>(com.dalritro.pipi.wallpaper.R.id.livePreview)
                val liveView = getLiveView(holder, item, po)
                if (liveView != null) {
                    staticLayout.visibility = View.GONE
                    liveLayout.visibility = View.VISIBLE
                    val liveScaleLayout = holder.getView<WidgetScaleLayout>(com.dalritro.pipi.wallpaper.R.id.liveScaleLayout)
                    liveScaleLayout.setCategory(po.category)
                    liveScaleLayout.setForceInterceptTouchEvent(true)
                    liveScaleLayout.removeAllViews()
                    val liveRootView = liveView.rootView
                    // The cached preview may still sit in another row, so it is detached from its
                    // old parent first. Android refuses to add a view that already has a parent.
                    if (liveRootView.parent is ViewGroup) {
                        (liveRootView.parent as ViewGroup).removeAllViews()
                    }
                    liveScaleLayout.addView(liveRootView)
                } else {
                    staticLayout.visibility = View.VISIBLE
                    liveLayout.visibility = View.GONE
                    // Without a supported live preview, the static cover image is shown instead.
                    loadThumbnail(holder, item)
                }
                bindTitleAndTags(holder, item)
            }
            4 -> {
                val detailView = createDetailView(holder, item)
                val staticLayout = holder.getView<FrameLayout>(com.dalritro.pipi.wallpaper.R.id.imagePreview)
                val liveLayout = holder.getView<FrameLayout>(com.dalritro.pipi.wallpaper.R.id.livePreview)
                if (detailView != null) {
                    staticLayout.visibility = View.GONE
                    liveLayout.visibility = View.VISIBLE
                    val liveBg = holder.getView<ImageView>(com.dalritro.pipi.wallpaper.R.id.liveBg)
                    // A null background url is passed to Glide as an empty string.
                    Glide.with(context).load(item.widgetBackgroundUrl ?: "").into(liveBg)
                    val liveScaleLayout = holder.getView<WidgetScaleLayout>(com.dalritro.pipi.wallpaper.R.id.liveScaleLayout)
                    liveScaleLayout.setCategory(CipherStrings.decodeText(""))
                    liveScaleLayout.setForceInterceptTouchEvent(true)
                    liveScaleLayout.removeAllViews()
                    if (detailView.parent is ViewGroup) {
                        (detailView.parent as ViewGroup).removeAllViews()
                    }
                    liveScaleLayout.addView(detailView)
                } else {
                    staticLayout.visibility = View.VISIBLE
                    liveLayout.visibility = View.GONE
                    loadThumbnail(holder, item)
                }
                bindTitleAndTags(holder, item)
            }
            5 -> {
                bindDesktopIsland(holder, item)
                bindTitleAndTags(holder, item)
            }
            6 -> {
                // Airpods rows only show the thumbnail, and no live preview is tried for them.
                loadThumbnail(holder, item)
                bindTitleAndTags(holder, item)
            }
        }
    }

    private fun createDetailView(holder: BaseViewHolder, item: WidgetInfoBean): SuperWidgetDetailView? {
        // Lookups use the widget code, with null mapped to an empty key, so all items without a
        // code share one cached view.
        var detailView = detailViewCache[item.widgetCode ?: ""]
        if (detailView == null) {
            // The factory may return null. In that case nothing is cached, and the next bind tries
            // again.
            detailView = WidgetViewFactory.createDetailView(context, item)
            if (detailView != null) {
                detailViewCache[item.widgetCode ?: ""] = detailView
                val param = detailView.layoutParams
                var finalParam: FrameLayout.LayoutParams? = null
                // Sizing applies only when the view already carries FrameLayout params.
                // getWidgetSize gives the width at index 0 and the height at index 1, and these
                // are set once, when the view is first built.
                if (param is FrameLayout.LayoutParams) {
                    finalParam = param
                }
                finalParam?.apply {
                    val widgetSizeArr = ChatShareHelper.instance.getWidgetSize(context, CipherStrings.decodeText(""))
                    width = widgetSizeArr[0]
                    height = widgetSizeArr[1]
                    detailView.layoutParams = finalParam
                }
            }
        }
        return detailView
    }

    private fun loadThumbnail(holder: BaseViewHolder, item: WidgetInfoBean) {
        val imgCover = holder.getView<ImageView>(R.id.imgCover)
        val coverUrl = item.widgetThumbUrl ?: ""
        // Urls that pass the isValidUrl check are centre-cropped, and others load as they are.
        // Both paths show the same placeholder while loading.
        if (StringUtils2.isValidUrl(coverUrl, CipherStrings.decodeText(""))) {
            Glide.with(context).load(coverUrl).centerCrop().placeholder(com.dalritro.pipi.wallpaper.R.drawable.bg_ffffff_c12_s1_eeeeee).into(imgCover)
        } else {
            Glide.with(context).load(coverUrl).placeholder(com.dalritro.pipi.wallpaper.R.drawable.bg_ffffff_c12_s1_eeeeee).into(imgCover)
        }
    }

    private fun bindDesktopIsland(holder: BaseViewHolder, item: WidgetInfoBean) {
        val islandPetLottie = holder.getView<LottieAnimationView>(R.id.islandPetLottie)
        // The pet animation is only shown on API 26 and up. On older versions the view is
        // INVISIBLE, so it still keeps its space.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val islandPet = IslandPetMapper.getIslandPet(item.widgetCode ?: "")
            // Reset any previous animation before binding the new pet
            islandPetLottie.pauseAnimation()
            islandPetLottie.cancelAnimation()
            (islandPetLottie.drawable as? LottieDrawable)?.clearComposition()
            // IslandPetEnum.Null means the code maps to no pet, so the animation view is hidden.
            if (islandPet != IslandPetEnum.Null) {
                islandPetLottie.visibility = View.VISIBLE
                // A pet with no image asset folder skips setting imageAssetsFolder.
                if (islandPet.lottieImageAssets.isNotEmpty()) {
                    islandPetLottie.imageAssetsFolder = islandPet.lottieImageAssets
                }
                islandPetLottie.setAnimation(islandPet.lottieFileName)
                islandPetLottie.playAnimation()
            } else {
                islandPetLottie.visibility = View.INVISIBLE
            }
        } else {
            islandPetLottie.visibility = View.INVISIBLE
        }

        val islandTypeWx = holder.getView<ImageView>(com.dalritro.pipi.wallpaper.R.id.islandTypeWx)
        val islandTypeMusic = holder.getView<ImageView>(com.dalritro.pipi.wallpaper.R.id.islandTypeMusic)
        // Exactly one of the two type icons is shown: the first when widgetExtra matches the
        // decoded string, and the music icon otherwise.
        if (item.widgetExtra() == CipherStrings.decodeText("")) {
            islandTypeWx.visibility = View.VISIBLE
            islandTypeMusic.visibility = View.GONE
        } else {
            islandTypeWx.visibility = View.GONE
            islandTypeMusic.visibility = View.VISIBLE
        }
    }

    private fun getLiveView(holder: BaseViewHolder, item: WidgetInfoBean, po: WidgetConfigEntity): BaseEditProvider? {
        var liveView = liveViewCache[item.widgetCode ?: ""]
        if (liveView == null) {
            // createEditProvider may return null. isSupported then checks that the provider
            // handles this widget code, and a null provider counts as unsupported.
            liveView = WidgetViewFactory.createEditProvider(po)
            val isMatches = liveView?.isSupported(item.widgetCode ?: "") ?: false
            if (isMatches) {
                val flLive = holder.getView<WidgetScaleLayout>(com.dalritro.pipi.wallpaper.R.id.liveScaleLayout)
                // The provider is bound to the scale layout of the holder that first asks for it,
                // updated once and cached. Later binds reuse it without another updateView.
                liveView?.bindView(context, flLive)
                liveView?.updateView(context)
                liveViewCache[item.widgetCode ?: ""] = liveView!!
            } else {
                // An unsupported provider is dropped and not cached, so it is created and checked
                // again on every bind.
                liveView = null
            }
        }
        return liveView
    }

    override fun setNewInstance(data: MutableList<WidgetInfoBean>?) {
        // Only live previews are cleared when a new list is set. The super widget detail views
        // stay in their cache.
        liveViewCache.clear()
        super.setNewInstance(data)
    }

    companion object {
        /**
         * Returns a new adapter with empty caches.
         */
        fun newInstance(): WidgetCategoryListAdapter {
            return WidgetCategoryListAdapter()
        }
    }
}
