/*
 * Binds each CategoryBean's name into a grid cell and styles the cell as selected or unselected by
 * comparing its layout position with a stored index. Callers set the index and then refresh the
 * adapter themselves, since setSelectedPosition does not notify.
 */
package com.dalritro.pipi.wallpaper.home.elment

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean

class Adapter(list: ArrayList<CategoryBean>) : BaseQuickAdapter<CategoryBean, BaseViewHolder>(R.layout.item_home_category_pop_list, list) {

    /**
     * -1 matches no row, so until a position is set every cell is drawn unselected.
     */
    private var selectedPosition: Int = -1  //跳转时候选中的位置

    fun setSelectedPosition(pos: Int) {
        this.selectedPosition = pos
    }

    fun getSelectedPosition(): Int {
        return selectedPosition
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun convert(holder: BaseViewHolder, bean: CategoryBean) {
        holder.itemView.findViewById<TextView>(R.id.tvHomeCategoryListItem).text = bean.name
        // Both branches set background, text color and typeface because recycled holders keep the
        // styling of their previous row, and dropping the else branch would leave stale
        // highlighted cells. With selectedPosition 2, only the item at layout position 2 gets the
        // button background, button text color and bold text.
        if (holder.layoutPosition == selectedPosition) { //选中状态
            holder.itemView.findViewById<TextView>(R.id.tvHomeCategoryListItem).background =
                context.getDrawable(R.drawable.bg_common_button_c15)
            holder.itemView.findViewById<TextView>(R.id.tvHomeCategoryListItem).setTextColor(
                context.resources.getColor(
                    R.color.text_color_common_button
                )
            )
            holder.itemView.findViewById<TextView>(R.id.tvHomeCategoryListItem).typeface =
                Typeface.defaultFromStyle(Typeface.BOLD)

        } else { //未选中状态
            holder.itemView.findViewById<TextView>(R.id.tvHomeCategoryListItem).background =
                context.getDrawable(R.drawable.bg_fafafa_c15)
            holder.itemView.findViewById<TextView>(R.id.tvHomeCategoryListItem).setTextColor(
                context.resources.getColor(
                    R.color.textBlack
                )
            )
            holder.itemView.findViewById<TextView>(R.id.tvHomeCategoryListItem).typeface =
                Typeface.defaultFromStyle(Typeface.NORMAL)
        }
    }


}
