/*
 * Draws a row of numbered progress steps: the first completedCount steps show a completed circle
 * with no text, and the rest show their step number.
 */
package com.dalritro.pipi.wallpaper.act.adapter

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import unnamed.CipherStrings

/**
 * 新人免费VIP进度列表适配器
 */
class NewPeopleVipSetAdapter : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_layout_new_people_vip_set_list) {

    override fun convert(holder: BaseViewHolder, item: Int) {
        // The Int item is ignored; the step number comes only from the row position.
        val layoutPosition = holder.layoutPosition
        val tvNum = holder.itemView.findViewById<TextView>(R.id.tvProgress)
        val vLine = holder.itemView.findViewById<View>(R.id.vLine)
        // The connector line is hidden only on the first row.
        vLine.isVisible = layoutPosition != 0
        val num = layoutPosition + 1
        // With completedCount 2, positions 0 and 1 give num 1 and 2 and render as completed;
        // position 2 gives num 3 and shows "3".
        if (num > completedCount){
            tvNum.setBackgroundResource(R.mipmap.new_status_circle_uncompleted)
            tvNum.text = "$num"
            vLine.setBackgroundColor(Color.parseColor(CipherStrings.decodeText("")))
        }else{
            tvNum.setBackgroundResource(R.mipmap.new_status_circle_completed)
            tvNum.text = ""
            vLine.setBackgroundColor(Color.parseColor(CipherStrings.decodeText("")))
        }
    }

    private var completedCount = 0

    fun getCompletedCount(): Int {
        return completedCount
    }

    /**
     * Only stores the count; rows show it once the adapter binds them again.
     */
    fun setCompletedCount(completedCount: Int) {
        this.completedCount = completedCount
    }
}
