/*
 * Widget detail view that adds its two colorful layouts, then fills tvLeftDay with the
 * remaining-days count from MyAppWidgetHelper, read once each time inflateLayouts runs.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper

/**
 * 描述：小部件详情+剩余天数
 */
@SuppressLint("ViewConstructor")
class ColorfulDetailView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defaultStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attr, defaultStyleAttr) {

    override fun inflateLayouts() {
        addLayoutView(R.layout.view_super_widget_colorful_46_1)
        addLayoutView(R.layout.layout_super_widget_colorful_46_1)
        // This lookup comes after both addLayoutView calls, so the id is resolved against this
        // view only once they have run.
        val tvLeft2: TextView = findViewById(R.id.tvLeftDay)
        tvLeft2.text = MyAppWidgetHelper.getRemainingDaysOfYear().toString()
    }
}
