package com.dalritro.pipi.wallpaper.base

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.BarUtils
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import unnamed.PageTagHelper

/**
 * 页面的基类：onCreate 里 setContentView(getLayoutId())，再依次调用
 * preInit → initData → initView → bindListeners → bindAdapterListeners → loadData。
 */
abstract class BaseActivity : AppCompatActivity() {

    companion object {
        private val activities = mutableListOf<Activity>()

        /** the pages that are alive, the oldest first */
        @JvmStatic
        fun activityStack(): List<Activity> = activities

        /** the page opened last that is still alive */
        @JvmStatic
        fun topActivity(): Activity? = activities.lastOrNull()
    }

    private val viewCache = HashMap<Int, View>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activities.add(this)
        setContentView(getLayoutId())
        preInit()
        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, true)
        if (needsStatusBarPadding()) {
            findViewById<ViewGroup>(android.R.id.content)?.getChildAt(0)?.let { BarUtils.addMarginTopEqualStatusBarHeight(it) }
        }
        initData()
        initView()
        bindListeners()
        bindAdapterListeners()
        loadData()
    }

    override fun onResume() {
        super.onResume()
        onPageResume()
    }

    override fun onBackPressed() {
        onPageBack()
        super.onBackPressed()
    }

    override fun onDestroy() {
        activities.remove(this)
        clearViewCache()
        super.onDestroy()
    }

    abstract fun getLayoutId(): Int

    /** before the content view: intent extras, registrations */
    open fun preInit() {}

    open fun initData() {}

    open fun initView() {}

    open fun bindListeners() {}

    open fun bindAdapterListeners() {}

    open fun loadData() {}

    /** each time the page comes to the front */
    open fun onPageResume() {}

    /** the back key, before the page closes */
    open fun onPageBack() {}

    /** the page draws under the status bar unless its content is moved below it */
    open fun needsStatusBarPadding(): Boolean = true

    /** the page's ad flag, read by FullScreenAdLifecycle when the app comes back to it: true lets the full-screen ad show */
    open fun isAdBlocked(): Boolean = true

    /** the page this one was opened from (PageTagHelper.putPageTag on the intent) */
    open fun currentPage(): PageTag = PageTagHelper.getPageTag(intent)

    open fun clearViewCache() {
        viewCache.clear()
    }

    open fun findViewCached(id: Int): View? {
        return viewCache[id] ?: findViewById<View>(id)?.also { viewCache[id] = it }
    }
}
