/*
 * Shows the user's set gravity wallpapers in a two-column, pull-to-refresh grid that loads one
 * page at a time. A refresh or the adapter's load-more trigger calls loadData, which asks
 * MinePresenter for the current page. The presenter reports back through onWallpapersLoaded or
 * onLoadFailed. Those callbacks fill the adapter, show an empty layout for the first page and move
 * page forward. initData must run before initView and bindListeners because it creates the adapter
 * they use, and it also registers for EventBus collect and like events until onDestroy.
 */
package com.dalritro.pipi.wallpaper.mine

import android.view.LayoutInflater
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.gravity.core3.GravityBeanList
import com.dalritro.pipi.wallpaper.gravity.core3.GravityPreviewActivity
import com.dalritro.pipi.wallpaper.home.adapter.GravityWallpaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.AdLoadParams
import unnamed.CipherStrings
import unnamed.HasSet3DListView
import unnamed.MinePresenter
import unnamed.WallPaperEvent

class HasSetGravityWallpaperFragment : BaseFragment(), HasSet3DListView {
    /**
     * 加载壁纸的 Presenter
     */
    private val minePresenter by lazy { MinePresenter(this)}

    /**
     * 加载更多将 page 中的值当做参数请求后台接口，获取重力壁纸列表
     */
    private var page = 1

    /**
     * 每页显示的条数
     */
    private var pageSize = 10

    private var wallPapers = arrayListOf<WallPaperBean>()

    /**
     * 列表适配器，提供数据
     */
    lateinit var adapter: GravityWallpaperListAdapter

    override fun getLayoutId(): Int = R.layout.fragment_has_set_wallpaper


    override fun initData() {
        super.initData()
        adapter = GravityWallpaperListAdapter()
        adapter.loadMoreModule.loadMoreView = AdLoadParams(requireContext(), getPageTag())
        // Uses the page size as the preload distance, so the next page is requested before the
        // user reaches the last row.
        adapter.loadMoreModule.preLoadNumber = pageSize
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this)


    }


    override fun initView() {
        super.initView()
        val smartRefreshLayout = requireView().findViewById<SmartRefreshLayout>(R.id.srlWallPaperList)
        smartRefreshLayout.setRefreshHeader(ClassicsHeader(requireContext()))
        requireView().findViewById<RecyclerView>(R.id.rcvWallpaperListFrag).layoutManager = GridLayoutManager(requireContext(),2)
        requireView().findViewById<RecyclerView>(R.id.rcvWallpaperListFrag).adapter = adapter
    }


    override fun bindListeners() {
        super.bindListeners()
        val smartRefreshLayout = requireView().findViewById<SmartRefreshLayout>(R.id.srlWallPaperList)
        smartRefreshLayout.setOnRefreshListener {
            refresh()
        }
        // Passes the whole adapter list and the tapped position, so the preview works on the same
        // items the grid shows.
        adapter.setOnItemClickListener { adapter, view, it ->
            GravityPreviewActivity.start(requireContext(), GravityBeanList().apply { position = it;listData = adapter.data as ArrayList<GravityBean>})
        }
        // Requests whatever page onWallpapersLoaded last advanced to.
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadData()
        }


    }

    /**
     * 加载重力壁纸列表数据
     */
    override fun loadData() {
        super.loadData()
        //请求后台接口，获取重力壁纸列表
        minePresenter.loadGravityWallpaperList(page, pageSize)
    }

    private fun refresh(){
        // With page at 1, onWallpapersLoaded replaces the list instead of appending to it.
        page = 1
        loadData()
    }

    fun getWallPapers(): ArrayList<WallPaperBean> = wallPapers

    fun setWallPapers(wallPapers: ArrayList<WallPaperBean>){
        this.wallPapers = wallPapers
    }

    fun getPage() :Int = page
    fun setPage(page: Int){
        this.page = page
    }

    /**
     * Any exception, for instance from requireView once the view is gone, is caught so a late
     * presenter callback can still call this.
     */
    fun finishRefreshing() {
        try {
            requireView().findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).finishRefresh()
        }catch (e:Exception){

        }
    }

    /**
     * page is left unchanged here, so the next refresh or load-more asks for the same page again;
     * the empty layout appears only when the first page fails.
     */
    override fun onLoadFailed(errorCode: Int) {
        try {
            finishRefreshing()
            adapter.loadMoreModule.loadMoreComplete()
        }catch (e:Exception){
        }
            //首页加载失败，显示空布局
            if (page == 1 && context != null) {
                val view = LayoutInflater.from(context).inflate(R.layout.layout_empty_for_wallpaper_list, null)
                view.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = getEmptyText()
                adapter.setEmptyView(view)
            }
    }


    override fun onWallpapersLoaded(wallpapers: ArrayList<GravityBean>) {
        if (page == 1) {
            finishRefreshing()
            // Replaces any items from an earlier load, so a refresh does not duplicate rows.
            adapter.setNewInstance(wallpapers)

            if (wallpapers.size == 0 && context != null) {
                //首页无数据，显示空布局
                val view = LayoutInflater.from(context).inflate(R.layout.layout_empty_for_wallpaper_list, null)
                view.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = getEmptyText()
                adapter.setEmptyView(view)
            }
        } else {
            // Later pages are appended after the items already shown.
            adapter.addData(wallpapers)
        }

        // With pageSize 10, a response of 10 items keeps load-more on and moves page from 1 to 2;
        // a response of 7 calls loadMoreEnd and page stays at 1.
        if (wallpapers.size >= pageSize) {//下一页可能还有数据
            adapter.loadMoreModule.loadMoreComplete()
            page++
        } else {//下一页无数据了
            adapter.loadMoreModule.loadMoreEnd()

        }
    }

    /**
     * 加载更多视图使用的标识
     */
    private fun getPageTag(): String = CipherStrings.decodeText("")

    private fun getEmptyText(): String = CipherStrings.decodeText("")

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread, so it can change adapter items while the UI reads them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onMessageEvent(msg: WallPaperEvent) {
        // Scans the shown items and stops at the first one whose id matches the event.
        for (visBean in adapter.data as ArrayList<GravityBean>) {
            if ((visBean as WallPaperBean).id == msg.id) {
                val bean = visBean
                // 根据事件类型修改收藏、点赞的数量和状态
                if (msg.isCollect) {
                    bean.collectNum = bean.collectNum + 1
                    bean.collectStatus = true
                } else if (msg.isLike) {
                    bean.likeNum = bean.likeNum + 1
                    bean.likeStatus = true
                } else if (msg.isCancelCollect) {
                    bean.collectNum = bean.collectNum - 1
                    bean.collectStatus = false
                } else if (msg.isCancelLike) {
                    bean.likeNum = bean.likeNum - 1
                    bean.likeStatus = false
                }
                Tag.logAndToast(CipherStrings.decodeText("") + bean)
                break
            }
        }
    }
}
