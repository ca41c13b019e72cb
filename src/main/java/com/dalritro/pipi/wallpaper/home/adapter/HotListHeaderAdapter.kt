/*
 * Shows each TagGroupBean's name in a tag label and gives that label one of three hot-tag
 * backgrounds, chosen at random every time the row is bound.
 */
package com.dalritro.pipi.wallpaper.home.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean

class HotListHeaderAdapter() :
    BaseQuickAdapter<TagGroupBean, BaseViewHolder>(R.layout.item_header_wallpaper_list_for_hot_list, null) {

    /**
     * 应用于给定的TextView随机背景资源。
     * @param textView 需要应用背景的TextView。
     */
    private fun applyRandomBackground(textView: TextView) {
        // 计算随机数，范围为0到2
        val randomNumber = (Math.random() * 3).toInt()

        // 根据随机数选择相应的背景资源
        when (randomNumber) {
            0 -> textView.setBackgroundResource(R.drawable.bg_hot_tag1_c16)
            1 -> textView.setBackgroundResource(R.drawable.bg_hot_tag2_c16)
            2 -> textView.setBackgroundResource(R.drawable.bg_hot_tag3_c16)
            else -> textView.setBackgroundResource(R.drawable.bg_hot_tag1_c16) // 如果出现异常，则使用默认背景
        }
    }


    override fun convert(helper: BaseViewHolder, bean: TagGroupBean) {
        helper.itemView.findViewById<TextView>(R.id.tvTag).text = bean.name
        helper.itemView.findViewById<TextView>(R.id.tvTag).apply {
            // Because the pick is random on each bind, a label that scrolls off screen and back
            // can come back with a different background.
            applyRandomBackground(this)
        }

    }

}
