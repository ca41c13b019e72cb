/*
 * Horizontal list of picture border choices that writes the tapped choice into a shared
 * EditConfig.PictureBorder and notifies a listener. The list is built once in the constructor: a
 * default entry at position 0, then one entry per PictureBorderEnum value in declaration order.
 * setBorder attaches the config object and moves the highlight to its current border; later taps
 * replace that object's borderBean in place before onBorderChanged fires.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureBorderBean
import com.dalritro.pipi.wallpaper.widget_new.utils.PictureBorderEnum
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import unnamed.CipherStrings

class PictureBorderSelectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(
    context,
    attrs,
) {
    var listener: PictureBorderListener? = null
    private val adapter = PictureBorderAdapter()
    /**
     * Null until setBorder is called; before that, taps still move the highlight and call the
     * listener, but no config is updated.
     */
    private var border: EditConfig.PictureBorder? = null

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.widget_detail_customization_picture_border, this)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // Because the default entry is inserted at 0, enum entry k ends up at adapter position k +
        // 1.
        val items = PictureBorderEnum.values().map {
            PictureBorderBean(
                borderName = it.borderName,
                recordName = it.recordName,
                resId = it.previewResId,
            )
        }.toMutableList()
        items.add(
            0,
            PictureBorderBean.defaultBean(),
        )
        adapter.setNewInstance(items)
        adapter.setOnItemClickListener { adapter, view, position ->
            this.adapter.setSelectedPosition(position)
            border?.borderBean = this.adapter.data[position]
            listener?.onBorderChanged()
        }
    }

    /**
     * Matches by borderName and takes the first hit; an unknown name leaves the highlight where it
     * was. It does not call the listener.
     */
    fun setBorder(border: EditConfig.PictureBorder) {
        this.border = border
        // 找出与 border 名称相同的位置
        val pos = adapter.data.indexOfFirst {
            it.borderName == border.borderBean.borderName
        }
        if (pos >= 0) {
            adapter.setSelectedPosition(pos)
        }
    }

    inner class PictureBorderAdapter :
        BaseQuickAdapter<PictureBorderBean, BaseViewHolder>(R.layout.item_widget_config_for_picture_border) {
        /**
         * Starts at 0, the default entry, which stays selected until another selection is made.
         */
        private var selectedPosition = 0
        override fun convert(holder: BaseViewHolder, item: PictureBorderBean) {
            holder.getView<ImageView>(R.id.ivCover).setImageResource(item.resId)
            val marqueeSelectedBg = holder.getView<View>(R.id.vSelected)
            val ivSelectedIcon = holder.getView<ImageView>(R.id.ivSelected)
            // An item whose borderName equals the decoded constant never shows the selection
            // marks, even when selected; the check uses bindingAdapterPosition, the holder's
            // current position.
            if (item.borderName == CipherStrings.decodeText("") || selectedPosition != holder.bindingAdapterPosition) {
                marqueeSelectedBg.visibility = View.GONE
                ivSelectedIcon.visibility = View.GONE
            } else {
                marqueeSelectedBg.visibility = View.VISIBLE
                ivSelectedIcon.visibility = View.VISIBLE
            }
        }

        /**
         * Rebinds both the old and the new row so only one shows the marks: moving from 0 to 3
         * refreshes items 0 and 3.
         */
        fun setSelectedPosition(selectedPosition: Int) {
            val oldSelectedPosition = this.selectedPosition
            this.selectedPosition = selectedPosition
            notifyItemChanged(oldSelectedPosition)
            notifyItemChanged(this.selectedPosition)
        }
    }

    interface PictureBorderListener {
        fun onBorderChanged()
    }
}
