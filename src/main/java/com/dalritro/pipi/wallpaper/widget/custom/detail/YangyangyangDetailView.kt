/*
 * Builds the detail preview for the "yangyangyang" super widget by adding two layouts to the base
 * detail view, then showing the year's remaining days.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper

/**
 * 描述 : 超级小组件 "yangyangyang" 小组件详情
 */
class YangyangyangDetailView @JvmOverloads constructor(context: Context, attr: AttributeSet? = null, defStyleAttr: Int = -1) : SuperWidgetDetailView(context, attr, defStyleAttr) {

    override fun inflateLayouts() {
        addLayoutView(R.layout.view_super_widget_yangyangyang_46_1)
        addLayoutView(R.layout.layout_super_widget_yangyangyang_46_1)

        // This lookup runs after both addLayoutView calls; if tvLeftDay is not in this view's
        // hierarchy by then, setting its text throws.
        findViewById<TextView>(R.id.tvLeftDay).text = MyAppWidgetHelper.getRemainingDaysOfYear().toString()
    }
}
