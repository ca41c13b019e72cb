/*
 * Binds each suggested search term to a row: its name, a one-based rank, a highlight color for the
 * top three ranks, and a name color picked by item type.
 */
package com.dalritro.pipi.wallpaper.search.adapter

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.search.bean.SearchGuessItem
import unnamed.CipherStrings

class SearchGuessListAdapter : BaseQuickAdapter<SearchGuessItem, BaseViewHolder>(R.layout.item_search_guess_list){


    /**
     * Only positions 0 to 2 get the decoded rank color; other positions keep their current text
     * color.
     */
    private fun setRankColor(view: TextView, position: Int){
        when(position){
            0, 1, 2 -> view.setTextColor(Color.parseColor(CipherStrings.decodeText("")))
        }
    }

    override fun convert(holder: BaseViewHolder, item: SearchGuessItem) {
        holder.itemView.findViewById<TextView>(R.id.tvTagName).text = item.guessName
        // The rank is one-based, so position 0 shows 1.
        holder.itemView.findViewById<TextView>(R.id.imgRankNum).text = (holder.layoutPosition+1).toString()
        setRankColor(holder.itemView.findViewById(R.id.imgRankNum), holder.layoutPosition)
        // Type 2 picks one decoded color, and any other type picks the second.
        val color = if(item.type == 2) Color.parseColor(CipherStrings.decodeText("")) else Color.parseColor(CipherStrings.decodeText(""))
        holder.itemView.findViewById<TextView>(R.id.tvTagName).setTextColor(color)
    }
}
