/*
 * Binds VIP product rows and gives the selected row its own look. convert styles only items whose
 * type is 0, and leaves rows of any other type unchanged. updateItemStyle writes the product name
 * and amount into the row. It then switches text color, bold or normal typeface and background
 * image together, depending on whether the row's position matches the selectedIndex of the base
 * adapter.
 */
package com.sybenor.glbz.nature

import android.graphics.Color
import android.graphics.Typeface
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sybenor.glbz.R
import com.dalritro.pipi.wallpaper.databinding.GuluItemVipListNatureBinding
import com.dalritro.pipi.wallpaper.vip.BaseVipProductAdapter
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import unnamed.CipherStrings

class RenewalVipProductAdapter : BaseVipProductAdapter(R.layout.gulu_item_vip_list_nature) {
    override fun convert(holder: BaseViewHolder, item: VipProductBean) {
        // Rows of any other type keep whatever their views already show, so recycled views are not
        // restyled here.
        if (item.type == 0) {
            updateItemStyle(holder, item)
        }
    }

    private fun updateItemStyle(holder: BaseViewHolder, item: VipProductBean) {
        // The checked state is worked out on each bind, so a row's highlight changes only when
        // that row is bound again; for example, with selectedIndex 2 only the row at layout
        // position 2 is drawn bold.
        val checked = selectedIndex == holder.layoutPosition
        holder.itemView.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvVipListItemTime).text = item.showGoodsName.toString()
        holder.itemView.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvVipListItemPrice).text = item.showAmount.toString()

        val binding = GuluItemVipListNatureBinding.bind(holder.itemView)
        // Color.parseColor throws IllegalArgumentException if the decoded text is not a color it
        // can parse.
        val textColor = Color.parseColor(CipherStrings.decodeText(if (checked) "" else ""))
        val textTypeface = Typeface.defaultFromStyle(if (checked) Typeface.BOLD else Typeface.NORMAL)
        val bgRes = if (checked) R.mipmap.bi2s else R.mipmap.bigg

        binding.tvTitle.setTextColor(textColor)
        binding.tvTitle.setTypeface(textTypeface)
        binding.tvPrice.setTextColor(textColor)
        binding.tvPrice.setTypeface(textTypeface)
        binding.tvDesc.setTextColor(textColor)
        binding.tvDesc.setTypeface(textTypeface)
        binding.itemBg.setBackgroundResource(bgRes)
    }
}
