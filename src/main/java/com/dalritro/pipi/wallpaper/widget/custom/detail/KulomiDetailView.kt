/*
 * Widget detail view that adds one kulomi layout and then passes itself to a new
 * KulomiStyleApplier through applyStyle.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import com.dalritro.pipi.wallpaper.R
import unnamed.KulomiStyleApplier

/**
 * 描述：小部件详情
 */
@SuppressLint("ViewConstructor")
class KulomiDetailView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defaultStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attr, defaultStyleAttr) {

    override fun inflateLayouts() {
        // 小部件风格应用器
        val styleApplier = KulomiStyleApplier()
        addLayoutView(R.layout.view_super_widget_kulomi_46_1)
        // This is called after the layout is added. The applier is created on each inflation and
        // is not kept in a field.
        styleApplier.applyStyle(this)
    }
}
