/*
 * Widget detail view whose inflateLayouts adds a single gossip layout and sets no data on it.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import com.dalritro.pipi.wallpaper.R

/**
 * 描述：小部件详情
 */
@SuppressLint("ViewConstructor")
class GossipDetailView @JvmOverloads constructor(context: Context, attr: AttributeSet? = null, defaultStyleAttr: Int = -1) :
    SuperWidgetDetailView(context, attr, defaultStyleAttr) {

    override fun inflateLayouts() {
        addLayoutView(R.layout.layout_super_widget_gossip_46_1)
    }
}
