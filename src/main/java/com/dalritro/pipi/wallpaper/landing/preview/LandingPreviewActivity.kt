/*
 * Shows a horizontal, page-snapping pager over a LandingBeanList read from a Serializable extra,
 * and reports the settled page to the adapter. initView relies on startPosition having been set by
 * initData. The companion's show2 stores the category in a static field, which initData copies
 * into the adapter. onActivityResult saves the wallpaper and element group after the
 * wallpaper-setting request.
 */
package com.dalritro.pipi.wallpaper.landing.preview

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.landing.data.LandingBeanList
import unnamed.ActivityHelper
import unnamed.LandingConfig
import unnamed.LandingEventRegistry

/**
 * 元素组（Landing）壁纸预览页：左右翻页浏览 LandingBeanList，翻到的一页由 LandingPreviewAdapter 加载预览
 */
class LandingPreviewActivity : BaseActivity() {

    private val adapter = LandingPreviewAdapter()
    private var startPosition = 0

    override fun getLayoutId() = R.layout.activity_landing_preview

    override fun needsStatusBarPadding() = false

    override fun initData() {
        // A missing or wrong-typed extra yields null, which becomes an empty list and start
        // position 0 instead of a crash.
        val beanList = intent.getSerializableExtra(LIST_KEY) as? LandingBeanList
        adapter.setList(beanList?.getListData() ?: emptyList())
        // currentCategory is the companion field written by show2; launch on its own leaves it
        // unchanged.
        adapter.category = currentCategory
        startPosition = beanList?.position ?: 0
    }

    override fun initView() {
        adapter.setActivity(this)
        findViewById<RecyclerView>(R.id.rcvLandingPreview).let {
            it.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
            it.adapter = adapter
            PagerSnapHelper().attachToRecyclerView(it)
            it.scrollToPosition(startPosition)
            // selectItem is posted so it runs after the pager's first layout. The size check skips
            // a start position past the end, for example position 5 with 3 pages.
            if (startPosition < adapter.data.size) it.post { adapter.selectItem(startPosition) }
        }
    }

    override fun bindListeners() {
        findViewById<View>(R.id.imgLandingPreviewBack).setOnClickListener { finish() }
        findViewById<RecyclerView>(R.id.rcvLandingPreview).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Once snapping stops, one page fills the pager, so the first completely
                    // visible item is the current page. NO_POSITION, returned when no item is
                    // fully visible, is ignored.
                    val position = (recyclerView.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
                    if (position != RecyclerView.NO_POSITION) adapter.selectItem(position)
                }
            }
        })
    }

    /** 从系统的动态壁纸设置页回来：设置成功时记下壁纸和元素组 */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // resultCode is not consulted. Success is judged by asking LandingConfig whether the live
        // wallpaper is now active.
        if (requestCode == LandingEventRegistry.SET_WALLPAPER_REQUEST && LandingConfig.isLiveWallpaperActive(this)) {
            LandingConfig.saveWallpaperId()
            LandingConfig.persistPreviewGroup()
        }
    }

    companion object {
        private const val LIST_KEY = "landing_bean_list"

        /** 当前预览的列表分类，用于上报 */
        var currentCategory: CategoryBean? = null

        /**
         * show differs from show2 only in taking an Activity; both set the category before
         * launching.
         */
        fun show(activity: Activity, list: LandingBeanList, category: CategoryBean?) = show2(activity, list, category)

        fun show2(context: Context, list: LandingBeanList, category: CategoryBean? = null) {
            currentCategory = category
            launch(context, list)
        }

        fun launch(context: Context, list: LandingBeanList, from: PageTag = PageTag.UNKNOWN) {
            val intent = Intent(context, LandingPreviewActivity::class.java)
            intent.putExtra(LIST_KEY, list)
            ActivityHelper.putPageTag(intent, from)
            // Starting an Activity from a non-Activity context, such as the application context,
            // requires FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
