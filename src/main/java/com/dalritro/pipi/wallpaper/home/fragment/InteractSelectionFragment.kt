/*
 * Shows a paged two-column grid of list items in a pull-to-refresh view, with ad entries merged in
 * by ListDataHelper. Pull-to-refresh, a tap on the no-network view and the adapter's load-more
 * callback all go through loadData, which asks HomePresenter for page `page` in blocks of 20. The
 * result goes to handleListData, or to onLoadFailed if the request fails. The shared counter
 * `page` decides whether a result replaces the list (page 1) or is appended to it, and it moves
 * forward only after a non-empty page. The lateinit adapter is created in initData and must exist
 * before initView and the listener binders touch it.
 */
package com.dalritro.pipi.wallpaper.home.fragment

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.adapter.InteractSelectionListAdapter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean

import kotlinx.android.synthetic.main.layout_fragment_interact_selection.*

import unnamed.AdLoadParams
import unnamed.AnalyticsTracker
import unnamed.CipherStrings
import unnamed.RecyclerViewHelper

open class InteractSelectionFragment : BaseFragment {
    private lateinit var adapter: InteractSelectionListAdapter
    var presenter: HomePresenter = HomePresenter()
    /**
     * Next page to request. A value of 1 means the reply replaces the list, and handleListData
     * raises it after each non-empty reply.
     */
    var page = 1
    /**
     * Holds the ad-insertion state across pages. It is reset on every first-page reply so that ad
     * placement starts over.
     */
    private val dataHelper = ListDataHelper()

    private var category: CategoryBean? = null

    constructor() : super()

    constructor(category: CategoryBean): super() {
        this.category = category
    }

    private fun getSourceTag(): String {
        return CipherStrings.decodeText("")
    }

    override fun getLayoutId(): Int = R.layout.layout_fragment_interact_selection
    /**
     * Pull-to-refresh and a tap on the no-network view both use this, so both restart from the
     * first page and the reply replaces the whole list.
     */
    private fun resetPageAndLoad() {
        page = 1
        loadData()
    }

    /**
     * Any exception thrown while stopping the refresh indicator is ignored, so the callers can
     * still go on to update the list and the state views.
     */
    private fun finishRefresh3() {
        try {
            srlRefresh.finishRefresh()
        } catch (e: Exception) {}
    }

    override fun onResume() {
        super.onResume()
    }

    fun onLoadFailed() {
        // 加载失败，显示无网络页面
        try {
            finishRefresh3()

            // A failed first page shows the full-screen no-network view. A failed later page only
            // marks the load-more footer as failed, so the items already loaded stay visible.
            if (page == 1) {
                clNoNetRoot.visibility = View.VISIBLE
            } else {
                // 加载更多失败，标记为失败，停止加载
                adapter.loadMoreModule.loadMoreFail()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        // The event is sent after the try block, so it is reported even when updating the views
        // throws.
        AnalyticsTracker.track(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildEventJson(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText("")
            )
        )
    }

    override fun initData() {
        adapter = InteractSelectionListAdapter(requireActivity()).apply {
            loadMoreModule.loadMoreView = (
                AdLoadParams(
                    requireContext(),
                    getSourceTag()
                )
            )
            // Load-more is triggered ahead of the list end, using the same count of 20 as the page
            // size that loadData requests.
            loadMoreModule.preLoadNumber = 20
        }
    }

    override fun refreshAdapter() {
        super.refreshAdapter()

        adapter.run {
            notifyDataSetChanged()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun showEmptyView() {
        val emptyView = LayoutInflater.from(requireContext())
            .inflate(R.layout.layout_empty_for_wallpaper_list,null)
        emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList)
            .setText(CipherStrings.decodeText(""))
        adapter.setEmptyView(emptyView)
    }

    fun handleListData(data: ArrayList<BaseBean>) {
        finishRefresh3()
        // For example, a refresh sets page to 1. An empty reply then shows the empty view and
        // clears the list, while a reply of 20 items replaces the list and moves page to 2.
        if (page == 1) {
            if (data.size == 0) {
                showEmptyView()
            }

            // The reset comes before inserting, so ad placement for a new first page does not
            // carry on from the previous list.
            dataHelper.reset()
            adapter.setNewInstance(dataHelper.insertAds(data) { adapterCategory, adType ->
                adapterCategory.coverAdType = adType
            })
        } else {
            adapter.addData(dataHelper.insertAds(data) { adapterCategory, adType ->
                adapterCategory.coverAdType = adType
            })
        }
        // 根据加载结果，更新加载更多的状态
        if (data.size == 0) {
            adapter.loadMoreModule.loadMoreEnd()   // 没更多数据
        } else {
            // Only a non-empty reply moves page forward, so page always names the next page not
            // yet received. An empty reply ends load-more instead.
            page ++
            adapter.loadMoreModule.loadMoreComplete()
        }

        // Every successful reply hides the no-network view, including the reply that follows a
        // retry after a failed first page.
        clNoNetRoot.visibility = View.GONE
    }

    override fun loadData() {
        presenter.loadFilteredWallpapers(
            page,
            20,
            CipherStrings.decodeText(""),
            CipherStrings.decodeText(""),
            {
               // The first lambda handles failure and the second delivers the loaded items.
               onLoadFailed()
            }, {data->
                handleListData(data)
            }
        )
    }

    override fun initView() {
        rcvList.layoutManager = GridLayoutManager(requireContext(), 2)
        rcvList.adapter = adapter
        srlRefresh.setRefreshHeader(ClassicsHeader(requireContext()))
    }

    override fun bindListeners() {
        super.bindListeners()

        clNoNetRoot.setOnClickListener {
            resetPageAndLoad()
        }

        srlRefresh.setOnRefreshListener {
            resetPageAndLoad()
        }

        RecyclerViewHelper.setup(rcvList)

        rcvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Reporting only when scrolling stops sends one event per settled scroll rather
                // than one per scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                    if (!adapter.data.isEmpty()) {
                        //经系统回调可视页item，上报展示
                        AnalyticsTracker.track(
                            CipherStrings.decodeText(""),
                            AnalyticsTracker.buildEventJson(
                                CipherStrings.decodeText(""),
                                CipherStrings.decodeText(""),
                                actionType = CipherStrings.decodeText(""),
                                actionSource = CipherStrings.decodeText("")
                            )
                        )
                        val manager = rcvList.layoutManager as GridLayoutManager
                        val lastVisibleItemPosition = manager.findLastCompletelyVisibleItemPosition()
                        val itemCount = manager.itemCount
                        // The end-of-list event needs the last item to be fully visible and the
                        // load-more state to be End, which handleListData sets only after an empty
                        // page.
                        if (lastVisibleItemPosition == itemCount - 1 && adapter.loadMoreModule.loadMoreStatus === LoadMoreStatus.End) {
                            //到了最后一页
                            AnalyticsTracker.track(
                                CipherStrings.decodeText(""),
                                AnalyticsTracker.buildEventJson(
                                    CipherStrings.decodeText(""),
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

    override fun bindAdapterListeners() {
        super.bindAdapterListeners()

        adapter.loadMoreModule
            .setOnLoadMoreListener {
                // Each load-more request uses the current page, which handleListData has already
                // moved past the last page it received.
                loadData()
            }

        // 条目列表点击事件
        adapter.setOnItemClickListener { _, _, position ->
            adapter.handleItemClick(position)
        }
    }
}
