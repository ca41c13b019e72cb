/*
 * Binds a list of AirpodsWidget styles to cards that show each style's cover image. The card at
 * selectedPosition is drawn as selected, and the card whose widget code matches usedWidgetCode
 * shows a used label. Both setters rebind the whole list, and getSelectedItem reads back the item
 * at the current selection.
 */
package com.dalritro.pipi.wallpaper.widget_new.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.custom_view.SelectedImageView
import unnamed.AirpodsWidget

class AirpodsStyleAdapter() : BaseQuickAdapter<AirpodsWidget, BaseViewHolder>(R.layout.item_airpods_style) {
    private var selectedPosition = 0
    private var usedWidgetCode: String = ""

    fun setSelectedPosition(index: Int) {
        this.selectedPosition = index
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: AirpodsWidget) {
        val type = item.getStyle()
        holder.itemView.findViewById<SelectedImageView>(R.id.ivCover)
            .setImageResource(type.getResId())
        holder.itemView.findViewById<SelectedImageView>(R.id.ivCover)
            .setSelected(selectedPosition == holder.layoutPosition)
        val tvUsed = holder.itemView.findViewById<TextView>(R.id.tvUsed)
        // An empty usedWidgetCode means no widget is in use, so no card shows the label.
        val isUsed = (usedWidgetCode.length > 0) && (usedWidgetCode == item.getWidgetInfo().widgetCode)
        tvUsed.visibility = if (isUsed) View.VISIBLE else View.GONE

    }

    fun setUsedWidgetCode(code: String) {
        this.usedWidgetCode = code
        notifyDataSetChanged()
    }

    fun getSelectedItem(): AirpodsWidget? {
        if (data.isEmpty()) return null
        return data[selectedPosition]
    }


}
