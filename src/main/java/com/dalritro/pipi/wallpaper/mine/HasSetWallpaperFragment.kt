/*
 * Shows the user's set wallpapers as a two-column grid that loads page by page through
 * MinePresenter, which reports back through showWallPaperList or onLoadFailed. Pull-to-refresh
 * resets pageIndex to 1 and reloads. Load-more asks for the current pageIndex, which only advances
 * after a full page arrives. Tapping an item opens the detail screen with the whole loaded list.
 * WallPaperEvent messages from EventBus change collect and like counters on the matching item in
 * place. The adapter is lateinit and built in initData, so every method that touches it relies on
 * initData having run first.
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
import unnamed.DetailListSource
import unnamed.MinePresenter
import unnamed.CipherStrings
import unnamed.WallPaperEvent
import unnamed.WallPaperListView

class HasSetWallpaperFragment : BaseFragment(), WallPaperListView {

    /**
     * Created in initData over wallPaperList, using layoutType to choose the item layout.
     */
    lateinit var adapter: WallPaperListAdapter

    var layoutType: Int = 0

    /**
     * Stores the type both in the field and in the arguments Bundle, so initData can read it back
     * after the framework restores the fragment.
     */
    fun withLayoutType(type: Int): HasSetWallpaperFragment {
        this.layoutType = type
        arguments = Bundle().apply { putInt("layoutType", type) }
        return this
    }

    private val presenter: MinePresenter by lazy {
        MinePresenter(
            this
        )
    }

    var wallPaperList: ArrayList<WallPaperBean> = ArrayList()   // 壁纸列表

    /**
     * One-based number of the next page to request.
     */
    var pageIndex = 1   // 页码
    private var pageSize = 10   // 页容量

    private fun getAdSlot(): String = CipherStrings.decodeText("")

    private fun getEmptyText(): String = CipherStrings.decodeText("")

    /**
     * Any exception is swallowed, so this is harmless when the view is gone and requireView would
     * throw.
     */
    fun finishRefresh5() {
        try {
            this.requireView().findViewById<SmartRefreshLayout>(R.id.srlWallPaperList)
                .finishRefresh()
        } catch (e: Exception) {
        }

    }

    override fun getLayoutId(): Int = R.layout.fragment_has_set_wallpaper

    override fun initView() {
        super.initView()
        this.requireView().findViewById<SmartRefreshLayout>(R.id.srlWallPaperList)
            .setRefreshHeader(ClassicsHeader(this.requireContext()))
        this.requireView().findViewById<RecyclerView>(R.id.rcvWallpaperListFrag).layoutManager =
            GridLayoutManager(this.requireContext(), 2)
        this.requireView().findViewById<RecyclerView>(R.id.rcvWallpaperListFrag).adapter = adapter
    }

    override fun bindListeners() {
        super.bindListeners()
        this.requireView().findViewById<SmartRefreshLayout>(R.id.srlWallPaperList)
            .setOnRefreshListener {
                reloadFromFirstPage()
            }
        // The whole adapter list and the tapped index are passed on, so the detail screen can page
        // through the same items.
        adapter.setOnItemClickListener { adapter1, view, i ->
            val list = adapter1.data as ArrayList<WallPaperBean>    // 壁纸列表
            DetailPresenter.start(
                this.requireContext(),
                DetailListSource(list, i),
                pageTag = PageTag.MINE,
            )// 打开详情页
            WallPaperModuleHelper.reportSetWallpaper(4, list[i].id)// 埋点上报
        }
        // Requests pageIndex, which showWallPaperList has already moved past the last full page.
        adapter.loadMoreModule.setOnLoadMoreListener {
            // 往后加载
            loadData()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun reloadFromFirstPage() {
        pageIndex = 1
        loadData()
    }

    override fun initData() {
        super.initData()
        // A value from arguments wins over the field. If arguments exist without the key, getInt
        // gives 0.
        layoutType = arguments?.getInt("layoutType") ?: layoutType
        adapter = WallPaperListAdapter(
            this.requireActivity(),
            wallPaperList,
            false,
            layoutType
        )
        // Replaces the default load-more footer with an AdLoadParams view built for the ad slot.
        adapter.loadMoreModule.loadMoreView =
            AdLoadParams(
                this.requireContext(),
                getAdSlot()
            )
        // Starts the next page request before the user reaches the last item.
        adapter.loadMoreModule.preLoadNumber = pageSize// 预加载
        // Registered here and unregistered in onDestroy, so events keep arriving while the view is
        // torn down and rebuilt.
        EventBus.getDefault().register(this)
    }

    override fun loadData() {
        super.loadData()
        presenter.requestList(pageIndex, pageSize, layoutType)
    }

    /**
     * The type argument is ignored. Every failure stops the refresh spinner and marks load-more as
     * failed, so the user can retry.
     */
    override fun onLoadFailed(type: Int) {
        try {
            finishRefresh5()   // 收起刷新
            adapter.loadMoreModule.loadMoreFail()
        } catch (e: Exception) {
        }
        // Only a failed first page shows the empty layout. A failed later page keeps the items
        // already shown.
        if (pageIndex == 1) {
            // Skips inflation when the fragment is detached and has no context.
            if (this.context != null) {
                val emptyView =
                    LayoutInflater.from(this.requireContext())
                        .inflate(R.layout.layout_empty_for_wallpaper_list, null)
                val tvEmptyForWallpaperList =
                    emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList)
                tvEmptyForWallpaperList.text = getEmptyText()
                adapter.setEmptyView(emptyView)
            }
        }
    }

    /**
     * The first page replaces the data, covering both the initial load and pull-to-refresh. Later
     * pages are appended.
     */
    override fun showWallPaperList(list: ArrayList<WallPaperBean>) {
        if (pageIndex == 1) {
            finishRefresh5()   // 收起刷新
            adapter.setNewData(list)
            if (list.size == 0) {
                if (this.context != null) {
                    val emptyView =
                        LayoutInflater.from(this.requireContext())
                            .inflate(R.layout.layout_empty_for_wallpaper_list, null)
                    val tvEmptyForWallpaperList =
                        emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList)
                    tvEmptyForWallpaperList.text = getEmptyText()
                    adapter.setEmptyView(emptyView)
                }
            }
        } else {
            adapter.addData(list)
        }
        // With pageSize 10, a page of 10 items completes load-more and moves pageIndex from 1 to
        // 2. A page of 7 ends load-more and leaves pageIndex unchanged.
        if (list.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            pageIndex++
        } else {
            // 没更多了
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    /**
     * Delivered on the main thread. Only the first item whose id matches is changed. Only one flag
     * is applied, checked in the order collect, like, cancel collect, cancel like. For example, an
     * event with both isCollect and isLike set only adds to collectNum.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallPaperEvent) {
        // 收集壁纸/点赞壁纸
        val list = adapter.data as ArrayList<WallPaperBean>
        for (i in list) {
            if (i.id == event.id) {
                if (event.isCollect) {
                    i.collectNum++
                    i.collectStatus = true
                } else if (event.isLike) {
                    i.likeNum++
                    i.likeStatus = true
                } else if (event.isCancelCollect) {
                    --i.collectNum
                    i.collectStatus = false
                } else if (event.isCancelLike) {
                    --i.likeNum
                    i.likeStatus = false
                }
                Tag.logAndToast(CipherStrings.decodeText("") + i)

                break
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
