/*
 * Shows the text lock screen wallpapers as a paged two-column grid, with pull-to-refresh,
 * load-more and a no-network view. loadData asks HomePresenter for the current page. The result
 * comes back through onWallpapersLoaded or onLoadFailed. Page 1 replaces the list and later pages
 * are appended. The shared page counter is set to 1 by refresh and moves on only after a full page
 * arrives. Tapping an item opens the detail screen with a filtered copy of the list. Button taps,
 * item clicks and scroll stops are reported through trackEvent.
 */
package com.dalritro.pipi.wallpaper.lock

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.expand.setGroupClickListener
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.lock.parameter.TextLockParameterActivity
import unnamed.AdLoadParams
import unnamed.AnalyticsTracker
import unnamed.CipherStrings
import unnamed.DetailListSource
import unnamed.RomCourseLauncher
import unnamed.WallpaperListCallback

/**
 * 文字锁屏主界面
 */
class TextLockMainActivity : BaseActivity(), WallpaperListCallback {

    /**
     * Next page to request, starting at 1. When it is 1, the callbacks replace the list instead of
     * appending to it.
     */
    private var page = 1
    /**
     * Reset whenever page 1 arrives, so insertAds and markAd start again for a fresh list.
     */
    private val listDataHelper = ListDataHelper()
    private lateinit var wallPaperAdapter: WallPaperListAdapter
    private var wallPapers = arrayListOf<WallPaperBean>()

