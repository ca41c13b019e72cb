/*
 * Lists the user's picture works in a two-column grid, loading more pages through the adapter's
 * load-more module and starting over on pull-to-refresh. The page field tracks which page to load:
 * loadData requests it, onDataLoaded moves it forward after a non-empty result, and a refresh sets
 * it back to 1. Both load callbacks stop the refresh animation. Tapping an item opens the detail
 * screen over the loaded list.
 */
package com.dalritro.pipi.wallpaper.make.history

import android.view.LayoutInflater
import android.widget.TextView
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

/**
 * Description：我的-图片作品
 */
open class MakeHistoryPictureFragment : BaseFragment(), HomeView {
    private val adapter: MakeHistoryAdapter = MakeHistoryAdapter()

    val presenter: HomePresenter by lazy {
        HomePresenter(this)
    }

    var page = 1

    override fun initData() {
        presenter.setWallpaperListView(this)
        adapter.loadMoreModule.loadMoreView =
            AdLoadParams(
                requireContext(),
                getEmptyText()
            )
        // The next page is requested once scrolling comes within two items of the end of the list.
        adapter.loadMoreModule.preLoadNumber = 2
    }

    private fun showEmptyView() {
        val homeEmptyView = LayoutInflater.from(requireContext())
            .inflate(R.layout.layout_empty_for_wallpaper_list, null)
        homeEmptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = CipherStrings.decodeText("")
        adapter.setEmptyView(homeEmptyView)
    }

    private fun getEmptyText(): String {
        return CipherStrings.decodeText("")
    }

    /**
     * Passes the whole loaded list with the tapped index, so the detail screen can page through
     * the other items; it is open, so subclasses may replace it.
     */
    open fun openDetail(list: ArrayList<WallPaperBean>, index: Int) {
        DetailPresenter.start(
            requireContext(),
            DetailListSource(list, index),
            pageTag = PageTag.MAKE_FOR_MINE,
            type = 1
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_wall_paper_list_mine
    }

    override fun loadData() {
        presenter.loadWallpaperByCategory(page)
    }

    /**
     * The page number stays the same, so the next load asks for the same page again.
     */
    override fun onLoadFailed(code: Int) {
        finishRefresh4()
    }

    override fun onDataLoaded(list: ArrayList<WallPaperBean>) {
        finishRefresh4()
        // Page 1 replaces the data, as after a refresh, while later pages are appended. Example:
        // 10 items on page 1 fill the grid and move page to 2; an empty page 2 then ends
        // load-more, and page stays at 2.
        if (page == 1) {
            // An empty first page shows the placeholder view.
            if (list.size == 0){
                showEmptyView()
            }
            adapter.setNewInstance(list)
        }else {
            adapter.addData(list)
        }
        if (list.isEmpty()) {
            adapter.loadMoreModule.loadMoreEnd()
        }else {
            page++
            adapter.loadMoreModule.loadMoreComplete()
        }
    }

    override fun initView() {
        rcvWallpaperListFrag.layoutManager = GridLayoutManager(requireContext(), 2)
        rcvWallpaperListFrag.adapter = adapter
        srlWallPaperList.setRefreshHeader(ClassicsHeader(requireContext()))
    }

    override fun bindListeners() {
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadData()
        }
        adapter.setOnItemClickListener { adapter, _, position ->
            openDetail(adapter.data as ArrayList<WallPaperBean>, position)
        }
        srlWallPaperList.setOnRefreshListener {
            page = 1
            loadData()
        }
    }

    /**
     * Any exception thrown while ending the refresh is swallowed, so the load callbacks cannot
     * fail at this step.
     */
    private fun finishRefresh4() {
        try {
            srlWallPaperList.finishRefresh()
        }catch (e: Exception){
        }
    }

}
