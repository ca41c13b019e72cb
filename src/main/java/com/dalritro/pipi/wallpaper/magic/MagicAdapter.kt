/*
 * Feeds a load-more RecyclerView list of MagicBean items and picks each item's layout from
 * `item.type`: 0 uses the plain layout, while 1 and 2 share the ad layout. Every item gets a
 * preview image, a background colour that cycles every four rows and a label image. Ad items also
 * request an ad into their `flAd` frame, with the ad tag chosen by type. The preview comes from a
 * cached file named after the item id when that file exists, and otherwise from `previewImage`.
 */
package com.dalritro.pipi.wallpaper.magic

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
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import java.io.File
import unnamed.AdContainerHelper
import unnamed.AdController
import com.chad.library.adapter.base.module.LoadMoreModule
import unnamed.CipherStrings
import com.bumptech.glide.Glide

class MagicAdapter : BaseMultiItemQuickAdapter<MagicBean, BaseViewHolder>(null),
    LoadMoreModule {
    /**
     * The cache directory path is read once, when the adapter is built; each item's path appends
     * the id and a suffix to it.
     */
    private var imageCachePath = WallPaperModuleHelper.getCacheDirPathAlt()
    /**
     * Resolved at the first ad bind and then reused for every later ad request.
     */
    private val activity by lazy {
        ActivityUtils.getTopActivity()
    }

    init {
        addItemType(0, R.layout.item_magic_list)
        addItemType(1, R.layout.item_magic_list_for_ad)
        addItemType(2, R.layout.item_magic_list_for_ad)
    }

    override fun convert(holder: BaseViewHolder, item: MagicBean) {
        when (item.type) {
            0 -> {
                bindItemImage(holder, item)
            }

            1 -> {
                bindAdItem(1, holder, item)
            }

            2 -> {
                bindAdItem(2, holder, item)
            }
        }
    }

    private fun bindItemImage(holder: BaseViewHolder, bean: MagicBean) {
        ListShowEffectHelper.bindShowEffect(holder.itemView.findViewById(R.id.lottieAnimView), bean)
        // Uses layout position mod 4; for example, position 6 gives 2 and picks the third colour.
        val bgColor = getBackgroundColor(holder.layoutPosition)
        holder.itemView.findViewById<ImageView>(R.id.magicPreviewImage)
            .setBackgroundColor(bgColor)
        val iconPath = StringBuffer(imageCachePath)
            .append(bean.id)
            .append(CipherStrings.decodeText(""))
        val file = File(iconPath.toString())
        // A cached local file takes priority over loading the remote preview.
        if (file.exists()) {
            Glide.with(context)
                .load(file)
                .into(holder.itemView.findViewById<ImageView>(R.id.magicPreviewImage))
        } else {
            Glide.with(context)
                .load(bean.previewImage)
                .into(holder.itemView.findViewById<ImageView>(R.id.magicPreviewImage))
        }
        // A `vipFeatures` value of 1 shows the VIP tag; any other value shows the default label
        // image.
        if (bean.vipFeatures == 1) {
            Glide.with(context)
                .load(R.mipmap.ic_list_item_vip_tag2)
                .into(holder.itemView.findViewById<ImageView>(R.id.magictypeLabel))
        } else {
            Glide.with(context)
                .load(R.mipmap.bg_magic)
                .into(holder.itemView.findViewById<ImageView>(R.id.magictypeLabel))
        }

    }

    private fun bindAdItem(adType: Int, holder: BaseViewHolder, item: MagicBean) {
        bindItemImage(holder, item)
        // Clears any ad view left in a recycled holder before a new request fills the frame.
        holder.itemView.findViewById<FrameLayout>(R.id.flAd).removeAllViews()
        // Type 1 maps to AD_33026 and type 2 to AD_33019; any other value gives null, and no ad is
        // requested.
        val adTag = when(adType) {
            1 -> AdTag.AD_33026
            2 -> AdTag.AD_33019
            else -> null
        }
        adTag?.let {
            // The request is built fresh on each bind, with the row's layout position as the extra
            // and the `flAd` frame as its container.
            AdController.AdControllerBuilder(it)
                .withExtra(holder.layoutPosition)
                .withContainer(AdContainerHelper.createContainer(holder.itemView.findViewById(R.id.flAd)))
                .withForceShow()
                .build()
                .requestAd(activity)
        }
    }

    private fun getBackgroundColor(position: Int): Int {
        // Kotlin's % keeps the sign of the dividend, so `else` is reached only for a negative
        // position; for example, -1 % 4 is -1.
        return when (position % 4) {
            0 -> { Color.parseColor(CipherStrings.decodeText("")) }

            1 -> { Color.parseColor(CipherStrings.decodeText("")) }

            2 -> { Color.parseColor(CipherStrings.decodeText("")) }

            3 -> { Color.parseColor(CipherStrings.decodeText("")) }

            else -> { Color.parseColor(CipherStrings.decodeText("")) }

        }
    }

}
