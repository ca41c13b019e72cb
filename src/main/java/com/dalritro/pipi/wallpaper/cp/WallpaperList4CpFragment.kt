/*
 * Shows one category's wallpapers in a two-column grid with pull-to-refresh and paged load-more,
 * and opens a detail preview when a tile is tapped. Pages are requested through loadPage using
 * pageIndex, pageSize and loadMode. Results return through onWallpapersLoaded, which replaces the
 * list on page 1 and appends otherwise, then advances pageIndex only after a full page. When the
 * category is flagged for default display and loadMode is 0, the first item becomes type 7 and
 * spans the full grid width. EventBus events keep like and collect state on loaded items in step,
 * and scroll tracking toggles a back-to-top button.
 */
package com.dalritro.pipi.wallpaper.cp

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
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.AnalyticsTracker
import unnamed.CipherStrings
import unnamed.DetailListSource
import unnamed.WallPaperEvent
import unnamed.WallpaperListCallback2

class WallpaperList4CpFragment : BaseFragment(), WallpaperListCallback2 {

    /**
     * While this is null, loadPage sends no request, so the list stays empty.
     */
    var category: CategoryBean? = null
    lateinit var presenter: HomePresenter

    /**
     * Height of the root layout, read after layout in initData. It stays 0 until then, so any
     * downward scroll would show the back-to-top button.
     */
    var rootHeight = 0
    var totalScrollY = 0
    lateinit var adapter: WallPaperListAdapter
    private var wallpapers = arrayListOf<WallPaperBean>()

    /**
     * Serves both as the request size and as the full-page threshold that decides whether more
     * pages are expected; it is also used as the adapter's preload distance.
     */
    var pageSize = 26
    /**
     * One-based page to request next; refreshData resets it to 1, which makes onWallpapersLoaded
     * replace the data instead of appending.
     */
    var pageIndex = 1
    var loadMode = 0
    /**
     * Counts items passed through convertWallpapers since the last page-1 load, so a value of 0
     * identifies the very first item.
     */
    var addedCount = 0

    var scrollTop = 0
    var scrollY = 0
    var pagingOffset = 0

    /**
     * Returns the fragment itself so the category can be set in a chain right after construction.
     */
    fun withCategory(category: CategoryBean?) = apply {
        this.category = category
    }

    /**
     * Registration here is paired with unregistration in onDestroy, so events are received for the
     * whole fragment lifetime, not just while the view exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun bindAdapterListeners() {
        super.bindAdapterListeners()
        adapter.setOnItemClickListener { baseQuickAdapter, view, i ->
            handleItemClick(baseQuickAdapter, view, i)
        }
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadPage()
        }
    }

    /**
     * This single check drives three things: the type-7 first item, its two-column span, and
     * whether the adapter gets this fragment as its callback.
     */
    private fun isDefaultCategoryShown() = category?.defaultShow == true && loadMode == 0

