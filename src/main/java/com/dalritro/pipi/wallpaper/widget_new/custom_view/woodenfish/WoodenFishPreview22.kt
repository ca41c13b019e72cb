/*
 * Shows the 2×2 wooden fish preview by giving its base class WoodenFishPreview this size's layout
 * id through getLayoutRes. It also keeps a per-instance map from view id to View, so repeated
 * lookups skip findViewById. Entries stay until clearCache runs, so the map must be cleared
 * whenever the inflated tree is replaced.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.woodenfish

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.dalritro.pipi.wallpaper.R

/**
 * 2*2 预览类
 */
class WoodenFishPreview22 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = -1
) : WoodenFishPreview(context, attrs, defStyle) {

    override fun getLayoutRes(): Int {
        // Only this layout id differs from the 4×2 preview.
        return R.layout.layout_widget_woodenfish_preview_22_1
    }

    // --------------------------------- View 缓存相关 ---------------------------------
    // View 缓存（避免重复 findViewById）
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    // 按 id 获取 View，找到后放入缓存
    override fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById<View>(id)
            // Only found views are stored, so an id absent from the tree is searched again on
            // every call and keeps returning null.
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    // -------------------------------------------------------- View 缓存相关 --------------------------------------------------------
    // 清除 View 缓存
    override fun clearCache() {
        viewCache.clear()
    }
}
