/*
 * Shows a paged two-column grid of gravity wallpapers. Pages are requested from HomePresenter, and
 * results come back through the GravityView callbacks onDataLoaded and onLoadFailed. The page
 * field is the shared state: pull-to-refresh resets it to 1, and it advances only after a
 * non-empty page arrives. initView must run before any load so the presenter has this fragment to
 * call back.
 */
package com.dalritro.pipi.wallpaper.nature

import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.gravity.GravityAdapter
import com.dalritro.pipi.wallpaper.gravity.core3.GravityBeanList
import com.dalritro.pipi.wallpaper.gravity.core3.GravityPreviewActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.GravityBean

import java.util.ArrayList

import kotlinx.android.synthetic.main.fragment_gravity_wallpaper_nature.*

import unnamed.AdLoadParams
import unnamed.AnalyticsTracker
import unnamed.CipherStrings
import unnamed.GravityView
import unnamed.RecyclerViewHelper

class NatureGravityWallpaperFragment : BaseFragment(), GravityView {
    private val gravityAdapter = GravityAdapter()
    private var presenter = HomePresenter()
    /**
     * Next page to request; a failed or empty load leaves it unchanged, so a retry asks for the
     * same page.
     */
    private var page = 1
    /**
     * Tracks the extra entries inserted between loaded items; it is reset when page 1 arrives so a
     * refreshed list starts that tracking over.
     */
    private var listDataHelper = ListDataHelper()

    override fun getLayoutId(): Int = R.layout.fragment_gravity_wallpaper_nature

    private fun getCacheKey(): String = CipherStrings.decodeText("")

    private fun getListTag(): String = CipherStrings.decodeText("")

    override fun initView() {
        // Must come before any loadData call, otherwise results have no view to reach.
        presenter.assignGravityView(this)
        recyclerView4D.let {
            it.layoutManager = GridLayoutManager(context, 2)
            RecyclerViewHelper.setup(it)
            // Reports list scrolling and reaching the end of the list once scrolling stops
            it.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        AnalyticsTracker.track2(
                            CipherStrings.decodeText(""),
                            AnalyticsTracker.buildJson(
                                CipherStrings.decodeText(""),
                                CipherStrings.decodeText(""),
                                null,
                                CipherStrings.decodeText("")
                            )
                        )
                        // The cast holds because the layout manager is set to a GridLayoutManager
                        // in initView.
                        val layoutManager = recyclerView4D.layoutManager as GridLayoutManager
                        // Only a fully visible last item counts, e.g. with 20 items position 19
                        // must be completely on screen.
                        if (layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.itemCount - 1) {
                            // The second event fires only once the adapter has been told there are
                            // no more pages.
                            if (gravityAdapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                                AnalyticsTracker.track2(
                                    CipherStrings.decodeText(""),
                                    AnalyticsTracker.buildJson(
                                        CipherStrings.decodeText(""),
                                        CipherStrings.decodeText(""),
                                        CipherStrings.decodeText(""),
                                        CipherStrings.decodeText("")
                                    )
                                )
                            }
                        }
                    }
                }
            })
        }
        val loadMoreModule =
            gravityAdapter.loadMoreModule
        // Throws if the fragment has no context, so this must run while attached.
        val applicationContext = context?.applicationContext!!
        loadMoreModule.loadMoreView = (
            AdLoadParams(applicationContext, getCacheKey())
        )
        // The load-more listener fires while three items still remain before the end, so the next
        // page is requested early.
        gravityAdapter.loadMoreModule.preLoadNumber = 3
        gravityAdapter.loadMoreModule.setOnLoadMoreListener {
            loadData()
        }
        recyclerView4D.adapter = gravityAdapter
        // Tapping the no-network panel retries the page that failed.
        clNoNetRoot.setOnClickListener {
            loadData()
        }
    }

    override fun onDataLoaded(gravityList: ArrayList<GravityBean>) {
        finishRefreshing()
        // Page 1, from the first load or a refresh, replaces the adapter data; later pages are
        // appended.
        if (page == 1) {
            listDataHelper.reset()
            gravityAdapter.setNewData(
                listDataHelper.insertAds(gravityList) { gravity, cacheKey ->
                    gravity.type = cacheKey.ordinal
                }
            )
        } else {
            gravityAdapter.addData(
                listDataHelper.insertAds(gravityList) { gravity, cacheKey ->
                    gravity.type = cacheKey.ordinal
                }
            )
        }
        // An empty page ends paging without advancing the counter.
        if (gravityList.size == 0) {
            gravityAdapter.loadMoreModule.loadMoreEnd()
        } else {
            page++
            gravityAdapter.loadMoreModule.loadMoreComplete()
        }
        // Any successful load hides the no-network panel.
        clNoNetRoot.visibility = View.GONE
    }

    override fun loadData() {
        presenter.loadGravityList(page)
    }

    private fun finishRefreshing() {
        // Exceptions from finishing the refresh are swallowed, so the load callbacks still
        // complete.
        try {
            refresh4D.finishRefresh()
        } catch (e: Exception) {
        }
    }

    override fun onLoadFailed(errorCode: Int) {
        finishRefreshing()
        // Only a failed first page shows the panel; a failed later page just ends the load-more
        // state so it can be triggered again.
        if (page == 1) {
            clNoNetRoot.visibility = View.VISIBLE
        } else {
            gravityAdapter.loadMoreModule.loadMoreComplete()
        }
    }

    override fun bindListeners() {
        gravityAdapter.setOnItemClickListener { adapter, view, position ->
            GravityPreviewActivity.launcher.start(
                requireContext(),
                GravityBeanList().apply {
                    this.position = position
                    // The position is taken over the whole adapter data, which includes the
                    // entries inserted by listDataHelper.
                    this.listData = gravityAdapter.data as ArrayList<GravityBean>?
                }
            )
        }
        refresh4D.setRefreshHeader(ClassicsHeader(context))
        refresh4D.setOnRefreshListener {
            // Resetting to 1 makes onDataLoaded replace the list instead of appending.
            page = 1
            loadData()
        }
    }
}