    /**
     * Stops the refresh animation. Any exception from the lookup or from finishRefresh is
     * swallowed, so the data callbacks always carry on with the list update.
     */
    private fun finishRefreshSafely() {
        try {
            findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.textLockRefresh).finishRefresh()
        } catch (_: Exception) {
        }
    }

    override fun getLayoutId() = R.layout.activity_text_lock_main

    override fun onStart() {
        super.onStart()
        trackEvent("", CipherStrings.decodeText(""))
    }

    /**
     * Requests whatever page holds now. Refresh sets it to 1 first, while load-more and the
     * no-network retry reuse the value left by the last callback.
     */
    override fun loadData() {
        // 请求数据
        HomePresenter(this).loadLandingPaged(page)
    }

    override fun initData() {
        // wallPaperAdapter is lateinit, so initView and bindListeners would throw if they ran
        // before this line.
        wallPaperAdapter = WallPaperListAdapter(this, wallPapers, fromType = 0)
        wallPaperAdapter.setHeaderAdTag(AdTag.AD_33030)
        wallPaperAdapter.setFeedAdTag(AdTag.AD_33031)
        wallPaperAdapter.setAdapterMode(WallPaperListAdapter.AdapterMode.TEXT_LOCK)
        wallPaperAdapter.loadMoreModule.loadMoreView = (
            AdLoadParams(applicationContext, getPageName())
        )
        // Makes load-more start fetching the next page before the user reaches the last item.
        wallPaperAdapter.loadMoreModule.preLoadNumber = 10
    }

    override fun initView() {
        // 2列网格
        findViewById<RecyclerView>(R.id.textLockRecycler).layoutManager =
            GridLayoutManager(applicationContext, 2)
        findViewById<RecyclerView>(R.id.textLockRecycler).adapter = wallPaperAdapter
        // 设置刷新头
        findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.textLockRefresh)
            .setRefreshHeader(ClassicsHeader(applicationContext))
    }

    override fun onWallpapersLoaded(wallpapers: ArrayList<WallPaperBean>) {
        finishRefreshSafely()
        // A first page replaces everything shown. Later pages are added after the current entries.
        if (page == 1) {
            listDataHelper.reset()
            wallPaperAdapter.setList(listDataHelper.insertAds(wallpapers) { bean, type ->
                listDataHelper.markAd(bean, type)
            })
        } else {
            wallPaperAdapter.addData(listDataHelper.insertAds(wallpapers) { bean, type ->
                listDataHelper.markAd(bean, type)
            })
        }
        // Fewer than 20 items means the last page. For example, 12 items end load-more and page
        // stays put, while 20 items move page from 1 to 2. The size counts items as received,
        // before insertAds adds anything.
        if (wallpapers.size < 20) {
            wallPaperAdapter.loadMoreModule.loadMoreEnd()
        } else {
            page++
            wallPaperAdapter.loadMoreModule.loadMoreComplete()
        }
        // Any success hides the no-network view, including one triggered by tapping it.
        findViewById<View>(R.id.clNoNetRoot).visibility = View.GONE
    }

    override fun onLoadFailed(resourceId: Int) {
        finishRefreshSafely()
        // Only a failed first page shows the no-network view. A later failure just completes
        // load-more. In both cases page is unchanged, so a retry asks for the same page again.
        if (page == 1) {
            findViewById<View>(R.id.clNoNetRoot).visibility = View.VISIBLE
        } else {
            wallPaperAdapter.loadMoreModule.loadMoreComplete()
        }
    }

    override fun bindListeners() {
        // 关闭
        findViewById<ImageView>(R.id.close).setOnClickListener {
            trackEvent(CipherStrings.decodeText(""))
            finish()
        }

        // 刷新
        findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.textLockRefresh)
            .setOnRefreshListener {
                // Setting page before loading makes onWallpapersLoaded replace the list rather
                // than append to it.
                page = 1
                loadData()
            }

        // 文字锁屏设置
        findViewById<Group>(R.id.textLockSetting).setGroupClickListener {
            trackEvent(CipherStrings.decodeText(""))
            TextLockParameterActivity.start(this)
        }
        // 文字锁屏设置教程
        findViewById<Group>(R.id.tutorial).setGroupClickListener {
            trackEvent(CipherStrings.decodeText(""))
            RomCourseLauncher.showTextLock(this)
        }
        findViewById<View>(R.id.clNoNetRoot).setOnClickListener {
            loadData()
        }

        wallPaperAdapter.loadMoreModule.setOnLoadMoreListener {
            loadData()
        }
        // position indexes adapter.data, including entries added by insertAds. A copy of that list
        // is handed on, so the filtering in openLockDetailPage leaves the adapter's list itself
        // untouched.
        wallPaperAdapter.setOnItemClickListener { _, _, position ->
            val from = CipherStrings.decodeText("")
            val wallpapers = wallPaperAdapter.data
            val currentItem = wallPaperAdapter.data[position]
            trackEvent(from, para1 = currentItem?.id.toString())
            openLockDetailPage(ArrayList(wallpapers), position)
        }
        findViewById<RecyclerView>(R.id.textLockRecycler).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Reports only once scrolling has settled, not on every scroll step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    trackEvent("", CipherStrings.decodeText(""))
                }
            }
        })
    }

    private fun getPageName(): String {
        return CipherStrings.decodeText("")
    }

    private fun trackEvent(buttonName: String, elementName: String = CipherStrings.decodeText(""), para1: String = "") {
        val json = AnalyticsTracker.buildJson(
            eventName = CipherStrings.decodeText(""),
            pageName = CipherStrings.decodeText(""),
            buttonName = buttonName,
            elementName = elementName,
            para1 = para1
        )
        AnalyticsTracker.track2(CipherStrings.decodeText(""), json)
    }

    /**
     * The clicked bean is flagged with isClick so that it can be found again after filtering. For
     * example, if a type 0 entry, an entry of another type and a type 1 entry sit at positions 0
     * to 2 and position 2 is clicked, picBeans holds two beans and realPosition is 1. If the
     * clicked bean is none of types 0, 1 or 2, realPosition stays 0.
     */
    private fun openLockDetailPage(wallpapers: ArrayList<WallPaperBean>, position: Int) {
        val wallpaperBean = wallpapers[position]
        wallpaperBean.isClick = true
        // 只保留类型 0、1、2 的条目，并找出被点击条目在其中的位置
        val picBeans = arrayListOf<WallPaperBean>()
        for (bean in wallpapers) {
            if (bean.type == 0 || bean.type == 1 || bean.type == 2) {
                picBeans.add(bean)
            }
        }
        var realPosition = 0
        for (i in picBeans.indices) {
            if (picBeans[i].isClick) {
                realPosition = i
                break
            }
        }
        // Clearing the flag keeps a stale true from matching on a later click.
        wallpaperBean.isClick = false
        DetailPresenter.start(
            context = this,
            listSource = DetailListSource(picBeans, realPosition),
            pageTag = PageTag.TEXT_LOCK_LIST_VIEW,
            type = 0,
            targetScene = DetailPresenter.TargetScene.SET_TEXT_LOCK
        )
        // Uses the id of the clicked entry from the unfiltered list, not the filtered one.
        WallPaperModuleHelper.reportSetWallpaper(4, wallpapers[position].id)
    }

}
