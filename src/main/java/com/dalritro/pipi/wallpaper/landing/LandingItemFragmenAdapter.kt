/*
 * Binds LandingBean rows for a multi-type list adapter with load-more support. Type 0 rows show
 * only a wallpaper preview, while types 1 and 2 show the same preview inside the ad layout and
 * also request an ad into its flAd frame, each under its own tag. A preview loads from a local
 * cache file when that file exists and from the item's remote previewImage otherwise, over a
 * placeholder colour picked by position. Ad requests use the top activity, which is looked up
 * once, lazily.
 */
package com.dalritro.pipi.wallpaper.landing

import android.app.Activity
import android.graphics.Color
import android.widget.FrameLayout
import android.widget.ImageView
import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ListShowEffectHelper
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import java.io.File
import unnamed.AdContainerHelper
import unnamed.AdController
import com.chad.library.adapter.base.module.LoadMoreModule
import unnamed.CipherStrings
import unnamed.DebugInfoBinder
import com.bumptech.glide.Glide

class LandingItemFragmenAdapter : BaseMultiItemQuickAdapter<LandingBean, BaseViewHolder>(null), LoadMoreModule {

    /**
     * Types 1 and 2 share one layout, so it must hold the preview views as well as flAd, because
     * bindAdItem binds both.
     */
    init {
        addItemType(0, R.layout.item_landing_adapter_list)
        addItemType(1, R.layout.item_landing_adapter_list_for_ad)
        addItemType(2, R.layout.item_landing_adapter_list_for_ad)
    }

    /**
     * Read once when the adapter is built, then used as the prefix of every cached preview path.
     */
    private var cacheDir: String = WallPaperModuleHelper.getCacheDirPath()

    override fun convert(holder: BaseViewHolder, item: LandingBean) {
        // A type value other than 0, 1 or 2 gets no binding here.
        when (item.type) {
            0 -> {
                bindPreview(holder, item)
            }

            1 -> {
                bindAdItem(1, holder, item)
            }

            2 -> {
                bindAdItem(2, holder, item)
            }
        }
    }

    /**
     * i selects the ad tag: 1 gives AD_33027, 2 gives AD_33020, and any other value gives null, so
     * no ad is requested.
     */
    private fun  bindAdItem(i: Int, helper: BaseViewHolder, item: LandingBean){
        bindPreview(helper, item)
        val flAd = helper.itemView.findViewById<FrameLayout>(R.id.flAd)
        // Recycled holders still hold the previous row's ad, so it is cleared before a new one is
        // requested.
        flAd.removeAllViews()
        val adTag = when(i){
            1 -> {
                AdTag.AD_33027
            }
            2 -> {
                AdTag.AD_33020
            }
            else -> null
        }
        adTag?.let {
            // The row's layout position is passed as the extra, and the ad is forced to show in a
            // container wrapping flAd.
            AdController.AdControllerBuilder(adTag).withExtra(helper.layoutPosition)
                .withContainer(AdContainerHelper.instance.createContainer(flAd)).withForceShow().build().requestAd(getActivity())
        }
    }

    /**
     * 绑定壁纸预览内容
     */
    private fun bindPreview(helper: BaseViewHolder, item: LandingBean){
        ListShowEffectHelper.bindShowEffect(helper.itemView.findViewById(R.id.lottieAnimView), item)
        // The placeholder colour is set before loading, so it shows until Glide fills the image.
        helper.itemView.findViewById<ImageView>(R.id.landingPreviewImage).setBackgroundColor(getPlaceholderColor(helper.layoutPosition))
        // The path is cacheDir plus the item id, plus an extra suffix when make is true, plus a
        // final suffix.
        StringBuffer(cacheDir).apply {
            append(item.id)
            if(item.make){
                append(CipherStrings.decodeText(""))
            }
            append(CipherStrings.decodeText(""))
        }.let {
            val file = File(it.toString())
            if(file.exists()){//从本地加载预览图
                Glide.with(context).load(file).into(helper.itemView.findViewById<ImageView>(R.id.landingPreviewImage))
            }else{//远程加载预览图
                Glide.with(context).load(item.previewImage).into(helper.itemView.findViewById<ImageView>(R.id.landingPreviewImage))
            }
        }

        //绑定vip标签
        if(item.vipFeatures == 1){
            Glide.with(context).load(R.mipmap.ic_list_item_vip_tag2).into(helper.itemView.findViewById<ImageView>(R.id.landingTypeLabel))
        }else{
            // This branch also replaces the label, so a recycled row never keeps an earlier VIP
            // tag.
            Glide.with(context).load(R.mipmap.bg_landing).into(helper.itemView.findViewById<ImageView>(R.id.landingTypeLabel))
        }

        DebugInfoBinder.bind(helper.itemView.findViewById(R.id.llDebugRoot), item)
    }

    private fun getPlaceholderColor(position: Int): Int {
        // Four colours repeat along the list, for example position 5 gives remainder 1. The else
        // branch runs only for a negative position, because Kotlin's % keeps the sign of the
        // dividend.
        return when(position % 4){
            0 -> android.graphics.Color.parseColor(CipherStrings.decodeText(""))
            1 -> android.graphics.Color.parseColor(CipherStrings.decodeText(""))
            2 -> android.graphics.Color.parseColor(CipherStrings.decodeText(""))
            3 -> android.graphics.Color.parseColor(CipherStrings.decodeText(""))
            else -> Color.parseColor(CipherStrings.decodeText(""))
        }
    }

    /**
     * Resolved on first use in bindAdItem, then reused for the adapter's whole lifetime.
     */
    private val activityHolder = lazy {
        ActivityUtils.getTopActivity()
    }

    private fun getActivity() = activityHolder.value
}
