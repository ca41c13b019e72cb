package com.dalritro.pipi.wallpaper.base

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.lxj.xpopup.core.BottomPopupView

/**
 * 底部弹窗的基类：创建后调用 initViews；按 id 缓存查找到的视图。
 */
abstract class BaseBottomPopupView(context: Context) : BottomPopupView(context) {

    private val viewCache = HashMap<Int, View>()

    /** the box at the bottom that holds the popup's layout */
    val dragLayout: FrameLayout get() = popupContentView

    override fun onCreate() {
        super.onCreate()
        initViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        clearViewCache()
    }

    open fun initViews() {}

    open fun clearViewCache() {
        viewCache.clear()
    }

    protected open fun findView(id: Int): View? {
        return viewCache[id] ?: findViewById<View>(id)?.also { viewCache[id] = it }
    }
}
