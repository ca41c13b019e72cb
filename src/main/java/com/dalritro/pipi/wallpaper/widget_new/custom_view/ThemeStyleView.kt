/*
 * Shows a horizontal strip of two theme swatches and turns a tap into a WidgetTheme for a
 * ThemeSelectListener. A posted task inflates the layout, attaches ThemeStyleAdapter, wires up
 * clicks and loads the two color strings that the adapter paints as backgrounds. No selection
 * state is kept, so each tap is only reported.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.custom_enum.WidgetTheme
import unnamed.CipherStrings

class ThemeStyleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    interface ThemeSelectListener {
        fun onThemeSelected(theme: WidgetTheme)
    }

    private var themeListener: ThemeSelectListener? = null

    init {
        // Posted so that it runs after construction, once adapter, which is declared below, has
        // been initialized.
        post {
            setupRecyclerView()
            setupItemClickListener()
            loadThemes()
        }
    }

    val layoutHeight: Int
        get() = context.resources.getDimensionPixelOffset(R.dimen.pipi_dp_56)
    private val adapter = ThemeStyleAdapter()

    private fun setupRecyclerView() {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_customization_theme_style, this)
        val linearLayoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = linearLayoutManager
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    private fun setupItemClickListener() {
        adapter.setOnItemClickListener { adapter, view, position ->
            val theme = if (position == 0) WidgetTheme.THEME1 else WidgetTheme.THEME2
            themeListener?.onThemeSelected(theme)
        }
    }

    fun setListeners(themeListener: ThemeSelectListener) {
        this.themeListener = themeListener
    }

    /**
     * Each string must be in a format that Color.parseColor accepts, because convert parses it and
     * that call throws IllegalArgumentException otherwise.
     */
    fun loadThemes() {
        adapter.setNewInstance(ArrayList<String>().apply {
            add(CipherStrings.decodeText(""))
            add(CipherStrings.decodeText(""))
        })
    }

    inner class ThemeStyleAdapter :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.widget_detail_customization_theme_style_item) {
        override fun convert(helper: BaseViewHolder, item: String) {
            helper.itemView.findViewById<ImageView>(R.id.themeStyleImageView)
                .setBackgroundColor(android.graphics.Color.parseColor(item))
        }
    }
}
