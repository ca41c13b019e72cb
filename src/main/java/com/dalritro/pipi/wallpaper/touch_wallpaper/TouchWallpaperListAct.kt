/*
 * Shows touch wallpapers in a two-column grid with pull-to-refresh and load-more paging. loadData
 * asks HomePresenter for a page of 20 items, keeps only the TouchWallpaperBean entries and passes
 * them to onDataLoaded, or calls showLoadError on failure. The page counter is the shared state.
 * Refresh resets it to 1 and each non-empty page advances it. Both result paths read it to decide
 * between replacing or appending the list, and between showing the no-network view or just ending
 * the load-more spinner. Tapping an item sends an analytics event and opens
 * TouchWallpaperDetailAct.
 */
package com.dalritro.pipi.wallpaper.touch_wallpaper

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean

import unnamed.ActivityHelper
import unnamed.AdLoadParams
import unnamed.AnalyticsTracker
import unnamed.CipherStrings

class TouchWallpaperListAct : BaseActivity {

    private val presenter = HomePresenter()
    /**
     * Next page to request, starting at 1; when it is 1, results replace the list instead of
     * extending it.
     */
    private var page = 1
    private val adapter = TouchWallpaperListAdapter()

    private var category: CategoryBean? = null

    constructor() : super()

    constructor(categoryBean: CategoryBean) : super() {
        category = categoryBean
    }

    override fun getLayoutId(): Int = R.layout.activity_touch_wallpaper_list

    override fun loadData() {
        // Requests page `page` with 20 items per page; the first lambda is the failure callback
        // and the trailing lambda receives the loaded items.
        presenter.loadFilteredWallpapers(page, 20, CipherStrings.decodeText(""), CipherStrings.decodeText(""), {
            // 加载失败
            showLoadError()
        }) {
            // Items of any other type are dropped, so a result containing none of this type counts
            // as an empty page and ends load-more.
            val list = ArrayList<TouchWallpaperBean>()
            for (item in it) {
                if (item is TouchWallpaperBean) {
                    list.add(item)
                }
            }
            onDataLoaded(list)
        }
    }

    override fun initData() {
        // The load-more footer is replaced with an AdLoadParams view, and preLoadNumber 2 starts
        // the next load when the list is scrolled to within two items of its end.
        adapter.loadMoreModule.loadMoreView = AdLoadParams(this, getSourceName())
        adapter.loadMoreModule.preLoadNumber = 2
    }

    private fun stopRefreshing() {
        // The safe call tolerates a layout without the refresh view, so both result paths can call
        // this unconditionally.
        findViewById<SmartRefreshLayout>(R.id.refreshView)?.finishRefresh()
    }

    fun showLoadError() {
        stopRefreshing()
        // A failed first page leaves nothing to show, so the no-network view appears; on later
        // pages the loaded items stay and only the load-more state is reset, letting scrolling
        // retry.
        if (page == 1) {
            findViewById<ConstraintLayout>(R.id.clNoNetRoot).visibility = View.VISIBLE
        } else {
            adapter.loadMoreModule.loadMoreComplete()
        }
    }

    private fun getSourceName(): String = CipherStrings.decodeText("")

    /**
     * 数据加载成功
     */
    fun onDataLoaded(data: ArrayList<TouchWallpaperBean>) {
        stopRefreshing()
        if (page == 1) {
            adapter.setList(data)
        } else {
            adapter.addData(data)
        }

        // An empty page marks the end so load-more stops firing; otherwise page advances, e.g.
        // after page 1 returns 20 items the next load requests page 2.
        if (data.size == 0) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            ++page
            adapter.loadMoreModule.loadMoreComplete()
        }
        // Hidden after every successful load, including a retry started by tapping this view.
        findViewById<ConstraintLayout>(R.id.clNoNetRoot).visibility = View.GONE
    }

    override fun onStart() {
        super.onStart()
        AnalyticsTracker.track2(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildJson(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                category = CipherStrings.decodeText(""),
                pageTag = currentPage().info
            )
        )
    }

    override fun initView() {
        findViewById<RecyclerView>(R.id.rcvList).apply {
            layoutManager = GridLayoutManager(this@TouchWallpaperListAct, 2)
            adapter = this@TouchWallpaperListAct.adapter
        }
        findViewById<SmartRefreshLayout>(R.id.refreshView)
            .setRefreshHeader(ClassicsHeader(this))
    }

    override fun bindListeners() {
        super.bindListeners()

        findViewById<ImageView>(R.id.imgBack).setOnClickListener {
            finish()
        }

        findViewById<RecyclerView>(R.id.rcvList).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Sends an analytics event each time scrolling comes to rest.
                    AnalyticsTracker.track2(
                        CipherStrings.decodeText(""),
                        AnalyticsTracker.buildJson(
                            CipherStrings.decodeText(""),
                            CipherStrings.decodeText(""),
                            category = CipherStrings.decodeText(""),
                            pageTag = currentPage().info
                        )
                    )
                }
            }
        })

        findViewById<ConstraintLayout>(R.id.clNoNetRoot).setOnClickListener {
            // Retries with the current page value, which after a first-page failure is still 1.
            loadData()
        }

        findViewById<SmartRefreshLayout>(R.id.refreshView).setOnRefreshListener {
            // Resetting before loading makes onDataLoaded replace the list rather than append to
            // it.
            page = 1
            loadData()
        }

        // The cast holds because the adapter only stores TouchWallpaperBean items.
        adapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.data[position] as TouchWallpaperBean

            // The event records whether execVipFeatures equals 1 and passes the item id as
            // wallpaperType.
            AnalyticsTracker.track2(
                CipherStrings.decodeText(""),
                AnalyticsTracker.buildJson(
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    pageTag = currentPage().info,
                    patternType = CipherStrings.decodeText(if (item.execVipFeatures == 1) "" else ""),
                    wallpaperType = item.id
                )
            )
            TouchWallpaperDetailAct.start(this, item, pageTag = PageTag.TOUCH_WALLPAPER_LIST)
        }

        adapter.loadMoreModule.setOnLoadMoreListener {
            // Reuses loadData; page has already been advanced by the previous successful load.
            loadData()
        }
    }

    companion object {

        /**
         * Attaches the caller's page tag to the intent through ActivityHelper.putPageInfo,
         * defaulting to PageTag.UNKNOWN.
         */
        fun start(context: Context, tag: PageTag = PageTag.UNKNOWN) {
            context.startActivity(Intent(context, TouchWallpaperListAct::class.java).also {
                ActivityHelper.putPageInfo(
                    it,
                    tag
                )
            })
        }
    }
}
