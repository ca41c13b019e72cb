package com.dalritro.pipi.wallpaper.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * Fragment 的基类：内容来自 getLayoutId()；onViewCreated 里依次调用
 * initData → initView → bindListeners → bindAdapterListeners → loadData；
 * 第一次可见时 lazyLoad，每次可见 onVisible，不可见 onInvisible。
 */
abstract class BaseFragment : Fragment() {

    private val viewCache = HashMap<Int, View>()
    private var lazyLoaded = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
        initView()
        bindListeners()
        bindAdapterListeners()
        loadData()
    }

    override fun onResume() {
        super.onResume()
        if (!lazyLoaded) {
            lazyLoaded = true
            lazyLoad()
        }
        onVisible()
    }

    override fun onPause() {
        super.onPause()
        onInvisible()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        lazyLoaded = false
        clearViewCache()
    }

    abstract fun getLayoutId(): Int

    open fun initData() {}

    open fun initView() {}

    open fun bindListeners() {}

    open fun bindAdapterListeners() {}

    open fun loadData() {}

    /** the first time the page shows after its view was made */
    open fun lazyLoad() {}

    /** each time the page shows */
    open fun onVisible() {}

    /** each time the page is left */
    open fun onInvisible() {}

    /** the tab that holds this page was selected */
    open fun onFragmentVisible() {
        if (view != null) onVisible()
    }

    /** the tab that holds this page was left */
    open fun pauseSelectedFragment() {
        if (view != null) onInvisible()
    }

    /** the page view is reported (its parent calls it when the page is selected) */
    open fun reportPageView() {}

    /** the list shown on the page is redrawn */
    open fun refreshAdapter() {}

    open fun clearViewCache() {
        viewCache.clear()
    }

    open fun findView(id: Int): View? {
        return viewCache[id] ?: view?.findViewById<View>(id)?.also { viewCache[id] = it }
    }
}
