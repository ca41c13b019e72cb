/*
 * Binds VIP purchase rows with the product name, price and an optional per-day price label.
 * selectedIndex from BaseVipProductAdapter decides which row gets the selected backgrounds, and
 * only the first row can show the tag badge when selected. convert binds only items whose type is
 * 0, so rows of any other type are left as they are.
 */
package com.dalritro.pipi.wallpaper.nature

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.vip.BaseVipProductAdapter
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

/**
 * 会员开通 商品适配器
 */
class NatureVipProductAdapter() :
    BaseVipProductAdapter(R.layout.item_vip_list_nature) {
    private fun bindItemView(holder: BaseViewHolder, item: VipProductBean) {
        val itemView = holder.itemView
        // layoutPosition is compared with selectedIndex, so the highlight moves only when the rows
        // are bound again after selectedIndex changes.
        val position = holder.layoutPosition

        itemView.findViewById<TextView>(R.id.tvVipListItemTime).text = item.showGoodsName.toString()
        itemView.findViewById<TextView>(R.id.tvVipListItemPrice).text = item.showAmount.toString()
        // The discount label is hidden when showDayAmountStr is null or empty.
        itemView.findViewById<TextView>(R.id.tvDiscountDes).visibility =
            if (TextUtils.isEmpty(item.showDayAmountStr)) View.GONE else View.VISIBLE
        itemView.findViewById<TextView>(R.id.tvDiscountDes).text =
            item.showDayAmountStr.toString()

        // The tag is reset to gone on every bind because holders are reused. It comes back only
        // when the selected row is at position 0: selectedIndex 0 at position 0 shows it, while
        // selectedIndex 2 at position 2 does not.
        itemView.findViewById<TextView>(R.id.tvTag).visibility = View.GONE
        if (selectedIndex == position) {
            if (selectedIndex==0){
                itemView.findViewById<TextView>(R.id.tvTag).visibility = View.VISIBLE
            }

            itemView.findViewById<ConstraintLayout>(R.id.root)
                .setBackgroundResource(R.drawable.bg_item_vip_product_select_nature)
            itemView.findViewById<TextView>(R.id.tvDiscountDes)
                .setBackgroundResource(R.drawable.bg_item_vip_product_select_ext_nature)

        } else {

            itemView.findViewById<ConstraintLayout>(R.id.root)
                .setBackgroundResource(R.drawable.bg_item_vip_product_unselect_nature)
            itemView.findViewById<TextView>(R.id.tvDiscountDes)
                .setBackgroundResource(R.drawable.bg_item_vip_product_unselect_ext_nature)
        }

    }

    override fun convert(holder: BaseViewHolder, item: VipProductBean) {
        // Only type 0 reaches bindItemView, so other items get no text or background from this
        // adapter.
        if (item.type == 0) {
            bindItemView(holder,item)
        }
    }
}
