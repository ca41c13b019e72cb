/*
 * Shows a two-column grid of touch wallpapers, fetched through HomePresenter 20 items at a time.
 * loadData is the one fetch path, and it is triggered by pull-to-refresh (after page is reset to
 * 1), by the adapter's load-more module and by tapping the no-network view. On success only
 * TouchWallpaperBean items go to onDataLoaded; on error, onLoadFailed runs. Both read the shared
 * page counter to choose between replacing and appending data. Tapping an item logs an analytics
 * event and opens TouchWallpaperDetailAct for that bean.
 */
package com.dalritro.pipi.wallpaper.touch_wallpaper

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.home.HomePresenter
import kotlinx.android.synthetic.main.fragment_touch_wallpaper_list.*
import unnamed.AdLoadParams
import unnamed.AnalyticsTracker
import unnamed.CipherStrings
import unnamed.RecyclerViewHelper

/**
 * Section: 触屏壁纸Fragment列表
 */
class TouchWallpaperListFragment : BaseFragment() {

    private val presenter = HomePresenter()

    /**
     * Next page to request, starting at 1. It is advanced only in onDataLoaded after a non-empty
     * result, so a failed or empty request leaves the same page to be asked for again.
     */
    private var page = 1
    
    private val adapter = TouchWallpaperListAdapter()
    
    override fun initData() {
        adapter.loadMoreModule.loadMoreView = AdLoadParams(requireContext(), getSourceTag())
        // Load-more fires when the list is within 2 items of its end, rather than waiting for the
        // last item to be bound.
        adapter.loadMoreModule.preLoadNumber = 2
    }

    override fun getLayoutId()= R.layout.fragment_touch_wallpaper_list

    override fun initView() {
        // The scroll listener below casts this back to GridLayoutManager, so a different layout
        // manager type needs that cast changed too.
        rcvList.layoutManager = GridLayoutManager(requireContext(), 2)
        rcvList.adapter = adapter

        refreshView.setRefreshHeader(ClassicsHeader(requireContext()))
    }

    override fun bindListeners() {
        super.bindListeners()
        RecyclerViewHelper.setup(rcvList)
        rcvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    AnalyticsTracker.track2(
                        CipherStrings.decodeText(""), AnalyticsTracker.buildJson(
                            CipherStrings.decodeText(""), CipherStrings.decodeText(""),
                            eventType = CipherStrings.decodeText(""),
                            status = CipherStrings.decodeText("")
                        )
                    )

                    // The synthetic view lookup can yield null once the fragment's view is gone,
                    // and a scroll callback may still arrive after that.
                    if (rcvList == null) return

                    // 判断是否滑动到底
                    val layoutManager: GridLayoutManager =
                        rcvList.layoutManager as GridLayoutManager
                    val lastCompletelyVisibleItemPosition =
                        layoutManager.findLastCompletelyVisibleItemPosition()
                    val itemCount: Int = layoutManager.itemCount
                    // Only a completely visible last item counts as the bottom; with 40 items,
                    // position 39 must be fully on screen. The event below is then logged only
                    // when load-more has already reached End.
                    if (lastCompletelyVisibleItemPosition == itemCount - 1) {
                        // 如果已没有更多数据
                        if (adapter.loadMoreModule.loadMoreStatus ==
                            LoadMoreStatus.End
                        ) {
                            AnalyticsTracker.track2(
                                CipherStrings.decodeText(""), AnalyticsTracker.buildJson(
                                    CipherStrings.decodeText(""), CipherStrings.decodeText(""),
                                    CipherStrings.decodeText(""), CipherStrings.decodeText(""),
                                    CipherStrings.decodeText("")
                                )
                            )
                        }
                    }
                }
            }
        })

        clNoNetRoot.setOnClickListener {
            loadData()
        }

        refreshView.setOnRefreshListener {
            // With page back at 1, onDataLoaded replaces the list through setNewInstance instead
            // of appending to it.
            page = 1
            loadData()
        }
    }

    override fun bindAdapterListeners() {
        super.bindAdapterListeners()
        adapter.setOnItemClickListener { adapter, view, position ->
            val wallpaperBean =
                adapter.data[position] as TouchWallpaperBean

            // Any exception from building or sending the event is caught here, so it cannot stop
            // the navigation to the detail screen.
            try {
                AnalyticsTracker.track2(
                    CipherStrings.decodeText(""), AnalyticsTracker.buildJson(
                        CipherStrings.decodeText(""), CipherStrings.decodeText(""),
                        CipherStrings.decodeText(""), CipherStrings.decodeText(""),
                        CipherStrings.decodeText(""),
                        wallpaperId = wallpaperBean.id.toInt()
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }

            TouchWallpaperDetailAct.start(requireContext(), wallpaperBean,
                pageTag = PageTag.TOUCH_WALLPAPER_TAB,
            )
        }

        adapter.loadMoreModule.setOnLoadMoreListener {
            loadData()
        }
    }

    override fun loadData() {
        // 请求壁纸列表
        presenter.loadFilteredWallpapers(
            page, 20,
            CipherStrings.decodeText(""), CipherStrings.decodeText(""),
            successCallback = { list: ArrayList<BaseBean> ->
                val resultList = ArrayList<TouchWallpaperBean>()
                list.forEach {
                    // The presenter hands back generic BaseBean items, and any other subtype is
                    // dropped. A page can therefore reach onDataLoaded with fewer than 20 items.
                    if (it is TouchWallpaperBean) {
                        resultList.add(it)
                    }
                }
                onDataLoaded(resultList)
            },
            errorCallback = {
                onLoadFailed()
            }
        )
    }

    fun onLoadFailed() {
        AnalyticsTracker.track2(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildJson(
                CipherStrings.decodeText(""), CipherStrings.decodeText(""),
                CipherStrings.decodeText(""), CipherStrings.decodeText(""),
                CipherStrings.decodeText("")
            )
        )

        // 关闭刷新动画
        finishRefreshLayout()

        // When the first page fails, there is nothing to show, so the no-network view appears.
        // When a later page fails, the loaded items stay, and load-more is reset to complete;
        // because page was not advanced, the next scroll asks for the same page again.
        if (page == 1) {
            clNoNetRoot?.visibility = View.VISIBLE
        } else {
            adapter.loadMoreModule.loadMoreComplete()
        }
    }
    
    override fun onVisible() {
        
    }

    fun onDataLoaded(list: ArrayList<TouchWallpaperBean>) {
        // 关闭刷新动画
        finishRefreshLayout()

        if (page == 1) {
            adapter.setNewInstance(list)
        } else {
            adapter.addData(list)
        }

        // An empty page marks load-more as ended and stops further requests. Any non-empty page,
        // even one shorter than 20, advances the counter: 20 items returned for page 2 set page to
        // 3.
        if (list.size == 0) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            // 加载下一页数据
            page++
            adapter.loadMoreModule.loadMoreComplete()
        }

        // Every successful load hides the no-network view, including a retry started by clicking
        // it.
        clNoNetRoot.visibility = View.GONE
    }

    private fun getSourceTag() = CipherStrings.decodeText("")

    private fun finishRefreshLayout() {
        refreshView?.finishRefresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
