/*
 * Shows a paged two-column grid of wallpapers for one keyword, fed by MinePresenter and drawn by
 * WallPaperListAdapter. Callers set the keyword and span count with withKeyword and withSpanCount,
 * which store them in the arguments. initData reads them back, builds the adapter and presenter
 * and registers on EventBus, and initView then attaches that adapter to the RecyclerView. loadData
 * asks the presenter for page pageIndex, and the answer comes back through onWallpapersLoaded or
 * onLoadFailed. Page 1 replaces the list and later pages are appended; pull-to-refresh goes back
 * to page 1, and WallPaperEvent messages patch like and collect state in place.
 */
package com.dalritro.pipi.wallpaper.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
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

class WallpaperList4MineFragment : BaseFragment(), WallpaperListView {
    /**
     * 页数
     */
    var pageIndex = 1
    /**
     * Sent to the presenter with each request and also used as the load-more preload count;
     * initData overwrites it with 50 or 10 depending on the keyword.
     */
    private var pageSize = 10
    /**
     * 关键词
     */
    var keyword = ""
    /**
     * 壁纸列数
     */
    var spanCount = 0

    /**
     * Set in initData and read by bindListeners, initView and the callbacks; reading it before
     * initData has run throws UninitializedPropertyAccessException.
     */
    lateinit var adapter: WallPaperListAdapter
    lateinit var presenter: MinePresenter
    /**
     * 壁纸列表
     */
    var wallpapers = arrayListOf<WallPaperBean>()

    override fun getLayoutId(): Int {
        return R.layout.fragment_wall_paper_list_mine
    }

