/*
 * Renders each VIP product row with its name, its price, an optional struck-through original
 * price, and a selected or unselected look. The row's layout position is compared with
 * selectedIndex from BaseVipProductAdapter, so only the row at that index gets the tag, the
 * highlight colours and the select background.
 */
package com.dalritro.pipi.wallpaper.vip

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import unnamed.CipherStrings

/**
 * des: vip页的商品选项适配器
 */
class VipProductAdapter : BaseVipProductAdapter(R.layout.item_vip_list) {

    override fun convert(helper: BaseViewHolder, item: VipProductBean) {
        val holder = helper.itemView
        // This position is the key compared with selectedIndex below; with selectedIndex 2, only
        // the third row is drawn selected.
        val pos = helper.layoutPosition
        holder.findViewById<TextView>(R.id.tvVipListItemTime).text = item.showGoodsName.toString()
        holder.findViewById<TextView>(R.id.tvVipListItemPrice).text = item.showAmount.toString()
        val orginText = holder.findViewById<TextView>(R.id.tvOriginPrice)
        val orignPrice = item.originAmountDoc
        if (!TextUtils.isEmpty(orignPrice)) {
            orginText.visibility = View.VISIBLE
            val spanUtils = SpanUtils.with(orginText)
            // SpanUtils builds the strikethrough text and sets it on orginText; the !! holds
            // because isEmpty has already ruled out null.
            spanUtils.append(orignPrice!!).setStrikethrough().create()
        } else {
            orginText.visibility = View.GONE
            // Rows are recycled, so hiding the view is not enough; the text is also cleared so
            // that no stale price remains.
            orginText.text = ""
        }
//        當前選中的元素就是上次選中的元素,其他元素都是非選中狀態
        if (selectedIndex == pos) {
            val tag = item.showDoc
            if (!TextUtils.isEmpty(tag)) {
                holder.findViewById<TextView>(R.id.tvTag).visibility = View.VISIBLE
                holder.findViewById<TextView>(R.id.tvTag).text = tag
            } else {
                holder.findViewById<TextView>(R.id.tvTag).visibility = View.GONE
            }
            holder.findViewById<TextView>(R.id.tvPre1)
                .setTextColor(Color.parseColor(CipherStrings.decodeText("")))
            holder.findViewById<TextView>(R.id.tvVipListItemPrice)
                .setTextColor(Color.parseColor(CipherStrings.decodeText("")))
            holder.findViewById<ConstraintLayout>(R.id.root)
                .setBackgroundResource(R.drawable.bg_vip_product_select)
        } else {
            // Both branches set the tag visibility, both colours and the background, so a recycled
            // row never keeps an earlier selected look.
            holder.findViewById<TextView>(R.id.tvTag).visibility = View.GONE
            holder.findViewById<TextView>(R.id.tvPre1)
                .setTextColor(Color.parseColor(CipherStrings.decodeText("")))
            holder.findViewById<TextView>(R.id.tvVipListItemPrice)
                .setTextColor(Color.parseColor(CipherStrings.decodeText("")))
            holder.findViewById<ConstraintLayout>(R.id.root)
                .setBackgroundResource(R.drawable.bg_vip_product_unselect)
        }
    }

}
