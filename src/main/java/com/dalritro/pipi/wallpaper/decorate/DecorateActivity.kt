/*
 * Shows wallpapers in a two-column grid, fetched page by page through HomePresenter, with
 * pull-to-refresh, load-more paging, a back-to-top button and ad slots marked inside the list.
 * requestWallPapers asks the presenter for the current page, and the presenter answers through
 * onWallPapersLoaded or onLoadFailed. initView and bindListeners read the lateinit
 * wallPaperAdapter, which only initData assigns, so initData must run before them. Like and
 * collect events from EventBus change the counts on matching items that are already loaded.
 */
package com.dalritro.pipi.wallpaper.decorate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.CipherStrings
import unnamed.DecorateDataListener
import unnamed.WallPaperEvent
import unnamed.WallPaperLoadListener

class DecorateActivity: BaseActivity(), WallPaperLoadListener {

    lateinit var wallPaperAdapter: WallPaperListAdapter

    override fun getLayoutId(): Int {
        return R.layout.activity_decorate
    }

    override fun initView() {
        super.initView()
        findViewById<SmartRefreshLayout>(R.id.srlHomeTab).setRefreshHeader(ClassicsHeader(this))
        val linearLayoutManager = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.listHomeTab).layoutManager = linearLayoutManager
        findViewById<RecyclerView>(R.id.listHomeTab).adapter = wallPaperAdapter
    }

    override fun bindListeners() {
        super.bindListeners()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            finish()
        }

        //刷新数据
        findViewById<SmartRefreshLayout>(R.id.srlHomeTab).setOnRefreshListener {
            resetAndLoad()
        }

        findViewById<RecyclerView>(R.id.listHomeTab).addOnScrollListener(object: RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // scrollOffset is a running sum of vertical deltas since the last jump to the top.
                // With rootHeight 1000 the button appears once the sum passes 2000. Until the
                // posted measurement sets rootHeight, it stays 0, so any downward scroll shows the
                // button.
                scrollOffset += dy
                if (scrollOffset > rootHeight * 2) {
                    findViewById<ImageView>(R.id.imgHomeListTop)?.visibility = View.VISIBLE
                } else {
                    findViewById<ImageView>(R.id.imgHomeListTop)?.visibility = View.GONE
                }
            }
        })

        findViewById<ImageView>(R.id.imgHomeListTop).setOnClickListener {
            // Resets the running sum so it matches the top position the list is about to jump to.
            scrollOffset = 0
            findViewById<RecyclerView>(R.id.listHomeTab).scrollToPosition(0)
            findViewById<ImageView>(R.id.imgHomeListTop)?.visibility = View.GONE
        }

        wallPaperAdapter.setOnItemClickListener { adapter, view, position ->
            onItemClick(adapter, view, position)
        }

        wallPaperAdapter.loadMoreModule.setOnLoadMoreListener {
            requestWallPapers()
        }
    }


    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Ignores repeat taps on the same view that come within 1000 ms.
        if(!DebouncingUtils.isValid(view, 1000L)) return

        // Assumes the adapter's backing list is an ArrayList of WallPaperBean, as initData sets it
        // up.
        val item = (adapter.data as ArrayList<*>)[position] as WallPaperBean
        DecorateDetailActivity.start(this, item)
    }

    private fun finishRefresh2() {
        try {
            findViewById<SmartRefreshLayout>(R.id.srlHomeTab)?.finishRefresh()
        } catch (e: Exception) {
        }
    }
    /**
     * Both counters keep counting across appended pages and are only reset when page 1 arrives, so
     * ad slots keep spacing from one page to the next.
     */
    var totalItems = 0
    var itemPosition = 0

    /**
     * 穿插广告
     */
    private fun mergeAdItems(items: ArrayList<WallPaperBean>): ArrayList<WallPaperBean> {
        val adConfig = AdManager.getAdConfig()
        val playInterval = adConfig?.slideInterval ?: 7
        val firstLoadInterval = adConfig?.showInterval ?: 3
        val result = ArrayList<WallPaperBean>()
        items.forEach {
            when {
                // With the defaults (showInterval 3, slideInterval 7), the item at overall
                // position 3 becomes type 1, and positions 10, 17 and 24 become type 2. Only items
                // still of type 0 are changed. Items are changed in place and keep their order.
                firstLoadInterval == itemPosition && it.type == 0 -> {
                    it.type = 1
                }
                itemPosition - firstLoadInterval > 0 && (itemPosition - firstLoadInterval) % playInterval == 0 && it.type == 0 -> {
                    it.type = 2
                }
            }
            result.add(it)
            totalItems ++
            itemPosition ++
        }
        return result
    }


    private val wallPapers = ArrayList<WallPaperBean>()
    lateinit var homePresenter: HomePresenter


    override fun initData() {
        super.initData()
        //生成列表adapter
        wallPaperAdapter = WallPaperListAdapter(this, wallPapers, false)
        wallPaperAdapter.setAdapterMode(WallPaperListAdapter.AdapterMode.DECORATE)

        // The load-more view gets this activity as its argument.
        wallPaperAdapter.loadMoreModule.loadMoreView = DecorateDataListener(this)

        //设置分页数量
        wallPaperAdapter.loadMoreModule.preLoadNumber = pageSize

        //创建P层
        homePresenter = HomePresenter()
        homePresenter.assignWallpaperView(this)

        //获取homeRoot高度
        findViewById<ConstraintLayout>(R.id.rootView)?.post {
            rootHeight = findViewById<ConstraintLayout>(R.id.rootView)?.height ?: 0
        }
    }


    override fun loadData() {
        super.loadData()
        requestWallPapers()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration here is paired with unregistration in onDestroy, so events stop reaching
        // the activity once it is destroyed.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallPaperEvent) {
        // Stops at the first loaded item with a matching id and applies only the first matching
        // case, in this order: collect, like, cancel collect, cancel like. If no item matches,
        // nothing changes.
        for (bean in wallPaperAdapter.data as ArrayList<WallPaperBean>) {
            if (bean.id == event.wallPaperId()) {
                when {
                    event.isCollect() -> {
                        bean.collectNum += 1
                        bean.collectStatus = true
                    }
                    event.isLike() -> {
                        bean.likeNum += 1
                        bean.likeStatus = true
                    }
                    event.isCancelCollect() -> {
                        bean.collectNum -= 1
                        bean.collectStatus = false
                    }
                    event.isCancelLike() -> {
                        bean.likeNum -= 1
                        bean.likeStatus = false
                    }
                }
                Tag.logAndToast(CipherStrings.decodeText("") + bean)
                break
            }
        }
    }


    override fun onWallPapersLoaded(wallPaperList: ArrayList<WallPaperBean>) {
        //处理状态
        if (currentPage == 1) {
            finishRefresh2()
            totalItems = 0
            itemPosition = 0
            wallPaperAdapter.setNewData(mergeAdItems(wallPaperList))
            // The empty view is only set when the first page comes back empty. An empty later page
            // just ends paging.
            if (wallPaperList.size == 0) {
                try {
                    val emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null)
                    emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = CipherStrings.decodeText("")
                    wallPaperAdapter.setEmptyView(emptyView)
                } catch (e: Exception) {
                }
            }
        } else {
            wallPaperAdapter.addData(mergeAdItems(wallPaperList))
        }

        // Only a full page moves currentPage forward. For example, 26 items leads to a request for
        // page 2 next time, while 10 items calls loadMoreEnd and paging stops.
        if (wallPaperList.size >= pageSize) {
            wallPaperAdapter.loadMoreModule.loadMoreComplete()
            currentPage++
        } else {
            wallPaperAdapter.loadMoreModule.loadMoreEnd()
        }
    }


    /**
     * currentPage stays the same here, so the next load-more or refresh asks for the same page
     * again.
     */
    override fun onLoadFailed(code: Int) {
        try {
            finishRefresh2()
            wallPaperAdapter.loadMoreModule.loadMoreFail()
        } catch (e: Exception) {
        }
    }

    /**
     * currentPage is the next page to request and only moves forward in onWallPapersLoaded.
     */
    var currentPage = 1
    var pageSize = 26

    /**
     * 请求壁纸
     */
    private fun requestWallPapers() {
        homePresenter.loadWallpaperBatch(currentPage, pageSize)
    }


    /**
     * 刷新
     */
    private fun resetAndLoad() {
        // Setting the page back to 1 makes the response take the replace branch in
        // onWallPapersLoaded.
        currentPage = 1
        requestWallPapers()
    }

    var scrollOffset = 0
    var rootHeight = 0
}
