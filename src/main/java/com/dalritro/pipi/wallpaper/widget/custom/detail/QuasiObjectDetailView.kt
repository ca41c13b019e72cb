/*
 * Stacks two layouts in this frame, then lets QuasiObjectWidgetBinder bind them through this view.
 * Views found by findCachedView are kept in cachedViews until clearCache clears the map.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.dalritro.pipi.wallpaper.R
import unnamed.QuasiObjectWidgetBinder

class QuasiObjectDetailView : SuperWidgetDetailView {

    val cachedViews = mutableMapOf<Int, View>()

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = -1
    ) : super(context, attrs, defStyleAttr)

    override fun inflateLayouts() {
        val widgetBinder = QuasiObjectWidgetBinder()
        addLayoutView(R.layout.layout_super_widget_quaiobject_46_1)
        addLayoutView(R.layout.view_super_widget_quaiobject_46_1)

        widgetBinder.bind(this)
    }

    override fun clearCache() {
        cachedViews.clear()
    }

    /**
     * Only successful lookups are stored, so an id absent from the hierarchy is searched again on
     * every call.
     */
    override fun findCachedView(id: Int): View? {
        var view = cachedViews[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                cachedViews[id] = view
            }
        }
        return view
    }

}
