/*
 * Shows a horizontal strip of color swatches for widget text and reports each pick to a
 * ColorSelectListener. A fixed list of ColorBean entries is built when the view is constructed. A
 * posted task then inflates the layout, attaches ColorAdapter to the RecyclerView, wires up clicks
 * and hands the list to the adapter. The adapter holds a single selected position, which both a
 * click and selectColor set before a full rebind, so at most one swatch shows the selection mark.
 * Each click also sends an analytics event that carries the current unlock state of
 * WidgetDetailAct.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import de.hdodenhof.circleimageview.CircleImageView
import unnamed.AnalyticsTracker
import unnamed.CipherStrings

class TextColorView @JvmOverloads constructor(
    context: Context,
    attrs: android.util.AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    interface ColorSelectListener {
        fun onColorSelected(colorBean: ColorBean)
    }

    /**
     * Only one listener is held, and setListeners replaces any earlier one. A click made before a
     * listener is set is still tracked but is not reported.
     */
    private var colorListener: ColorSelectListener? = null
    /**
     * Filled once in init. Its order defines the adapter positions, and selectColor searches it by
     * color value, so reordering it changes which position a given color maps to.
     */
    private val colors: ArrayList<ColorBean>

    init {
        colors = ArrayList<ColorBean>()
        colors.add(ColorBean(Color.parseColor(CipherStrings.decodeText("")), true))
        colors.add(ColorBean(Color.parseColor(CipherStrings.decodeText(""))))
        colors.add(ColorBean(Color.parseColor(CipherStrings.decodeText(""))))
        colors.add(ColorBean(Color.parseColor(CipherStrings.decodeText(""))))
        colors.add(ColorBean(Color.parseColor(CipherStrings.decodeText(""))))
        colors.add(ColorBean(Color.parseColor(CipherStrings.decodeText(""))))
        colors.add(ColorBean(Color.parseColor(CipherStrings.decodeText(""))))
        colors.add(ColorBean(Color.parseColor(CipherStrings.decodeText(""))))
        colors.add(ColorBean(Color.parseColor(CipherStrings.decodeText(""))))
        colors.add(ColorBean(Color.parseColor(CipherStrings.decodeText(""))))
        colors.add(ColorBean(Color.parseColor(CipherStrings.decodeText(""))))
        colors.add(ColorBean(Color.parseColor(CipherStrings.decodeText(""))))
        colors.add(ColorBean(Color.parseColor(CipherStrings.decodeText(""))))
        colors.add(ColorBean(Color.parseColor(CipherStrings.decodeText(""))))
        colors.add(ColorBean(Color.parseColor(CipherStrings.decodeText(""))))
        colors.add(ColorBean(Color.parseColor(CipherStrings.decodeText(""))))
        colors.add(ColorBean(Color.parseColor(CipherStrings.decodeText(""))))
        // Setup is posted instead of run here because adapter is declared below this block and is
        // still unset while init runs. The posted task runs only after construction has finished.
        post {
            setupRecyclerView()
            setupItemClickListener()
            loadColors()
        }
    }

    /**
     * Read from resources on every access and truncated to whole pixels. It does not measure the
     * view.
     */
    val layoutHeight: Int
        get() = context.resources.getDimensionPixelOffset(R.dimen.pipi_dp_102)
    private val adapter = ColorAdapter()

    private fun setupRecyclerView() {
        LayoutInflater.from(context)
            .inflate(R.layout.widget_detail_customization_text_color, this)
        val linearLayoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = linearLayoutManager
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    private fun setupItemClickListener() {
        adapter.setOnItemClickListener { _, _, position ->
            adapter.setSelectedPosition(position)
            // Rebinding every row is what hides the mark on the previously selected swatch,
            // because convert compares each row against the one stored position.
            adapter.notifyDataSetChanged()
            // The content parameter falls back to an empty string when the unlock state, its weak
            // activity reference or the activity itself is gone. The source parameter falls back
            // to an empty string when there is no unlock state.
            AnalyticsTracker.track(
                CipherStrings.decodeText(""),
                AnalyticsTracker.buildParams(
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    content = WidgetDetailAct.unlockState?.weakAct?.get()
                        ?.resolveButtonText() ?: "",
                    source = WidgetDetailAct.unlockState?.unlockWay ?: ""
                )
            )
            // Reports the bean from the adapter's own data, which after loadColors is the colors
            // list.
            colorListener?.onColorSelected(adapter.data[position])
        }
    }

    fun setListeners(colorListener: ColorSelectListener) {
        this.colorListener = colorListener
    }

    fun loadColors() {
        adapter.setNewInstance(colors)
    }

    /**
     * For example, if the config color equals the third entry and is not disabled, position 2 is
     * marked. A disabled config color, or a color not in the list, clears the mark by storing -1.
     * The disable flag checked here belongs to the config, not to the list entry.
     */
    fun selectColor(color: EditConfig.TextColor) {
        val index = colors.indexOfFirst { it.color == color.textColor.color }
        // 如果找到对应颜色的索引，则设置为选中状态
        if (index >= 0) {
            if(color.textColor.disable) {
                // 对于不可用颜色的特殊处理
                adapter.setSelectedPosition(-1)
                adapter.notifyDataSetChanged()
            } else {
                adapter.setSelectedPosition(index)
                adapter.notifyDataSetChanged()
            }
        } else {
            // 颜色不在列表中，清除选中状态
            adapter.setSelectedPosition(-1)
            adapter.notifyDataSetChanged()
        }
    }

    inner class ColorAdapter :
        BaseQuickAdapter<ColorBean, BaseViewHolder>(R.layout.widget_detail_customization_text_color_item) {
        /**
         * Starts at a value that no row position can match, so no swatch is marked until a click
         * or selectColor sets a position.
         */
        private var selectedPosition = -1000

        fun setSelectedPosition(position: Int) {
            selectedPosition = position
        }

        fun getSelectedPosition(): Int {
            return selectedPosition
        }

        override fun convert(helper: BaseViewHolder, item: ColorBean) {
            // A disabled item never shows the mark, even when its position is the selected one.
            if (selectedPosition == helper.layoutPosition && !item.disable) {
                helper.itemView.findViewById<CircleImageView>(R.id.colorSelectAble).visibility =
                    View.VISIBLE
            } else {
                helper.itemView.findViewById<CircleImageView>(R.id.colorSelectAble).visibility =
                    View.GONE
            }
            if (item.disable) {
                helper.itemView.findViewById<ImageView>(R.id.colorImageView)
                    .setBackgroundResource(R.mipmap.img_widget_config_disable)
            } else {
                helper.itemView.findViewById<ImageView>(R.id.colorImageView)
                    .setBackgroundColor(item.color)
            }
        }
    }
}
