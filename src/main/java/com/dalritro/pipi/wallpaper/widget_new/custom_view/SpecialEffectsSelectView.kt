/*
 * Horizontal picker of preset effects, shown under a styled multi-part title. The init block fills
 * the list from DesktopAudioOverlay.getPresetEffects and wires up item clicks. selectEffect binds
 * a caller's EditConfig.SpecialEffects object and highlights its row by name. A click highlights
 * the row, writes its effectName into that bound object, asks DesktopAudioOverlay to show the
 * effect, and then notifies listener. Which row is highlighted lives only in the adapter's
 * selectedPosition, and each row's ImageView isSelected flag reflects it.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import unnamed.DesktopAudioOverlay
import unnamed.CipherStrings

/**
 * desc: 特效选择
 */
class SpecialEffectsSelectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    private val adapter = SpecialEffectsAdapter()

    /**
     * The caller's config object, held by reference so that clicks update it in place; it stays
     * null until selectEffect is called, and until then clicks write nothing back.
     */
    private var selectedEffect: EditConfig.SpecialEffects? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_custom_special_effects, this)
        val title = findViewById<TextView>(R.id.tvTitle)
        // Four spans: a bold black 14sp heading, then three 12sp segments that each have their own
        // colour (the true flag makes the sizes sp).
        SpanUtils.with(title)
            .append(CipherStrings.decodeText(""))
            .setForegroundColor(Color.BLACK).setBold().setFontSize(14, true)
            .append(CipherStrings.decodeText(""))
            .setForegroundColor(Color.parseColor(CipherStrings.decodeText("")))
            .setFontSize(12, true)
            .append(CipherStrings.decodeText(""))
            .setForegroundColor(Color.parseColor(CipherStrings.decodeText("")))
            .setFontSize(12, true)
            .append(CipherStrings.decodeText(""))
            .setForegroundColor(Color.parseColor(CipherStrings.decodeText("")))
            .setFontSize(12, true)
            .create()
        val manager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = manager
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        val list = ArrayList<EditConfig.SpecialEffects>()
        val effects = DesktopAudioOverlay.getPresetEffects()
        // Each preset is copied into a new SpecialEffects holding only its effectName and resId,
        // so rows keep the preset order.
        list.addAll(effects.map { it -> EditConfig.SpecialEffects(it.effectName, it.resId) })
        adapter.setNewInstance(list)
        adapter.setOnItemClickListener { baseQuickAdapter, view, position ->
            adapter.setSelectedPosition(position)
            val item = adapter.data[position]
            selectedEffect?.let { effect ->
                effect.effectName = item.effectName
            }
            DesktopAudioOverlay.showEffectWithPermission(context, item.effectName)
            listener?.onEffectSelected()
        }
    }

    /**
     * Called after every item click with no arguments, so the receiver reads the choice from the
     * object bound through selectEffect.
     */
    var listener: OnEffectSelectedListener? = null

    fun selectEffect(effects: EditConfig.SpecialEffects) {
        selectedEffect = effects
        // Rows are matched by effectName; with no match indexOfFirst gives -1, and that clears the
        // highlight.
        val index = adapter.data.indexOfFirst { item -> item.effectName == effects.effectName }
        adapter.setSelectedPosition(index)
    }

    inner class SpecialEffectsAdapter :
        BaseQuickAdapter<EditConfig.SpecialEffects, BaseViewHolder>(R.layout.item_widget_config_for_special_effects) {
        private var selectedPosition = -1

        /**
         * Moves the highlight and rebinds only the affected rows. Going from 2 to 5 refreshes rows
         * 2 and 5, and convert then marks only row 5. A negative position is stored as -1, and
         * only the old row is refreshed.
         */
        fun setSelectedPosition(position: Int) {
            val lastPosition = selectedPosition
            selectedPosition = if (position >= 0) position else -1
            notifyItemChanged(lastPosition)
            if (position >= 0) {
                notifyItemChanged(position)
            }
        }

        override fun convert(holder: BaseViewHolder, item: EditConfig.SpecialEffects) {
            val cover = holder.getView<ImageView>(com.sybenor.glbz.R.id.ivCover)
            cover.setImageResource(item.resId)
            cover.isSelected = selectedPosition == holder.bindingAdapterPosition
        }
    }

    interface OnEffectSelectedListener {
        fun onEffectSelected()
    }
}
