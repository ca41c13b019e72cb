/*
 * Binds age strings to grid rows and keeps one highlighted row: updateSelection hides the check
 * mark and restores the plain background on the old row, then shows both marks on the new row and
 * remembers it.
 */
package com.dalritro.pipi.wallpaper.mine.userinfo

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R

class AgeAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_gender_list) {
    private var selectedPosition = 0 // 默认选中第 1 个

    @SuppressLint("UseCompatLoadingForDrawables")
    fun updateSelection(position: Int) {
        // getViewByPosition gives null for rows that are not currently bound, so the safe calls
        // skip those rows without throwing.
        getViewByPosition(selectedPosition, R.id.item_gender_checked_imag)?.visibility = View.GONE
        getViewByPosition(selectedPosition, com.sybenor.glbz.R.id.age)?.background = context.getDrawable(R.drawable.bg_f8f9fa_c16)
        getViewByPosition(position, R.id.item_gender_checked_imag)?.visibility = View.VISIBLE
        getViewByPosition(position, com.sybenor.glbz.R.id.age)?.background = context.getDrawable(R.drawable.bg_1afae14d_c16)
        selectedPosition = position
    }

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.itemView.findViewById<TextView>(R.id.age).text = item
    }
}
