/*
 * Shows one author's wallpapers in a two-column grid and pages through them with HomePresenter.
 * initData registers the fragment as the presenter's view, so results come back through
 * onDataLoaded or onLoadFailed. Each load-more event calls loadData, which requests the current
 * page for authorName. The shared page counter moves forward only after a non-empty result.
 * Tapping an item opens the detail screen with the whole loaded list.
 */
package com.dalritro.pipi.wallpaper.author

import androidx.recyclerview.widget.GridLayoutManager
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlinx.android.synthetic.main.fragment_wall_paper_list_mine.*
import unnamed.AdLoadParams
import unnamed.CipherStrings
import unnamed.DetailListSource
import unnamed.HomeView

open class AuthorPictureFragment : BaseFragment, HomeView {
    private val adapter = AuthorAdapter()
    /**
     * This is the next page to request and starts at 1.
     */
    var page = 1
    var authorName = ""

    constructor(authorName: String) : super() {
        this.authorName = authorName
    }

    /**
     * This constructor leaves authorName empty, and loadData passes it on unchanged.
     */
    constructor() : super()

    override fun getLayoutId(): Int {
        return R.layout.fragment_wall_paper_list_mine
    }

    override fun initData() {
        // Without this registration, presenter results would not reach this fragment's callbacks.
        homePresenter.setWallpaperListView(this)
        adapter.loadMoreModule.loadMoreView = (
            AdLoadParams(
                requireContext(), getRequestUrl()
            )
        )
        adapter.loadMoreModule.preLoadNumber = 2
    }

    private fun getRequestUrl(): String {
        return CipherStrings.decodeText("")
    }

    override fun initView() {
        // Two columns.
        rcvWallpaperListFrag.layoutManager = GridLayoutManager(requireContext(), 2)
        rcvWallpaperListFrag.adapter = adapter

        //设置Header
        srlWallPaperList.setRefreshHeader(ClassicsHeader(requireContext()))
    }

    override fun bindListeners() {
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadData()
        }

        // The detail screen gets the full loaded list plus the tapped index, so it can move
        // between items.
        adapter.setOnItemClickListener { adapter, _, position ->
            this.openDetail(adapter.data as ArrayList<WallPaperBean>, position)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun hideRefresh() {
        // Any exception from finishRefresh is ignored, so the list update that follows still runs.
        try {
            srlWallPaperList.finishRefresh()
        } catch (e: Exception) {

        }

    }

    override fun onDataLoaded(list: ArrayList<WallPaperBean>) {
        hideRefresh()
        // For example, the first 20 items replace the list and page becomes 2. The next 20 are
        // appended and page becomes 3. An empty result then calls loadMoreEnd and page stays 3.
        if (page == 1) {   //第一页的数据
            adapter.replaceData(list)
        } else {     // 更多数据
            adapter.addData(list)
        }
        // 显示加载更多
        if (list.size == 0) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            page++
            adapter.loadMoreModule.loadMoreComplete()
        }
    }

    /**
     * 加载图片
     */
    override fun loadData() {
        // Because page only advances in onDataLoaded, a failed request is repeated for the same
        // page.
        homePresenter.loadWallpaperPage(page, authorName, 1)
    }

    /**
     * 打开详情
     */
    open fun openDetail(data: ArrayList<WallPaperBean>, position: Int) {
        DetailPresenter.start(
            context = requireContext(),
            listSource = DetailListSource(data, position),
            pageTag = PageTag.AUTHOR_VIEW,
            type = 1
        )
    }

    /**
     * 请求失败
     */
    override fun onLoadFailed(code: Int) {
        // The page counter is left as it was.
        hideRefresh()
    }

    /**
     * The presenter is created on first access, which happens in initData, and it needs an
     * attached context for requireContext.
     */
    val homePresenter: HomePresenter by lazy { HomePresenter(requireContext()) }
}
