/*
 * Shows paged wallpaper search results in a two-column grid and tells other screens over EventBus
 * whether the first page found anything. A caller sets the keyword through search or
 * setSearchKeyword, then loadData asks WallPaperApi for the current page. The reply arrives
 * through onWallpaperList or onLoadFailed. A first page replaces the adapter contents and a later
 * page is appended, with ads interleaved by ListDataHelper in both cases. Like and collect events
 * raised elsewhere update the matching item in place.
 */
package com.dalritro.pipi.wallpaper.search

import android.text.TextUtils
import android.view.LayoutInflater
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.base.ad.AdTag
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
import unnamed.AnalyticsTracker
import unnamed.CipherStrings
import unnamed.DetailListSource
import unnamed.SearchResultEvent
import unnamed.WallPaperApi
import unnamed.WallPaperEvent
import unnamed.WallPaperListener

/**
 * Des: 搜索壁纸列表
 */
class WallpaperList4SearchFragment : BaseFragment(), WallPaperListener {

    // 图片获取presenter
    var presenter: WallPaperApi? = null
    /**
     * Created in initData; every use goes through ?. so calls made before that do nothing.
     */
    var adapter: WallPaperListAdapter? = null
    /**
     * Only search and setSearchKeyword change it, and loadData sends no request while it is empty.
     */
    var keyword = ""
        private set

    /**
     * Holds ad placement state across pages; it is reset on each first page so ad positions
     * restart with a new result set.
     */
    var dataHelper = ListDataHelper()
    var wallpapers = arrayListOf<WallPaperBean>()

    // 当前加载的页码
    var page = 1
    // 每页加载的数量
    private var pageSize = 10

    // 从哪个 Tab 过来
    var pageFrom = 0

    /**
     * Returns this so it can be chained at creation, and must run before initData because pageFrom
     * is passed into the adapter constructor there.
     */
    fun withPageFrom(pageFrom: Int): WallpaperList4SearchFragment{
        this.pageFrom = pageFrom
        return this
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_wall_paper_list_search_result
    }

    override fun initData() {
        super.initData()
        // Registering this fragment routes the results of fetchWallPaperList to onWallpaperList
        // and onLoadFailed.
        presenter = WallPaperApi()
        presenter?.setWallPaperListener(this)
        adapter = WallPaperListAdapter(requireActivity(), wallpapers, true, pageFrom)
            .apply {
                setHeaderAdTag(AdTag.AD_33024)
                setFeedAdTag(AdTag.AD_33016)
            }
        adapter?.loadMoreModule?.loadMoreView = AdLoadParams(requireContext(), CipherStrings.decodeText(""))
        adapter?.loadMoreModule?.preLoadNumber = pageSize

        // Paired with the unregister in onDestroy; onMessageEvent receives events only between the
        // two calls.
        EventBus.getDefault().register(this)
    }

    override fun initView() {
        super.initView()
        requireView().findViewById<RecyclerView>(R.id.rcvWallpaperListFrag).layoutManager = GridLayoutManager(requireContext(), 2)
        requireView().findViewById<RecyclerView>(R.id.rcvWallpaperListFrag).adapter = adapter
    }