    override fun bindListeners() {
        super.bindListeners()
        requireView().findViewById<SmartRefreshLayout>(R.id.srlWallPaperList)
            .setOnRefreshListener {
                // 刷新 则重新加载
                resetAndLoad()
            }

        // Opens the detail screen with the whole adapter list and the tapped position, then
        // reports the tapped wallpaper's id together with the code 4.
        adapter.setOnItemClickListener { adapter, view, p ->
            run {
                val adapterList = adapter.data as ArrayList<WallPaperBean>
                DetailPresenter.start(requireContext(),
                    DetailListSource(adapterList, p),
                    pageTag = PageTag.MINE
                )

                WallPaperModuleHelper.reportSetWallpaper(
                    4,
                    adapterList[p].id)
            }
        }

        // Requests the current pageIndex, which the last full page has already moved forward.
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadData()
        }
    }

    override fun onWallpapersLoaded(arrayList: ArrayList<WallPaperBean>) {
        // Page 1 means a first load or a refresh, so the data is replaced; the empty view is only
        // built when nothing came back and the fragment is still attached.
        if (pageIndex == 1) {
            finishRefreshing()
            adapter.setNewInstance(arrayList)
            if (arrayList.size == 0 && context != null) {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.layout_empty_for_wallpaper_list, null)
                view.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text =
                    toEmptyMessage(keyword)
                adapter.setEmptyView(view)
            }
        } else {
            adapter.addData(arrayList)
        }
        // 不足一页或该类型列表无分页时，直接关闭加载更多
        if (arrayList.size < pageSize || keyword == CipherStrings.decodeText("")) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            adapter.loadMoreModule.loadMoreComplete()
            pageIndex++
        }
    }

    override fun loadData() {
        super.loadData()
        presenter.fetchWallpapers(
            pageIndex, keyword, pageSize, spanCount
        )
    }

    override fun initData() {
        super.initData()
        // Argument values replace the field defaults; a missing keyword keeps the current value.
        keyword = arguments?.getString("keyword") ?: keyword
        // Bundle.getInt gives 0 when the key is absent, so a bundle that lacks spanCount sets
        // spanCount to 0 instead of keeping the old value.
        spanCount = arguments?.getInt("spanCount") ?: spanCount
        pageSize = when (keyword) {
            CipherStrings.decodeText("") -> 50
            else -> 10
        }

        // 初始化适配器
        adapter = WallPaperListAdapter(
            requireActivity(),
            wallpapers,
            false,
            spanCount
        )
        //加载广告
        adapter.loadMoreModule.loadMoreView = (
            AdLoadParams(
                requireContext(),
                toSearchType(keyword)
            )
        )
        // Ties the load-more trigger to the page size, so a larger page starts its next request
        // further from the end of the list.
        adapter.loadMoreModule.preLoadNumber = pageSize
        presenter = MinePresenter(this)
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this)
    }

    /**
     * 重置页码 并 重新加载
     */
    private fun resetAndLoad() {
        // Setting page 1 makes onWallpapersLoaded replace the data instead of appending to it.
        pageIndex = 1
        loadData()
    }

    override fun initView() {
        super.initView()
        requireView().findViewById<SmartRefreshLayout>(R.id.srlWallPaperList)
            .setRefreshHeader(ClassicsHeader(requireContext()))
        requireView().findViewById<RecyclerView>(R.id.rcvWallpaperListFrag).apply {
            // The grid always has two columns here; spanCount only goes to the adapter.
            val gridLayoutManager = GridLayoutManager(requireContext(), 2)
            layoutManager = gridLayoutManager
            adapter = this@WallpaperList4MineFragment.adapter
        }
    }

    override fun onLoadFailed(code: Int) {
        // Stops both spinners and ignores any exception from doing so; pageIndex is unchanged, so
        // the next load-more asks for the same page again.
        try {
            finishRefreshing()
            adapter.loadMoreModule.loadMoreComplete()
        } catch (e : Exception){
        }

        // A failed first page shows the same empty view as an empty result.
        if (pageIndex == 1 && context != null) {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.layout_empty_for_wallpaper_list, null)
            view.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text =
                toEmptyMessage(keyword)
            adapter.setEmptyView(view)
        }
    }

    /**
     * 关闭刷新作业
     */
    private fun finishRefreshing() {
        try {
            // requireView throws once the view is gone, and the catch keeps a late callback from
            // crashing.
            requireView().findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).finishRefresh()
        }catch (e : Exception){

        }

    }

    /**
     * 处理搜索类型
     */
    private fun toSearchType(keyword: String): String {
        // Picks the search type given to AdLoadParams for the load-more view.
        return if (keyword == CipherStrings.decodeText("")) {
            CipherStrings.decodeText("")
        } else {
            CipherStrings.decodeText("")
        }
    }

    /**
     * 返回空页面提示
     */
    private fun toEmptyMessage(keyword: String): String {
        when (keyword) {
            CipherStrings.decodeText("") -> return CipherStrings.decodeText("")
            CipherStrings.decodeText("") -> return CipherStrings.decodeText("")
            CipherStrings.decodeText("") -> return CipherStrings.decodeText("")
            CipherStrings.decodeText("") -> return CipherStrings.decodeText("")
        }
        // Any keyword that matches no case gets a single space as its message.
        return " "
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * 接受消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onMessageEvent(yc: WallPaperEvent) {
        val detailFragment = this
        // Only the first wallpaper with the event's id is changed, and only the first true flag is
        // applied, checked in the order collect, like, cancel collect, cancel like. Example:
        // likeNum 5 with a like event becomes 6 and likeStatus becomes true.
        val wallpaperList = detailFragment.adapter.data as ArrayList<WallPaperBean>
        for (i in 0 until wallpaperList.size) {
            val wallPaperYC: WallPaperBean = wallpaperList[i]
            if (wallPaperYC.id == yc.wallpaperId()) {
                if (yc.isCollect()) {
                    wallPaperYC.collectNum += 1
                    wallPaperYC.collectStatus = true
                } else if (yc.isLike()) {
                    wallPaperYC.likeNum += 1
                    wallPaperYC.likeStatus = true
                } else if (yc.isCancelCollect()) {
                    wallPaperYC.collectNum -= 1
                    wallPaperYC.collectStatus = false
                } else if (yc.isCancelLike()) {
                    wallPaperYC.likeNum -= 1
                    wallPaperYC.likeStatus = false
                }
                Tag.log(CipherStrings.decodeText("") + wallPaperYC)
                break
            }
        }
    }

    fun withSpanCount(spanCount: Int): WallpaperList4MineFragment {
        this.spanCount = spanCount
        // Writing to the arguments as well as the field lets initData read the value back;
        // returning this allows chaining with withKeyword.
        arguments = (arguments ?: Bundle()).apply { putInt("spanCount", spanCount) }
        return this
    }

    fun withKeyword(keyword: String): WallpaperList4MineFragment {
        this.keyword = keyword
        arguments = (arguments ?: Bundle()).apply { putString("keyword", keyword) }
        return this
    }


}
