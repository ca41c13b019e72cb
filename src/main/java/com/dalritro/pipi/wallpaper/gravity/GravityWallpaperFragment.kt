/*
 * Shows a two-column, paged grid of gravity wallpapers fed by a HomePresenter, which reports back
 * through the GravityView callbacks. initView links the presenter, grid and load-more hook.
 * loadData then requests the page at pageIndex. onDataLoaded or onLoadFailed update the list, the
 * paging state and the no-network panel. pageIndex is the shared cursor: pull-to-refresh sets it
 * to 1 and each non-empty page advances it, so page 1 replaces the list and later pages append to
 * it. Item clicks open a preview with a copy of the list, and scroll-idle events send analytics.
 */
package com.dalritro.pipi.wallpaper.gravity

import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.gravity.core3.GravityBeanList
import com.dalritro.pipi.wallpaper.gravity.core3.GravityPreviewActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import kotlinx.android.synthetic.main.fragment_gravity_wallpaper.*
import unnamed.AdLoadParams
import unnamed.AnalyticsTracker
import unnamed.AppConfig3
import unnamed.GravityView
import unnamed.RecyclerViewHelper
import unnamed.CipherStrings
import unnamed.ToastHelper

class GravityWallpaperFragment : BaseFragment(), GravityView {

    private val adapter = GravityAdapter()
    private var presenter = HomePresenter()
    /**
     * Page to request next; the value 1 makes onDataLoaded replace the list and makes onLoadFailed
     * show the no-network panel.
     */
    private var pageIndex = 1
    /**
     * Reset only when page 1 arrives, so its state carries over between appended pages.
     */
    private val listDataHelper = ListDataHelper()
    private fun getSourceTag(): String {
        return CipherStrings.decodeText("")
    }

    private fun getPageKey(): String {
        return CipherStrings.decodeText("")
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_gravity_wallpaper
    }

