/*
 * Shows a two-column grid of community video submissions with pull-to-refresh, load-more paging
 * and analytics events. loadData asks VideoCommunityPresenter for page `page` of `pageSize` items.
 * The callback sends a non-null list to onDataLoaded and null to onLoadFailure. onDataLoaded
 * replaces the adapter's items for page 1 and appends them otherwise, then advances `page` only
 * when a full page arrived. Refresh resets `page` to 1 and clears dataHelper's reported ids before
 * loading again.
 */
package com.dalritro.pipi.wallpaper.video_community

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.ListDataEventHelper
import unnamed.AnalyticsTracker
import unnamed.CipherStrings

/**
 * 描述：投稿列表
 */

class VideoCommunityListAct : BaseActivity() {
    /**
     * Next page to request. It starts at 1, returns to 1 on refresh, and is incremented only after
     * a full page arrives.
     */
    var page = 1
    /**
     * Sent to the presenter, and also used in onDataLoaded to decide whether more pages may
     * follow.
     */
    var pageSize = 10
    /**
     * Attached to the adapter in bindListeners. Its reported ids are cleared on every refresh.
     */
    var dataHelper = ListDataEventHelper()

    var adapter: VideoCommunityListAdapter = VideoCommunityListAdapter()


    override fun getLayoutId(): Int {
        return R.layout.activity_video_community_list
    }

    override fun onStart() {
        super.onStart()
        AnalyticsTracker.trackEvent(
            CipherStrings.decodeText(""), AnalyticsTracker.buildEventData(
                CipherStrings.decodeText(""), CipherStrings.decodeText(""), action = CipherStrings.decodeText("")
            )
        )
    }

    override fun initView() {
        super.initView()
        findViewById<SmartRefreshLayout>(R.id.srlVideoCommunity).setRefreshHeader(ClassicsHeader(this))
        findViewById<RecyclerView>(R.id.rcvList).setLayoutManager(GridLayoutManager(this, 2))
        findViewById<RecyclerView>(R.id.rcvList).setAdapter(adapter)
        // No increment happens here, because onDataLoaded has already moved `page` past the last
        // full page.
        adapter.loadMoreModule.setOnLoadMoreListener { loadData() }
    }

    override fun bindListeners() {
        super.bindListeners()
        findViewById<ImageView>(R.id.imgBack).setOnClickListener {
            AnalyticsTracker.trackEvent(
                CipherStrings.decodeText(""), AnalyticsTracker.buildEventData(
                    CipherStrings.decodeText(""), CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""), CipherStrings.decodeText("")
                )
            )
            finish()
        }
        findViewById<SmartRefreshLayout>(R.id.srlVideoCommunity).setOnRefreshListener { reloadFirstPage() }

        findViewById<RecyclerView>(R.id.rcvList).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Logs only once scrolling settles, not during drag or fling.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    AnalyticsTracker.trackEvent(
                        CipherStrings.decodeText(""), AnalyticsTracker.buildEventData(
                            CipherStrings.decodeText(""), CipherStrings.decodeText(""), action = CipherStrings.decodeText("")
                        )
                    )
                }
            }
        })
        adapter.setOnItemClickListener { _, _, position ->
            val curData = ArrayList(adapter.data)
            if (position < curData.size) {
                val item = curData[position]
                AnalyticsTracker.trackEvent(
                    CipherStrings.decodeText(""), AnalyticsTracker.buildEventData(
                        CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText(""),
                        CipherStrings.decodeText(""), videoId = item.videoId ?: ""
                    )
                )
            }

            VideoCommunityDetailAct.launch(this, VideoCommunityDetailAct.DataBean(position, curData))
        }

        // The callback receives each bean's beanId and routes it to onVideoClick.
        dataHelper.attach(adapter) { onVideoClick(it.beanId) }

    }

    override fun loadData() {
        super.loadData()
        // An empty non-null list still counts as success and reaches onDataLoaded.
        VideoCommunityPresenter.loadVideoList(page, pageSize) { dataList ->
            dataList?.let { onDataLoaded(it) } ?: onLoadFailure()
        }
    }

    override fun initData() {
        super.initData()
    }

    private fun reloadFirstPage() {
        dataHelper.clearReportedIds()
        page = 1
        loadData()
    }

    private fun onDataLoaded(dataList: ArrayList<VideoCommunityBean>) {
        // Page 1 means a first load or a refresh, so the old items are replaced instead of
        // appended to.
        if (page == 1) {
            findViewById<SmartRefreshLayout>(R.id.srlVideoCommunity)?.finishRefresh()

            adapter.setNewInstance(dataList)
            // 首次加载后延迟上报可视 item
            findViewById<RecyclerView>(R.id.rcvList)?.postDelayed({
                // Delayed 100 ms after setNewInstance so the new items have been laid out before
                // the visible ones are reported.
                dataHelper.reportVisibleItems()
            }, 100)
        } else {
            adapter.addData(dataList)
        }
        // With pageSize 10, a result of 10 items completes load-more and moves `page` to 2. A
        // result of 7 items ends load-more and leaves `page` unchanged.
        if (dataList.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            page++
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }


    private fun onLoadFailure() {

    }

    /**
     * Logs an analytics event carrying the clicked video's id.
     */
    fun onVideoClick(videoId: String) {
        AnalyticsTracker.trackEvent(
            CipherStrings.decodeText(""), AnalyticsTracker.buildEventData(
                CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText(""),
                CipherStrings.decodeText(""), videoId = videoId,
            )
        )

    }


    companion object {
        /**
         * Opens this screen from any Context.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, VideoCommunityListAct::class.java))
        }
    }



}
