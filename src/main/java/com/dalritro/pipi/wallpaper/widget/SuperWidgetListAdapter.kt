/*
 * Binds a mixed list of WidgetInfoBean items by itemType. Type 0 shows a cover image and a name,
 * and types 1 and 2 share one layout whose container is filled with an ad requested through
 * AdController.
 */
package com.dalritro.pipi.wallpaper.widget

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import unnamed.AdContainerHelper
import unnamed.AdController
import com.bumptech.glide.Glide

class SuperWidgetListAdapter :
    BaseMultiItemQuickAdapter<WidgetInfoBean, BaseViewHolder>() {

    init {
        // Types 1 and 2 use the same ad layout and differ only in the ad tag chosen in convert.
        addItemType(0, R.layout.item_super_widget_list)
        addItemType(1, R.layout.item_super_widget_list_for_ad)
        addItemType(2, R.layout.item_super_widget_list_for_ad)
    }


    override fun convert(holder: BaseViewHolder, item: WidgetInfoBean) {
        when (item.itemType) {
            1, 2 -> {
                holder.getView<FrameLayout>(com.sybenor.glbz.R.id.flAd).let { adContainer ->
                    adContainer.removeAllViews()
                    // When the row's context is not an Activity, no ad is requested and the
                    // container stays empty.
                    val activity = holder.itemView.context as? Activity ?: return
                    val adTagId = if (item.itemType == 1) AdTag.AD_33029 else AdTag.AD_33022
                    val adContainerBaseContainer = AdContainerHelper.createContainer(adContainer)
                    // The row's layout position is passed as the extra, and the ad is forced to
                    // show in the wrapped container.
                    AdController.AdControllerBuilder(adTagId)
                        .withExtra(holder.layoutPosition)
                        .withContainer(adContainerBaseContainer)
                        .withForceShow()
                        .build()
                        .requestAd(activity)
                }
            }
            else -> {
                //item cover
                val imgView = holder.getView<ImageView>(com.sybenor.glbz.R.id.imgCover)
                // A null thumbnail URL is loaded as an empty string.
                Glide.with(context).load(item.widgetThumbUrl?: "")
                    .into(imgView)
                //item name
                val tvName = holder.getView<TextView>(com.sybenor.glbz.R.id.tvName)
                tvName.text = item.widgetName ?: ""

            }
        }

    }


}