    override fun bindListeners() {
        super.bindListeners()
        // The adapter data includes the items inserted by dataHelper, so position indexes it
        // directly and the detail page gets the whole list to page through.
        adapter?.setOnItemClickListener { adapter, _, position ->
            val dataList: ArrayList<WallPaperBean> = adapter.data as ArrayList<WallPaperBean>
            // 点击进入壁纸详情页
            DetailPresenter.start(requireContext(), DetailListSource(dataList, position), pageTag = PageTag.SEARCH)
            // 上报壁纸详情点击
            WallPaperModuleHelper.reportSettingCount(4, dataList[position].id)
        }
        // Scrolling to the end calls loadData with the page already advanced by the last full
        // reply.
        adapter?.loadMoreModule?.setOnLoadMoreListener { loadData() }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onWallpaperList(
        wallpapers: ArrayList<WallPaperBean>,
        type: String
    ) {
        // After search, page is 1, so the reply is a fresh result set: the list scrolls to the
        // top, ad state is reset and the data is replaced.
        if (page == 1){
            requireView().findViewById<RecyclerView>(R.id.rcvWallpaperListFrag).scrollToPosition(0)
            dataHelper.reset()
            adapter?.setNewInstance(dataHelper.insertAds(wallpapers) { data, adLoader ->
                dataHelper.markAd(data, adLoader)
            })

            if (wallpapers.size == 0){
                val emptyView = LayoutInflater.from(requireContext())
                    .inflate(R.layout.layout_empty_for_search_wallpaper_list, null)
                adapter?.setEmptyView(emptyView)

                // The event carries pageFrom so a listener can tell which tab produced the empty
                // result.
                EventBus.getDefault().post(SearchResultEvent(pageFrom, false))
            }else{
                EventBus.getDefault().post(SearchResultEvent(pageFrom, true))
            }

            AnalyticsTracker.track2(CipherStrings.decodeText(""), AnalyticsTracker.buildJson(CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText(if (wallpapers.size == 0) "" else ""), CipherStrings.decodeText(if (pageFrom == 0) "" else "")))
        }else{
            adapter?.addData(
                dataHelper.insertAds(wallpapers) { data, adLoader ->
                    dataHelper.markAd(data, adLoader)
                }
            )
        }
        // 不足一页时没有更多数据
        if (wallpapers.size >= pageSize){
            // For example, 10 results on page 1 move page to 2 and keep loading open, while 7
            // results call loadMoreEnd and leave page unchanged.
            adapter?.loadMoreModule?.loadMoreComplete()
            page++
        }else{
            adapter?.loadMoreModule?.loadMoreEnd()
        }
    }

    /**
     * 加载数据 上拉加载可能会执行这个方法
     */
    override fun loadData() {
        super.loadData()
        // A blank keyword sends no request, so no callback arrives and the list stays as it is.
        if (!TextUtils.isEmpty(keyword)){
            presenter?.fetchWallPaperList(keyword, page, pageSize, pageFrom)
        }
    }

    override fun onLoadFailed(tagFrom: Int) {
        try {
            // Page is not advanced on failure, so scrolling again retries the same page.
            adapter?.loadMoreModule?.loadMoreComplete()
            // Only a failed first page shows the empty view and reports no results; a failed later
            // page keeps the rows already shown.
            if (page == 1){
                val emptyView = LayoutInflater.from(requireContext())
                    .inflate(R.layout.layout_empty_for_search_wallpaper_list, null)
                adapter?.setEmptyView(emptyView)

                EventBus.getDefault().post(SearchResultEvent(pageFrom, false))
            }
        } catch (e: Exception) {
        }

    }

    /**
     * Stores the keyword without loading or resetting page; the next loadData uses it.
     */
    fun setSearchKeyword(keyword: String){
        this.keyword = keyword
    }

    /**
     * 搜索壁纸
     */
    fun search(keyword: String){
        this.keyword = keyword
        // Setting page back to 1 makes onWallpaperList replace the list instead of appending to
        // it.
        this.page = 1
        loadData()
    }

    /**
     * Delivery on the main thread lets the handler change adapter items and notify the
     * RecyclerView directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallPaperEvent) {
        var index = -1
        val dataList = adapter?.data as ArrayList<WallPaperBean>
        for (i in 0 until dataList.size) {
            val wallPaperBean: WallPaperBean = dataList[i]
            if (wallPaperBean.id == event.wallpaperId){
                index = i
                // Only the first true flag applies, so an event with both isCollect and isLike set
                // changes only the collect values, each by one.
                when {
                    event.isCollect -> {
                        wallPaperBean.collectNum = wallPaperBean.collectNum + 1
                        wallPaperBean.collectStatus = true
                    }
                    event.isLike -> {
                        wallPaperBean.likeNum = wallPaperBean.likeNum + 1
                        wallPaperBean.likeStatus = true
                    }
                    event.isCancelCollect -> {
                        wallPaperBean.collectNum = wallPaperBean.collectNum - 1
                        wallPaperBean.collectStatus = false
                    }
                    event.isCancelLike -> {
                        wallPaperBean.likeNum = wallPaperBean.likeNum - 1
                        wallPaperBean.likeStatus = false
                    }
                }
                Tag.logAndToast(CipherStrings.decodeText("") + wallPaperBean)
                // Stops at the first item whose id matches, so only that position is refreshed.
                break
            }
        }
        adapter?.notifyItemChanged(index)
    }

}
