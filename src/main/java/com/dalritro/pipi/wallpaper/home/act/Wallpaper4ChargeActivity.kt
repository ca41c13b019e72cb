/*
 * Shows a two-column, paged grid of wallpapers with pull-to-refresh and load-more, fetched through
 * HomePresenter and displayed by WallPaperListAdapter. loadData asks the presenter for page
 * pageIndex. The presenter answers with onDataLoaded or onLoadFailed, and onDataLoaded either
 * replaces the list (page 1) or appends to it, advancing pageIndex when a full page arrived.
 * Before items reach the adapter, filterAdSlots retypes some of them using counters that carry
 * over between pages and reset on page 1. WallPaperEvent messages, subscribed in initData and
 * unsubscribed in onDestroy, update like and collect counts on matching items in place.
 */
package com.dalritro.pipi.wallpaper.home.act

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdLoadParams
import unnamed.DetailListSource
import unnamed.HomeView
import unnamed.CipherStrings
import unnamed.WallPaperEvent

class Wallpaper4ChargeActivity : BaseActivity(), HomeView {

    /**
     * Count items passed through filterAdSlots since the last page-1 load; slideCounter is the
     * 0-based position that decides which beans get retyped.
     */
    var itemCounter = 0
    var slideCounter = 0

    // 从 showInterval 之后起，每隔 slideInterval 条把条目类型标记为 2
    private fun filterAdSlots(list: ArrayList<WallPaperBean>): ArrayList<WallPaperBean> {
        val adConfig = AdManager.getAdConfig()
        // Without an ad config the defaults are showInterval 3 and slideInterval 7.
        val interval = adConfig?.showInterval ?: 3
        val slideInterval = adConfig?.slideInterval ?: 7
        val result = ArrayList<WallPaperBean>()
        for (bean in list) {
            // With the defaults, a bean is retyped when slideCounter is 10, 17, 24 and so on. With
            // pageSize 10, nothing on page 1 changes and the first item of page 2 does, because
            // the counter carries over between pages and keeps the spacing even.
            if (interval != slideCounter && slideCounter - interval >0 && (slideCounter - interval) % slideInterval == 0) bean.type = 2
            result.add(bean)
            slideCounter++
            itemCounter ++
        }
        return result
    }
    lateinit var wallPaperAdapter: WallPaperListAdapter
    lateinit var homePresenter: HomePresenter
    var intentExtra = ""
    var firstLoad = true