    /**
     * Delivered on the main thread, so adapter data is touched on the same thread that binds it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallPaperEvent) {
        // Only the first loaded item with a matching id is changed, because of the break below. If
        // several flags are set, only the first one in this order applies.
        for (wallPaperBean in adapter.data) {
            if (wallPaperBean.id == event.wallpaperId) {
                val wallpaper = wallPaperBean
                when {
                    event.isCollectAdd -> {
                        wallpaper.collectNum = wallpaper.collectNum + 1
                        wallpaper.collectStatus = true
                    }
                    event.isLikeAdd -> {
                        wallpaper.likeNum = wallpaper.likeNum + 1
                        wallpaper.likeStatus = true
                    }
                    event.isCollectCancel -> {
                        wallpaper.collectNum = wallpaper.collectNum - 1
                        wallpaper.collectStatus = false
                    }
                    event.isLikeCancel -> {
                        wallpaper.likeNum = wallpaper.likeNum - 1
                        wallpaper.likeStatus = false
                    }
                }
                Tag.log(CipherStrings.decodeText("") + wallpaper)
                break
            }
        }
    }

    /**
     * Answers both a refresh and a load-more request; pageIndex, still unadvanced, tells which of
     * the two it was.
     */
    override fun onWallpapersLoaded(results: ArrayList<WallPaperBean>) {
        if (pageIndex == 1) {
            finishRefreshing()
            // Resetting addedCount here lets convertWallpapers mark the first item of a fresh list
            // again.
            pagingOffset = 0
            scrollTop = 0
            addedCount = 0
            adapter.setNewData(convertWallpapers(results))
            if (results.size == 0) {
                // Any failure while inflating the empty view, such as requireContext throwing when
                // detached, is swallowed and the list is simply left empty.
                try {
                    val emptyView = LayoutInflater.from(requireContext())
                        .inflate(R.layout.layout_empty_for_wallpaper_list, null)
                    emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = CipherStrings.decodeText("")
                    adapter.setEmptyView(emptyView)
                } catch (ignore: Exception) {
                }
            }
        } else {
            adapter.addData(convertWallpapers(results))
        }
        // With pageSize 26, a page of 26 results marks loading complete and moves to page 2. A
        // page of 10 calls loadMoreEnd, which stops further load-more requests.
        if (results.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            pageIndex++
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    override fun initData() {
        super.initData()
        // The adapter is lateinit and is read by initView and bindAdapterListeners, so this has to
        // run before them.
        adapter = WallPaperListAdapter(requireActivity(), wallpapers, false, 0)
        adapter.loadMoreModule.preLoadNumber = pageSize
        if (isDefaultCategoryShown()) adapter.setCallback(this)
        presenter = HomePresenter()
        presenter.assignCategoryWallpaperView(this)
        // Posting defers the read until after layout; reading height directly here would usually
        // give 0.
        view?.findViewById<ConstraintLayout>(R.id.rootView)?.post {
            rootHeight = view?.findViewById<ConstraintLayout>(R.id.rootView)?.height ?: 0
        }
    }

    override fun getLayoutId() = R.layout.layout_fragment_home_tab

    /**
     * Reloads the current pageIndex rather than resetting it to page 1.
     */
    override fun onReload() {
        super.onReload()
        loadPage()
    }

    override fun initView() {
        super.initView()
        with(requireView()) {
            findViewById<SmartRefreshLayout>(R.id.srlHomeTab).setRefreshHeader(
                ClassicsHeader(
                    requireContext()
                )
            )
            val layoutManager = GridLayoutManager(requireContext(), 2)
            if (isDefaultCategoryShown()) {
                // Position 0 takes both columns and every other position takes one, matching the
                // type-7 first item set in convertWallpapers.
                layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int = if (position == 0) 2 else 1
                }
            }
            findViewById<RecyclerView>(R.id.listHomeTab).layoutManager = layoutManager
            findViewById<RecyclerView>(R.id.listHomeTab).adapter = adapter
        }
    }

    /**
     * Ends both the refresh indicator and the load-more indicator. Errors are ignored so that a
     * late callback after the view is gone does not crash.
     */
    override fun onLoadMore(code: Int) {
        try {
            finishRefreshing()
            adapter.loadMoreModule.loadMoreComplete()
        } catch (ignore: Exception) {
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun bindListeners() {
        super.bindListeners()
        requireView().findViewById<SmartRefreshLayout>(R.id.srlHomeTab).setOnRefreshListener {
            refreshData()
        }
        requireView().findViewById<RecyclerView>(R.id.listHomeTab).addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                // Runs only when scrolling settles: it always sends one tracking event, and sends
                // a second one when the last item is fully visible and no more pages remain.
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
                        // Stops before requireView when the view has already been destroyed, since
                        // requireView would throw.
                        if (view?.findViewById<RecyclerView>(R.id.listHomeTab) == null) return
                        val layoutManager =
                            requireView().findViewById<RecyclerView>(R.id.listHomeTab).layoutManager as GridLayoutManager
                        val visibleLastPosition = layoutManager.findLastCompletelyVisibleItemPosition()
                        val itemCount = layoutManager.itemCount
                        // With 30 items, this holds when position 29 is completely visible.
                        if (visibleLastPosition == itemCount - 1) {
                            if (adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                                Tag.log(CipherStrings.decodeText(""))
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

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Accumulates the signed dy, so scrolling back up lowers the total again.
                    totalScrollY += dy
                    scrollY +=dy
                    // With rootHeight 800, the button appears once the total exceeds 1600 pixels
                    // and hides again when it falls back to 1600 or less.
                    if (totalScrollY > rootHeight * 2) {
                        view?.findViewById<ImageView>(R.id.imgHomeListTop)?.visibility =
                            View.VISIBLE
                    } else {
                        view?.findViewById<ImageView>(R.id.imgHomeListTop)?.visibility =
                            View.GONE
                    }
                }
            })
        requireView().findViewById<ImageView>(R.id.imgHomeListTop).setOnClickListener {
            // The counter is zeroed by hand because scrollToPosition jumps without reporting the
            // full distance back through onScrolled.
            totalScrollY = 0
            requireView().findViewById<RecyclerView>(R.id.listHomeTab).scrollToPosition(0)
            view?.findViewById<ImageView>(R.id.imgHomeListTop)?.visibility = View.GONE
        }
    }

    /**
     * Failures, such as requireView throwing when there is no view, are swallowed so that data
     * callbacks can call this at any time.
     */
    private fun finishRefreshing() {
        try {
            requireView().findViewById<SmartRefreshLayout>(R.id.srlHomeTab).finishRefresh()
        } catch (ignore: Exception) {
        }
    }

    /**
     * The id comes from the non-null snapshot, while the name is read again from the field.
     */
    private fun loadPage() {
        category?.let {
            presenter.loadCategoryWallpapers(
                it.id,
                pageIndex,
                pageSize,
                loadMode,
                category?.name
            )
        }
    }

    private fun refreshData() {
        pageIndex = 1
        loadPage()
    }

    /**
     * The incoming beans themselves are changed and collected into a new list. The scrollTop and
     * addedCount counters grow by one per item.
     */
    private fun convertWallpapers(rawList: ArrayList<WallPaperBean>): ArrayList<WallPaperBean> {
        val list = arrayListOf<WallPaperBean>()
        for (bean in rawList) {
            // Only the first item since the last page-1 reset qualifies. That covers the first
            // item of page 1, and never anything on later pages.
            if (isDefaultCategoryShown() && addedCount == 0) {
                bean.type = 7
            }
            list.add(bean)
            addedCount++
            scrollTop++
        }
        return list
    }

    /**
     * Builds the list for the detail screen from only the types 0, 1, 2 and 7, and re-finds the
     * selection in it by id. For example, with types [7, 3, 0, 1] and selectedIndex 2, the result
     * holds items 0, 2 and 3, with index 1.
     */
    private fun buildPreviewList(
        data: ArrayList<WallPaperBean>,
        selectedIndex: Int,
    ): DetailListSource {
        val selected = data[selectedIndex]
        val displayList = arrayListOf<WallPaperBean>()
        for (item in data) {
            if (item.type == 0 || item.type == 1 || item.type == 2 || item.type == 7) {
                displayList.add(item)
            }
        }
        var finalIndex = 0
        // If several kept items share the selected id, the last one wins. If none matches, the
        // index stays 0.
        for (j in displayList.indices) {
            if (displayList[j].id == selected.id) {
                finalIndex = j
            }
        }
        return DetailListSource(displayList, finalIndex)
    }

    /**
     * Taps on the same view within 1000 ms are dropped, and only the types kept by
     * buildPreviewList open the detail screen. This keeps the selected item present in that list.
     */
    private fun handleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (!DebouncingUtils.isValid(view, 1000)) return
        val data = adapter.data as ArrayList<WallPaperBean>
        val type = data[position].type
        if (type == 0 || type == 1 || type == 2 || type == 7) {
            AnalyticsTracker.track2(
                CipherStrings.decodeText(""),
                AnalyticsTracker.buildJson(
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText("")
                )
            )
            val listSource = buildPreviewList(data, position)
            DetailPresenter.start(
                requireContext(),
                listSource,
                pageTag = PageTag.UNKNOWN,
                category = category
            )
            WallPaperModuleHelper.reportSetWallpaper(4, data[position].id)
        }
    }

}
