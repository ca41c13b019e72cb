/*
 * Binds gravity wallpaper items into grid cells and picks a layout by each item's type. Type 0
 * shows a plain preview. Types 1 and 2 share the ad layout: they draw the same preview and then
 * request an ad into the cell's container, each with its own ad tag. The host Activity is read
 * lazily from the adapter's context, so it is first looked up when an ad cell is bound.
 */
package com.dalritro.pipi.wallpaper.gravity

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.home.bean.GravityBean

import com.chad.library.adapter.base.module.LoadMoreModule
import unnamed.AdContainerHelper
import unnamed.AdController
import unnamed.DebugInfoBinder
import com.bumptech.glide.Glide

class GravityAdapter : BaseMultiItemQuickAdapter<GravityBean, BaseViewHolder>(), LoadMoreModule {

    /**
     * The cast runs on first access, inside bindAd. The context must be an Activity by then, or it
     * throws ClassCastException.
     */
    private val activityLazy = lazy {
        context as Activity
    }

    init {
        addItemType(0, R.layout.item_gravity_list)
        addItemType(1, R.layout.item_gravity_list_for_ad)
        addItemType(2, R.layout.item_gravity_list_for_ad)
    }

    override fun convert(holder: BaseViewHolder, item: GravityBean) {
        // Types other than 0, 1 and 2 match no branch, so nothing is bound for them here.
        when (item.type) {
            0 -> {
                bindPreview(holder, item)
            }
            1 -> {
                bindAd(AdTag.AD_33028, holder, item)
            }
            2 -> {
                bindAd(AdTag.AD_33021, holder, item)
            }
        }
    }

    private fun bindPreview(holder: BaseViewHolder, item: GravityBean) {
        Glide.with(context).load(item.previewImage)
                .into(holder.itemView.findViewById<ImageView>(R.id.gravityPreviewImage))
        // Items with vipFeatures 1 get the VIP tag, and every other value gets the bg_3d image.
        Glide.with(context).load(if (item.vipFeatures == 1) R.mipmap.ic_list_item_vip_tag else R.mipmap.bg_3d)
                .into(holder.itemView.findViewById<ImageView>(R.id.imgTag))
        DebugInfoBinder.bind((holder.itemView.findViewById<LinearLayout>(R.id.llDebugRoot)), item)
    }

    private fun bindAd(adTag: AdTag, holder: BaseViewHolder, item: GravityBean) {
        bindPreview(holder, item)
        // Holders are recycled, so the ad container is cleared first. Without this, a view from an
        // earlier ad would stay in the container while a new one is requested.
        holder.itemView.findViewById<FrameLayout>(R.id.flAd).removeAllViews()
        AdController.AdControllerBuilder(adTag)
            .withExtra(holder.layoutPosition)
            .withContainer(AdContainerHelper.wrap(holder.itemView.findViewById(R.id.flAd)))
            .withForceShow()
            .build().requestAd(activity)
    }

    private val activity by activityLazy
}
