/*
 * Shows a paged three-column grid of gravity wallpapers that HomePresenter fills through the
 * GravityView callbacks onDataLoaded and onLoadFailed. The page counter controls both which page
 * is asked for and how results are merged: page 1 replaces the list, later pages are appended, and
 * only a non-empty page moves the counter on. Pull-to-refresh sets the counter back to 1, while
 * the load-more module and the no-network panel both ask again for the current page. gravityList
 * follows the adapter's data, so a tapped position can go to GravityPreviewActivity together with
 * the whole list.
 */
package com.dalritro.pipi.wallpaper.gravity

import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.gravity.core3.GravityBeanList
import com.dalritro.pipi.wallpaper.gravity.core3.GravityPreviewActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.GravityBean

import unnamed.AdLoadParams
import unnamed.AnalyticsTracker
import unnamed.CipherStrings
import unnamed.GravityView
import com.scwang.smart.refresh.layout.api.RefreshLayout

class GravityActivity : BaseActivity(), GravityView {

    private val adapter = GravityAdapter()

    private var presenter = HomePresenter()
    /**
     * Next page to request. It starts at 1 and refresh resets it to 1. It only grows after a
     * non-empty page arrives, so a failed or empty load leaves it on the same page.
     */
    private var page = 1
    /**
     * Keeps the same items, in the same order, as the adapter, so a clicked position indexes
     * straight into this list.
     */
    private val gravityList = ArrayList<GravityBean>()

    override fun getLayoutId() = R.layout.activity_gravity

    private fun getPageTag() = CipherStrings.decodeText("")

    override fun loadData() {
        presenter.loadGravityList(page)
    }

    override fun bindListeners() {
        super.bindListeners()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            onCloseClick(this)
        }
    }

    override fun initView() {
        // Registers this view before any load is started, so the presenter's results have a
        // target.
        presenter.assignGravityView(this)
        findViewById<RecyclerView>(R.id.recyclerView4D).run {
            layoutManager = GridLayoutManager(this@GravityActivity, 3)
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Tracking runs only once scrolling stops. The second event fires only when
                    // the last item is fully visible and load-more has already ended, meaning the
                    // user reached the end of all pages.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        AnalyticsTracker.track2(eventName = CipherStrings.decodeText(""), AnalyticsTracker.buildJson(CipherStrings.decodeText(""), CipherStrings.decodeText(""), actionType = CipherStrings.decodeText("")))
                        val adapter = getAdapter(this@GravityActivity)
                        // The layout manager is set earlier in initView, so this throw is only
                        // reached if that step is removed.
                        val layoutManager = this@GravityActivity.findViewById<RecyclerView>(R.id.recyclerView4D)
                            .layoutManager ?: throw NullPointerException(CipherStrings.decodeText(""))
                        if (((layoutManager as GridLayoutManager).findLastCompletelyVisibleItemPosition() ==
                                    (layoutManager.itemCount - 1)) &&
                            adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End
                        ) {
                            AnalyticsTracker.track2(CipherStrings.decodeText(""), AnalyticsTracker.buildJson(CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText("")))
                        }
                    }
                }
            })
        }
        adapter.loadMoreModule.loadMoreView = AdLoadParams(this, getItemTag())
        // With 3, the module asks for the next page a few items before the last one is reached,
        // instead of waiting for the very end.
        adapter.loadMoreModule.preLoadNumber = 3
        adapter.loadMoreModule.setOnLoadMoreListener {
            retryLoad(this)
        }
        findViewById<RecyclerView>(R.id.recyclerView4D).adapter = adapter
        findViewById<ConstraintLayout>(R.id.clNoNetRoot).setOnClickListener {
            onNoNetClick()
        }
    }

    override fun bindAdapterListeners() {
        adapter.setOnItemClickListener { adapter, view, position ->
            onItemClick(this, adapter, view, position)
        }
        findViewById<SmartRefreshLayout>(R.id.refresh4D).run {
            setRefreshHeader(ClassicsHeader(this@GravityActivity))
            setOnRefreshListener { refreshLayout ->
                onRefresh(this@GravityActivity, refreshLayout)
            }
        }
    }

    override fun onDataLoaded(list: ArrayList<GravityBean>) {
        hideRefresh()
        // Page 1 (first load or refresh) replaces both lists, and later pages append to both, so
        // their indices stay aligned.
        if (page == 1) {
            gravityList.clear()
            gravityList.addAll(list)
            adapter.setList(list)
        } else {
            gravityList.addAll(list)
            adapter.addData(list)
        }
        // An empty page marks the end. For example, after pages 1 and 2 return items, page is 3;
        // an empty result for page 3 calls loadMoreEnd and leaves page at 3.
        if (list.size == 0) {//没有下一页
            adapter.loadMoreModule.loadMoreEnd()
        } else {//有下一页
            page++
            adapter.loadMoreModule.loadMoreComplete()
        }
        // Any successful response hides the no-network panel, even an empty one.
        findViewById<ConstraintLayout>(R.id.clNoNetRoot).visibility = View.GONE
    }

    override fun onLoadFailed(code: Int) {
        hideRefresh()
        // The page is not changed on failure. When page 1 fails, the no-network panel appears and
        // tapping it asks for page 1 again. On later pages, load-more is set back to complete so
        // scrolling can retry the same page.
        if (page == 1) {
            findViewById<ConstraintLayout>(R.id.clNoNetRoot).visibility =
                View.VISIBLE
        } else {
            adapter.loadMoreModule.loadMoreComplete()
        }
    }

    private fun onNoNetClick() {
        loadData()
    }

    private fun retryLoad(view: GravityActivity) {
        view.loadData()
    }

    private fun getItemTag() = CipherStrings.decodeText("")


    private fun hideRefresh() {
        // Errors from stopping the refresh header are swallowed, so they never stop the data or
        // failure handling that follows.
        try {
            findViewById<SmartRefreshLayout>(R.id.refresh4D).finishRefresh()
        } catch (e: Exception) {
        }
    }


    private fun onRefresh(view: GravityActivity, refreshLayout: RefreshLayout) {
        // Resetting page before loading makes onDataLoaded replace the list instead of appending
        // the refreshed first page.
        view.page = 1
        view.loadData()
    }

    private fun onItemClick(view: GravityActivity, adapter: BaseQuickAdapter<*, *>, itemView: View, position: Int) {
        // Sends the tapped position with gravityList, whose order matches the adapter, so the
        // preview opens on the same item.
        GravityPreviewActivity.launcher.start(view, GravityBeanList().apply {
            this.position = position
            this.listData = view.gravityList
        })
    }

    private fun getAdapter(view: GravityActivity) = view.adapter

    private fun onCloseClick(view: GravityActivity) {
        view.finish()
    }

}