    override fun initView() {
        // Must run before any loadData call, because the presenter's results come back through
        // onDataLoaded and onLoadFailed.
        presenter.assignGravityView(this)
        recyclerView4D.setLayoutManager(GridLayoutManager(context, 2))
        // context is force-unwrapped, so initView must run while the fragment is attached.
        adapter.loadMoreModule.loadMoreView = AdLoadParams(context?.applicationContext!!,getPageKey())
        // Load-more fires when the user is within 3 items of the end, so the next page is
        // requested before the bottom is reached.
        adapter.loadMoreModule.preLoadNumber = 3
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadData()
        }
        recyclerView4D.adapter = adapter
        // Retries the same pageIndex, because a failure never advances it.
        clNoNetRoot.setOnClickListener {
            loadData()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun refreshAdapter() {
        super.refreshAdapter()
        adapter.notifyDataSetChanged()
    }

    override fun loadData() {
        presenter.requestGravityList(pageIndex)
    }

    override fun onDataLoaded(data: ArrayList<GravityBean>) {
        finishRefreshing()
        //添加数据前先检查广告数据
        if (pageIndex == 1) {
            // The helper is cleared on page 1 so that, after a refresh, old ad marks are dropped
            // along with the old items. insertAds returns the list to show and reports each
            // wallpaperId with its isAd flag for markAd to record.
            listDataHelper.reset()
            adapter.setList(listDataHelper.insertAds(data) {wallpaperId,isAd->
                listDataHelper.markAd(wallpaperId, isAd)
            })
        } else {
            adapter.addData(listDataHelper.insertAds(data) {wallpaperId,isAd->
                listDataHelper.markAd(wallpaperId, isAd)
            })
        }
        // An empty page ends paging. Otherwise pageIndex moves on; for example, a non-empty page 1
        // makes the next request ask for page 2.
        if (data.size == 0){
            adapter.loadMoreModule.loadMoreEnd()
        }else{
            pageIndex++
            adapter.loadMoreModule.loadMoreComplete()
        }
        // Any successful page hides a no-network panel left by an earlier first-page failure.
        clNoNetRoot.visibility = View.GONE
    }

    override fun onLoadFailed(errorCode: Int) {
        finishRefreshing()
        // Only a first-page failure shows the panel. A later failure just completes load-more, so
        // scrolling can request the same page again.
        if (pageIndex == 1) {
            //网络不好时，做一个页面来提醒用户（各种原因基本上都是网络原因）
            try {
                clNoNetRoot.visibility = View.VISIBLE

            } catch (e: Exception) {
                e.printStackTrace()
                // If the panel cannot be shown, a toast is shown instead, but only when AppConfig3
                // allows it.
                if (AppConfig3.shouldShowToast()){
                    ToastHelper.show(CipherStrings.decodeText(""),Toast.LENGTH_SHORT)
                }
            }

        } else {
            adapter.loadMoreModule.loadMoreComplete()
        }
        AnalyticsTracker.track2(CipherStrings.decodeText(""),AnalyticsTracker.buildJson(EVENT_ID = CipherStrings.decodeText(""),MODULE_ID = CipherStrings.decodeText(""),ACTION_ID = CipherStrings.decodeText(""),SOURCE_TAG = CipherStrings.decodeText(""),PAGE_ID = CipherStrings.decodeText("")))
    }


    /**
     * Stops the pull-to-refresh spinner after either outcome; any exception from the refresh
     * layout is ignored.
     */
    private fun finishRefreshing() {
        try {
            refresh4D.finishRefresh()
        } catch (e: Exception) {
        }

    }

    override fun bindAdapterListeners() {
        adapter.setOnItemClickListener { _, _, position ->
            val listData = adapter.data
            // The analytics call is wrapped so that a failure there still lets the preview open.
            try {
                val itemData = listData[position]
                AnalyticsTracker.track2(CipherStrings.decodeText(""),AnalyticsTracker.buildJson(EVENT_ID = CipherStrings.decodeText(""),MODULE_ID = CipherStrings.decodeText(""),ACTION_ID = CipherStrings.decodeText(""), SOURCE_TAG = CipherStrings.decodeText(""),PAGE_ID = CipherStrings.decodeText(""),WALLPAPER_ID = itemData.id))
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The preview receives the clicked position and its own copy of the adapter's list, so
            // later adapter changes do not alter what it was given.
            GravityPreviewActivity.launcher.start(requireContext(), GravityBeanList().apply {
                this.position = position
                this.listData = ArrayList(listData)
            })
        }
        refresh4D.setRefreshHeader(ClassicsHeader(context))
        refresh4D.setOnRefreshListener {
            // Restarting at page 1 makes onDataLoaded replace the list instead of appending.
            pageIndex = 1
            loadData()
        }
    }

    override fun bindListeners() {
        RecyclerViewHelper.setup(recyclerView4D)
        recyclerView4D.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, dx: Int) {
                super.onScrollStateChanged(recyclerView, dx)
                // The second parameter carries the new scroll state, so events are sent only when
                // scrolling comes to rest.
                when (dx) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        AnalyticsTracker.track2(CipherStrings.decodeText(""),AnalyticsTracker.buildJson(EVENT_ID = CipherStrings.decodeText(""),MODULE_ID = CipherStrings.decodeText(""),ACTION_ID = CipherStrings.decodeText(""),PAGE_ID = CipherStrings.decodeText("")))

                        // The cast holds because initView installs a GridLayoutManager.
                        val layoutManager = recyclerView4D.layoutManager as GridLayoutManager

                        // Scrolled to the last item and nothing more can be loaded
                        if (layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.itemCount - 1
                            && adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End
                        ) {
                            // For example, with itemCount 40 this fires only when position 39 is
                            // fully visible and load-more has reached End.
                            AnalyticsTracker.track2(CipherStrings.decodeText(""),AnalyticsTracker.buildJson(EVENT_ID = CipherStrings.decodeText(""),MODULE_ID = CipherStrings.decodeText(""),ACTION_ID = CipherStrings.decodeText(""),SOURCE_TAG = CipherStrings.decodeText(""),PAGE_ID = CipherStrings.decodeText("")))
                        }
                    }
                }
            }
        })
    }
}
