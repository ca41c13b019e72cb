/*
 * Shows the name of every WoodenFishSound in a horizontal RecyclerView, with one of them
 * highlighted. A tap moves the highlight, writes the tapped name into the
 * EditConfig.WoodenFishSound last passed to setSelectedSound, and reports the name to the
 * listener. setSelectedSound moves the highlight to the matching entry without calling the
 * listener.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.utils.WoodenFishSound
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

/**

 * 木鱼音效列表视图

 * 使用RecyclerView展示木鱼音效列表，支持点击选择

 */

class WoodenFishSoundListView @JvmOverloads constructor(

    context: Context,

    attrs: AttributeSet? = null

) : ConstraintLayout(context, attrs) {


    /**

     * 音效选择监听器

     */

    var listener: OnSoundSelectedListener? = null

    /**
     * The object is held by reference, so a tap changes the caller's config object. It stays null
     * until setSelectedSound is called, and until then taps only reach the listener.
     */
    private var selectedSound: EditConfig.WoodenFishSound? = null


    private val adapter = SoundItemAdapter()


    /**
     * This and the adapter are declared above init because Kotlin runs property initialisers and
     * init blocks in source order. If they were moved below init, init would use them before they
     * are set.
     */
    var viewCache = mutableMapOf<Int, View?>()


    init {

        // 加载布局

        LayoutInflater.from(context).inflate(

            R.layout.widget_detail_custom_woodenfish_sound_list,

            this

        )


        // 设置RecyclerView

        (findCachedViewById(R.id.recyclerView) as RecyclerView).layoutManager = LinearLayoutManager(

            context,

            LinearLayoutManager.HORIZONTAL,

            false

        )

        (findCachedViewById(R.id.recyclerView) as RecyclerView).adapter = adapter


        // The list follows the enum's declaration order, so its positions match the indexes that
        // setSelectedSound finds in WoodenFishSound.values().
        adapter.setNewInstance(WoodenFishSound.values().map { it.soundName }.toMutableList())
        adapter.setOnItemClickListener { adapter, view, position ->
            // 设置选中状态
            this.adapter.setSelectedPosition(position)
            // The lambda's adapter parameter hides the field, which is why this.adapter is used
            // for both the highlight and the data.
            val sound = this.adapter.data[position]
            // 通知监听器
            selectedSound?.soundName = sound
            listener?.onSoundSelected(sound)
        }
    }


    /**

     * 设置选中的音效

     */

    fun setSelectedSound(sound: EditConfig.WoodenFishSound) {

        // 找到音效在列表中的位置

        val position = WoodenFishSound.values().indexOfFirst {

            // Names link the EditConfig type to the utils enum. When there is no match,
            // indexOfFirst gives -1, the highlight stays where it was, and the sound is still
            // stored.
            it.soundName == sound.soundName

        }

        if (position >= 0) {

            adapter.setSelectedPosition(position)

        }

        this.selectedSound = sound

    }


    /**
     * A stored null counts as absent for getOrPut, so a missing id is searched again on each call.
     */
    fun findCachedViewById(id: Int) = viewCache.getOrPut(id) {
        findViewById<View>(id)?.also {
            viewCache[id] = it
        }
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    /**

     * 音效项适配器

     */

    inner class SoundItemAdapter :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_widget_detail_woodenfish_sound, null) {

        /**
         * This starts at 0, so the first sound appears selected until another is chosen.
         */
        private var selectedPosition = 0
        public override fun convert(holder: BaseViewHolder, item: String) {
            val ivIcon = holder.getView<ImageView>(com.sybenor.glbz.R.id.ivIcon)
            val tvName = holder.getView<TextView>(com.sybenor.glbz.R.id.tvName)
            // When notifyItemChanged rebinds a row, this comparison repaints it as selected (white
            // icon tint and text) or unselected (black).
            if (holder.bindingAdapterPosition == selectedPosition) {

                holder.itemView.setSelected(true)

                ivIcon.setColorFilter(Color.WHITE)

                tvName.setTextColor(Color.WHITE)

            } else {

                holder.itemView.setSelected(false)

                ivIcon.setColorFilter(Color.BLACK)

                tvName.setTextColor(Color.BLACK)
            }

            tvName.setText(item)
        }


        fun setSelectedPosition(position: Int) {

            val oldPosition = selectedPosition

            selectedPosition = position

            // The old row and the new row are both refreshed. Choosing the current position again
            // refreshes that one row twice.
            notifyItemChanged(oldPosition)

            notifyItemChanged(position)

        }
    }


    /**

     * 音效选择监听器接口

     */

    fun interface OnSoundSelectedListener {

        fun onSoundSelected(sound: String)

    }

}
