/*
 * Shows a two-column grid of wallpapers for the category given in the launching intent, fetching
 * pages through MinePresenter and displaying them with WallPaperListAdapter. The presenter reports
 * back through onWallpapersLoaded or onLoadFailed. The first page replaces the list and later
 * pages are appended, with page advancing only after a full page arrives. Pull-to-refresh resets
 * page to 1, and load-more requests the current page. While registered with EventBus, collect and
 * like events update the counts of the matching item in place.
 */
package com.dalritro.pipi.wallpaper.mine

import android.view.LayoutInflater
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdLoadParams
import unnamed.CipherStrings
import unnamed.DetailListSource
import unnamed.MinePresenter
import unnamed.WallPaperEvent
import unnamed.WallpaperListView

class WallPaperListAct : BaseActivity(), WallpaperListView {
    lateinit var loader: MinePresenter
    lateinit var wallPaperAdapter: WallPaperListAdapter
    var category = ""
    var pageTitle = ""
    var wallPapers = ArrayList<WallPaperBean>()
    /**
     * Number of the next page to request. It is reset to 1 on refresh and incremented only in
     * onWallpapersLoaded after a full page.
     */
    var page = 1
    /**
     * Defaults to 10, and initData sets it to 50 for one category. It sets the request size, the
     * preload count and the threshold for ending load-more.
     */
    var pageSize = 10
    override fun getLayoutId(): Int {
        return R.layout.layout_act_wall_paper_list
    }

