/*
 * Binds element thumbnails into a list and marks one row as selected. Each thumbnail comes from a
 * cached local file when one exists, otherwise from the remote URL. The selected index is shared
 * by the property setter, the quiet setter and convert. The setter redraws every row. The quiet
 * setter only stores the index, so the rows keep their old look until some later refresh.
 */
package com.dalritro.pipi.wallpaper.magic.element

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import java.io.File
import unnamed.CipherStrings
import com.bumptech.glide.Glide

class ElementAdapter : BaseQuickAdapter<ElementBean, BaseViewHolder>(R.layout.item_element_list) {
    /**
     * Starts at 0, so the first row is shown as selected until something else is chosen.
     */
    private var selectedIndex: Int = 0
    var selectedPosition: Int
    get() = selectedIndex
    set(value) {
        selectedIndex = value
        notifyDataSetChanged()
    }
    // Updates the selection without refreshing the list
    fun setSelectedPositionQuietly(position: Int) {
        selectedIndex = position
    }

    private var materialDir = WallPaperModuleHelper.getCacheDirPathAltWithSlash()

    override fun convert(holder: BaseViewHolder, item: ElementBean) {
        // The cache path is the directory, which already ends with a separator, then materialNo,
        // then the suffix returned by decodeText.
        val fileName = StringBuffer(materialDir).append(item.materialNo).append(CipherStrings.decodeText(""));
        val file = File(fileName.toString())
        if (file.exists()) {
            Glide.with(context).load(file).into(holder.itemView.findViewById<ImageView>(R.id.elementIcon))
        } else {
            Glide.with(context).load(item.imgUrl).into(holder.itemView.findViewById<ImageView>(R.id.elementIcon))
        }
        // For example, with selectedPosition 2, only the row at position 2 shows the confirm icon
        // and the dark outlined background; all other rows get the light background.
        val p: Int = holder.layoutPosition
        if(selectedPosition == p) {
            holder.itemView.findViewById<ImageView>(R.id.elementConfirm)?.visibility = View.VISIBLE
            holder.itemView.findViewById<ImageView>(R.id.elementBackground)?.background = context.getDrawable(R.drawable.bg_ff000000_c8_s1)
        } else {
            holder.itemView.findViewById<ImageView>(R.id.elementConfirm)?.visibility = View.GONE
            holder.itemView.findViewById<ImageView>(R.id.elementBackground)?.background = context.getDrawable(R.drawable.bg_b3ffffff_c8)
        }
    }
}
