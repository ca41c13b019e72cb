package com.dalritro.pipi.wallpaper.base

import android.content.Context
import android.view.View
import com.lxj.xpopup.core.CenterPopupView

/**
 * 居中弹窗的基类：创建后调用 initViews；按 id 缓存查找到的视图。
 */
abstract class BaseCenterPopupView(context: Context) : CenterPopupView(context) {

    private val viewCache = HashMap<Int, View>()

    /** the popup's own layout (getImplLayoutId) */
    val contentView: View get() = popupImplView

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

    protected open fun findViewCached(id: Int): View? {
        return viewCache[id] ?: findViewById<View>(id)?.also { viewCache[id] = it }
    }
}