    override fun initData() {
        super.initData()
        category = intent.getStringExtra(CipherStrings.decodeText("")) ?: ""
        // A page that returns fewer items than this value ends load-more in onWallpapersLoaded.
        pageSize = if (category == CipherStrings.decodeText("")) 50 else 10
        // Chooses the screen title from the category, with every unmatched category falling to the
        // else branch.
        pageTitle = when (category) {
            CipherStrings.decodeText("") -> {
                CipherStrings.decodeText("")
            }
            CipherStrings.decodeText("") -> {
                CipherStrings.decodeText("")
            }
            CipherStrings.decodeText("") -> {
                CipherStrings.decodeText("")
            }
            CipherStrings.decodeText("") -> {
                CipherStrings.decodeText("")
            }
            else -> {
                CipherStrings.decodeText("")
            }
        }
        // The adapter starts on the empty wallPapers list. The first loaded page replaces that
        // list through setNewInstance.
        wallPaperAdapter = WallPaperListAdapter(this, wallPapers, false)

        val title = if (category == CipherStrings.decodeText("")) {
            CipherStrings.decodeText("")
        } else {
            CipherStrings.decodeText("")
        }
        wallPaperAdapter.loadMoreModule.loadMoreView = AdLoadParams(this, title)
        // Ties the load-more trigger distance to the page size, so a 10-item category and a
        // 50-item category prefetch at matching depths.
        wallPaperAdapter.loadMoreModule.preLoadNumber = pageSize
        loader = MinePresenter(this)
        // Paired with unregister in onDestroy. Events are received only between these two calls.
        EventBus.getDefault().register(this)
    }

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.tvTitle).text = pageTitle
        findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).setRefreshHeader(
            ClassicsHeader(this)
        )
        findViewById<RecyclerView>(R.id.listWallPaperListAct).layoutManager = GridLayoutManager(
            this, 2,
        )
        findViewById<RecyclerView>(R.id.listWallPaperListAct).adapter = wallPaperAdapter
    }

    override fun bindListeners() {
        super.bindListeners()
        // 下拉刷新
        findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).setOnRefreshListener {
            // Resetting page before loading makes onWallpapersLoaded treat the result as a first
            // page, replacing the list instead of appending to it.
            page = 1
            loadData()
        }
        wallPaperAdapter.setOnItemClickListener { adapter, view, position ->
            val list = adapter.data as ArrayList<WallPaperBean>
            DetailPresenter.start(
                this,
                DetailListSource(list, position),
                pageTag = PageTag.MINE
            )
            // Reports the tapped item's id along with the fixed value 4.
            WallPaperModuleHelper.reportSetWallpaper(4, list[position].id)
        }
        // 加载更多
        wallPaperAdapter.loadMoreModule.setOnLoadMoreListener { loadData() }
    }

    /**
     * Requests the current page without changing it. After a failure, the next load asks for the
     * same page again.
     */
    override fun loadData() {
        super.loadData()
        loader.fetchWallPaperList(
            page,
            category,
            pageSize
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallPaperEvent) {
        // Walks the adapter's live list and stops at the first item whose id matches. Any later
        // duplicate is left unchanged.
        for (wallPaperBean in wallPaperAdapter.data as ArrayList<WallPaperBean>) {
            if (wallPaperBean.id == event.wallPaperId()) {
                // Only the first true check applies. Collect and like add one and set their flag,
                // while the undo events subtract one and clear it.
                if (event.isCollect()) {
                    wallPaperBean.collectNum += 1
                    wallPaperBean.collectStatus = true
                } else if (event.isLike()) {
                    wallPaperBean.likeNum += 1
                    wallPaperBean.likeStatus = true
                } else if (event.isUncollect()) {
                    wallPaperBean.collectNum--
                    wallPaperBean.collectStatus = false
                } else if (event.isUnlike()) {
                    wallPaperBean.likeNum -= 1
                    wallPaperBean.likeStatus = false
                }
                Tag.logAndToast(CipherStrings.decodeText("") + wallPaperBean)
                break
            }
        }
    }

    fun finishRefresh6() {
        // Any exception thrown while stopping the refresh animation is ignored, so both callers
        // continue.
        try {
            findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).finishRefresh()
        } catch (e: Exception) {
        }
    }

    override fun onWallpapersLoaded(wallPapers: ArrayList<WallPaperBean>) {
        // First page: stop the refresh and replace the list. If it is empty, show an empty view
        // whose message depends on the category, or a blank message for any other category.
        if (page == 1) {
            finishRefresh6()
            wallPaperAdapter.setNewInstance(wallPapers)
            if (wallPapers.size == 0) {
                val emptyView = LayoutInflater.from(this)
                    .inflate(R.layout.layout_empty_for_wallpaper_list, null)
                emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = when (
                    category
                ) {
                    CipherStrings.decodeText("") -> CipherStrings.decodeText("")
                    CipherStrings.decodeText("") -> CipherStrings.decodeText("")
                    CipherStrings.decodeText("") -> CipherStrings.decodeText("")
                    CipherStrings.decodeText("") -> CipherStrings.decodeText("")
                    else -> " "
                }
                wallPaperAdapter.setEmptyView(emptyView)
            }
        } else {
            // Later pages are appended after the items already shown.
            wallPaperAdapter.addData(wallPapers)
        }
        // With pageSize 10, a 7-item reply ends load-more and leaves page unchanged. A 10-item
        // reply on page 2 keeps load-more open and moves page to 3. One category always ends, so
        // only its first page of up to 50 is ever shown.
        if (wallPapers.size < pageSize || category == CipherStrings.decodeText("")) {
            // 不显示 更多
            wallPaperAdapter.loadMoreModule.loadMoreEnd()
        } else {
            // 显示 更多
            wallPaperAdapter.loadMoreModule.loadMoreComplete()
            page++
        }
    }

    /**
     * Stops both the refresh and the load-more spinners. Page is not advanced, so the next attempt
     * requests the same page.
     */
    override fun onLoadFailed(code: Int) {
        try {
            finishRefresh6()
            wallPaperAdapter.loadMoreModule.loadMoreComplete()
        } catch (e: Exception) {
        }
        // When the first page fails, the list shows the same category-based empty message used for
        // an empty result.
        if (page == 1) {
            val emptyView =
                LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null)
            emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = when (
                category
            ) {
                CipherStrings.decodeText("") -> CipherStrings.decodeText("")
                CipherStrings.decodeText("") -> CipherStrings.decodeText("")
                CipherStrings.decodeText("") -> CipherStrings.decodeText("")
                CipherStrings.decodeText("") -> CipherStrings.decodeText("")
                else -> " "
            }
            wallPaperAdapter.setEmptyView(emptyView)
        }
    }
}
