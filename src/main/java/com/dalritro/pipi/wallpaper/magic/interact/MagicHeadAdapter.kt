/*
 * Binds magic preview items into a list that supports load-more paging. Each preview comes from a
 * cached file named after the item id when that file exists, otherwise from previewImage. The
 * label icon is chosen from vipFeatures.
 */
package com.dalritro.pipi.wallpaper.magic.interact

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import java.io.File
import com.chad.library.adapter.base.module.LoadMoreModule
import unnamed.CipherStrings
import com.bumptech.glide.Glide

class MagicHeadAdapter : BaseQuickAdapter<MagicBean, BaseViewHolder>(
    R.layout.item_magic_head_list
), LoadMoreModule {
    private var magicDir = WallPaperModuleHelper.getCacheDirPathAlt()
    override fun convert(holder: BaseViewHolder, item: MagicBean) {
        // Appends the id and decoded suffix directly to the directory string, with no separator
        // added here.
        val fileName = StringBuffer(magicDir).append(item.id).append(CipherStrings.decodeText(""))
        val file = File(fileName.toString())
        if (file.exists()) {
            Glide.with(context).load(file)
                .into(holder.itemView.findViewById<ImageView>(R.id.magicHeadPreviewImage))
        } else {
            Glide.with(context).load(item.previewImage)
                .into(holder.itemView.findViewById<ImageView>(R.id.magicHeadPreviewImage))
        }
        // Only 1 selects the VIP tag; any other value, including 0, shows bg_magic. Both branches
        // load an image on every bind, so a reused row never keeps the previous item's label.
        if (item.vipFeatures == 1) {
            Glide.with(context)
                .load(R.mipmap.ic_list_item_vip_tag2)
                .into(holder.itemView.findViewById<ImageView>(R.id.magictypeLabel))
        } else {
            Glide.with(context)
                .load(R.mipmap.bg_magic)
                .into(holder.itemView.findViewById<ImageView>(R.id.magictypeLabel))
        }
    }
}
