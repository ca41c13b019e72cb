package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import com.dalritro.pipi.wallpaper.R
import unnamed.IosViewStyler

/**
 * 描述 : 超级小组件 "iOS" 小组件详情
 */
class iOSDetailView @JvmOverloads constructor(context: Context, attr: AttributeSet? = null, defStyleAttr: Int = -1) : SuperWidgetDetailView(context, attr, defStyleAttr) {

    override fun inflateLayouts() {
        // Created here rather than as a property: this may run from the superclass constructor
        val iosViewStyler = IosViewStyler()
        addLayoutView(R.layout.view_super_widget_ios_46_1)
        addLayoutView(R.layout.layout_super_widget_ios_46_1)

        iosViewStyler.applyStyle(this)
    }
}
