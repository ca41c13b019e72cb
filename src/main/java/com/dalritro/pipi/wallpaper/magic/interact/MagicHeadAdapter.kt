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
import unnamed.ImageLoader

class MagicHeadAdapter : BaseQuickAdapter<MagicBean, BaseViewHolder>(
    R.layout.item_magic_head_list
), LoadMoreModule {
    private var magicDir = WallPaperModuleHelper.instance.getCacheDirPathAlt()
    override fun convert(holder: BaseViewHolder, item: MagicBean) {
        val fileName = StringBuffer(magicDir).append(item.id).append(CipherStrings.decodeText(""))
        val file = File(fileName.toString())
        if (file.exists()) {
            ImageLoader.with(context).load(file)
                .into(holder.itemView.findViewById<ImageView>(R.id.magicHeadPreviewImage))
        } else {
            ImageLoader.with(context).load(item.previewImage)
                .into(holder.itemView.findViewById<ImageView>(R.id.magicHeadPreviewImage))
        }
        if (item.vipFeatures == 1) {
            ImageLoader.with(context)
                .placeholder(R.mipmap.ic_list_item_vip_tag2)
                .into(holder.itemView.findViewById<ImageView>(R.id.magictypeLabel))
        } else {
            ImageLoader.with(context)
                .placeholder(R.mipmap.bg_magic)
                .into(holder.itemView.findViewById<ImageView>(R.id.magictypeLabel))
        }
    }
}
