/*
 * Pairs a WoodenFishPreview subclass with its layout resource and caches views by id, so each
 * found id goes through findViewById once until clearCache empties the map.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.woodenfish

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.dalritro.pipi.wallpaper.R
import java.util.LinkedHashMap

class WoodenFish2Preview42 @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = -1
) : WoodenFishPreview(context, attrs, defStyle) {
    override fun getLayoutRes(): Int {
        return R.layout.layout_widget_woodenfish2_preview_42_1
    }

    @JvmField
    var viewCache42: MutableMap<Int, View> = LinkedHashMap()

    /**
     * 查找布局中的控件并缓存
     * @param viewId 布局中的控件id
     */
    override fun findCachedView(viewId: Int): View? {
        return viewCache42[viewId] ?: findViewById<View>(viewId)?.also {
            viewCache42[viewId] = it
        }
    }

    /**
     * 清除缓存
     */
    override fun clearCache() {
        // After clearing, the next findCachedView call for any id searches the view tree again and
        // refills the map.
        viewCache42.clear()
    }

}