    override fun getLayoutId(): Int {
        return R.layout.activity_wallpaper4_charge
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onMessageEvent(event: WallPaperEvent) {
        // Only the first bean with a matching id is changed, and only the first true flag applies,
        // checked in the order collect, like, cancel collect, cancel like. The bean is modified in
        // place inside the adapter's list.
        val dataList = wallPaperAdapter.data
        var dataListSize = dataList.size
        for (i in 0 until dataListSize) {
            if (dataList[i].id == event.id) {
                val wallPaperBean = dataList[i]
                if (event.isCollect) {
                    wallPaperBean.collectNum += 1
                    wallPaperBean.collectStatus = true
                } else if (event.isLike) {
                    wallPaperBean.likeNum += 1
                    wallPaperBean.likeStatus = true
                } else if (event.isCancelCollect) {
                    wallPaperBean.collectNum -= 1
                    wallPaperBean.collectStatus = false
                } else if (event.isCancelLike) {
                    wallPaperBean.likeNum -= 1
                    wallPaperBean.likeStatus = false
                }
                Tag.logAndToast(CipherStrings.decodeText("") + wallPaperBean)
                break
            }
        }
    }

    override fun initData() {
        super.initData()
        intentExtra = intent.getStringExtra(CipherStrings.decodeText("")
        ) ?: ""
        // The adapter is built over wallPaperList. preLoadNumber is tied to pageSize, so the next
        // page is requested while up to a page of items is still unseen.
        wallPaperAdapter = WallPaperListAdapter(this, wallPaperList, true, 2)
        wallPaperAdapter.loadMoreModule.loadMoreView = AdLoadParams(this, searchHint)
        wallPaperAdapter.loadMoreModule.preLoadNumber = pageSize
        homePresenter = HomePresenter(this)
        homePresenter.setWallpaperListView(this)
        // wallPaperAdapter is lateinit and created here, so initView and bindListeners, which read
        // it, fail if they run before this.
        EventBus.getDefault().register(this)
    }

    override fun loadData() {
        super.loadData()
        // The progress bar appears only on the very first load; later page-1 loads from
        // pull-to-refresh show the refresh header instead.
        if (pageIndex == 1 && firstLoad) {
            AppManager.showProgressBar(context = this)
            firstLoad = false
        }
        // The result arrives later through onDataLoaded or onLoadFailed, which decide whether
        // pageIndex moves on.
        homePresenter.loadWallpaperCollection(pageIndex, pageSize, 0)
    }

    override fun needsStatusBarPadding(): Boolean {
        return false
    }

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.tvTitle).text = CipherStrings.decodeText("")
        findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).setRefreshHeader(
            ClassicsHeader(
                this
            )
        )
        findViewById<RecyclerView>(R.id.listWallPaperListAct).layoutManager =
            GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.listWallPaperListAct).adapter = wallPaperAdapter
    }


    @SuppressLint("InflateParams")
    override fun onDataLoaded(list: ArrayList<WallPaperBean>) {
        // Page 1 means a fresh list from the first load or a refresh. The slot counters are reset
        // before filtering, and the adapter data is replaced rather than appended.
        if (pageIndex == 1) {
            itemCounter = 0
            slideCounter = 0
            AppManager.dismissProgressBar(this)
            hideRefresh()
            wallPaperAdapter.setNewInstance(filterAdSlots(list))
            if (list.size == 0) {
                val emptyView =
                    LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null)
                emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = emptyHint
                wallPaperAdapter.setEmptyView(emptyView)
            }
        } else {
            wallPaperAdapter.addData(filterAdSlots(list))
        }
        // A full page means more may follow. With pageSize 10, receiving 10 items moves pageIndex
        // from 1 to 2 for the next load, while receiving 6 ends load-more.
        if (list.size >= pageSize) {
            wallPaperAdapter.loadMoreModule.loadMoreComplete()
            pageIndex += 1
        } else {
            wallPaperAdapter.loadMoreModule.loadMoreEnd()
        }
    }

    /**
     * pageIndex is left unchanged, so the next load-more or refresh asks for the same page again.
     * The empty view is set only when the first page failed.
     */
    override fun onLoadFailed(i: Int) {
        AppManager.dismissProgressBar(this)
        try {
            hideRefresh()
            wallPaperAdapter.loadMoreModule.loadMoreComplete()
        } catch (e: Exception) {

        }
        if (pageIndex == 1) {
            @SuppressLint("InflateParams") val emptyView =
                LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null)
            emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = emptyHint
            wallPaperAdapter.setEmptyView(emptyView)
        }
    }

    override fun bindListeners() {
        super.bindListeners()
        // Refresh goes through resetAndLoad, so pageIndex is 1 and onDataLoaded takes its replace
        // branch and resets the slot counters.
        findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).setOnRefreshListener {
            resetAndLoad()
        }
        wallPaperAdapter.setOnItemClickListener { adapter, _, position ->
            val dataList = adapter.data as ArrayList<WallPaperBean>
            DetailPresenter.start(
                this@Wallpaper4ChargeActivity, DetailListSource(
                    dataList, position
                ), pageTag = PageTag.CHARGE_ANIM
            )
            WallPaperModuleHelper.reportSetWallpaper(4, dataList[position].id)
        }
        // Each load-more request reuses loadData with whatever pageIndex onDataLoaded last
        // advanced to.
        wallPaperAdapter.loadMoreModule.setOnLoadMoreListener {
            loadData()
        }
        findViewById<RecyclerView>(R.id.listWallPaperListAct).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // A null layout manager throws here instead of being skipped.
                    val layoutManager =
                        findViewById<RecyclerView>(R.id.listWallPaperListAct).layoutManager as GridLayoutManager?
                            ?: throw NullPointerException(CipherStrings.decodeText(""))
                    val lastVisibleItemPosition =
                        (layoutManager).findLastCompletelyVisibleItemPosition()
                    val totalItemCount = layoutManager.itemCount
                    if (lastVisibleItemPosition == totalItemCount - 1) {
                        wallPaperAdapter.loadMoreModule.loadMoreStatus
                        LoadMoreStatus.End
                    }
                }
            }
        })
    }


    private fun hideRefresh() {
        try {
            findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).finishRefresh()
        } catch (e: Exception) {

        }
    }

    /**
     * Both hints are decoded on every access rather than stored.
     */
    private val emptyHint: String
        get() = CipherStrings.decodeText("")

    private val searchHint: String
        get() = CipherStrings.decodeText("")

    private fun resetAndLoad() {
        pageIndex = 1
        loadData()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


    /**
     * wallPaperList is the list the adapter starts with. pageIndex is 1-based, and pageSize also
     * decides what counts as a full page in onDataLoaded.
     */
    var wallPaperList = ArrayList<WallPaperBean>()
    var pageIndex = 1
    var pageSize = 10

}
