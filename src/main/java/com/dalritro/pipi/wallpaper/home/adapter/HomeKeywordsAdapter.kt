/*
 * Renders keyword labels as clickable text items that open KeywordsActivity for the tapped
 * keyword, and lays them out as two columns by giving even positions a right-hand gap.
 */
package com.dalritro.pipi.wallpaper.home.adapter

import android.view.ViewGroup
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.KeyWordsBean
import com.dalritro.pipi.wallpaper.keywords.KeywordsActivity

class HomeKeywordsAdapter :
    BaseQuickAdapter<KeyWordsBean, BaseViewHolder>(R.layout.item_home_tab_list_keywords_item, null) {

    /**
     * Pixel gap converted once from 8dp when the adapter is created, then reused for every
     * even-position item.
     */
    var rightMargin = ConvertUtils.dp2px(8f)

    override fun convert(holder: BaseViewHolder, bean: KeyWordsBean) {
        holder.itemView.findViewById<TextView>(R.id.labelName).text = bean.wd
        holder.itemView.findViewById<TextView>(R.id.labelName).setOnClickListener {
            KeywordsActivity.start(context, bean)
        }

        // Parity of the layout position picks the margin: positions 0, 2 and 4 get the right gap,
        // while 1, 3 and 5 get none.
        val index = holder.layoutPosition
        val layoutParams = holder.itemView.layoutParams
        // Items whose layout params carry no margins are left as they are.
        if (layoutParams is ViewGroup.MarginLayoutParams) {
            if (index % 2 == 0) {
                layoutParams.setMargins(0, 0, rightMargin, 0)
            } else {
                // Odd positions clear the margin on purpose, because a recycled view may still
                // hold the gap it got at an even position.
                layoutParams.setMargins(0, 0, 0, 0)
            }
        }


    }

}
