/*
 * Shows a paged two-column grid of wallpapers, which HomePresenter fetches and hands back through
 * the WallPaperListView2 callbacks. initData builds the adapter and presenter and registers with
 * EventBus. initView then attaches that adapter to the RecyclerView. loadData requests the page
 * held in `page`, and onWallPaperListLoaded either replaces the list for page 1 or appends to it,
 * then advances `page` or ends load-more. Pull-to-refresh restarts from page 1, the adapter's
 * load-more module fetches later pages, and WallPaperEvent messages update like and collect state
 * on matching beans in place.
 */
package com.dalritro.pipi.wallpaper.home.act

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
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.AdLoadParams
import unnamed.AnalyticsTracker
import unnamed.CipherStrings
import unnamed.DetailListSource
import unnamed.WallPaperEvent
import unnamed.WallPaperListView2
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WallPaperList44KActivity : BaseActivity() ,WallPaperListView2 {

    /**
     * Read from the intent in initData, with orEmpty giving an empty string when the extra is
     * absent; onWallPaperListLoaded checks it before allowing further pages.
     */
    var sourceTag: String = ""
    lateinit var presenter: HomePresenter
    /**
     * Makes the blocking progress bar appear only on the first page-1 request, so later refreshes
     * rely on the refresh header instead.
     */
    var firstLoad = true
    var wallPaperBeans: ArrayList<WallPaperBean> = ArrayList()
    lateinit var adapter: WallPaperListAdapter
    /**
     * One-based number of the next page to request; it only grows after a full page arrives, so a
     * failed or short load leaves it unchanged.
     */
    var page = 1
    var pageSize = 10

    override fun getLayoutId()=  R.layout.layout_act_wall_paper_list_for_4k

    override fun needsStatusBarPadding() = false
    override fun loadData() {
        super.loadData()
        if (page == 1&&firstLoad) {
            AppManager.showProgressBar(context = this@WallPaperList44KActivity)
            firstLoad=false
        }
        this.presenter.loadRecentWallpapers(page, pageSize,0)
    }

    override fun initData() {
        super.initData()

        AnalyticsTracker.track2(CipherStrings.decodeText(""),
            AnalyticsTracker.buildJson(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                null,
                CipherStrings.decodeText("")
            ))

        sourceTag = intent.getStringExtra(CipherStrings.decodeText("")).orEmpty()

        adapter = WallPaperListAdapter(this, wallPaperBeans,false)
        adapter.loadMoreModule.loadMoreView =
            AdLoadParams(this@WallPaperList44KActivity, getTitleText())
        // With 10 items per page, load-more fires once the user is within 10 items of the end,
        // about one page ahead.
        adapter.loadMoreModule.preLoadNumber = pageSize
        presenter = HomePresenter(this)
        presenter.assignRecentWallpaperView(this)
        // Paired with the unregister in onDestroy; without it onMessageEvent would never receive
        // events.
        EventBus.getDefault().register(this)


    }

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.tvTitle).text=CipherStrings.decodeText("")
        findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).setRefreshHeader(ClassicsHeader(this))
        findViewById<RecyclerView>(R.id.listWallPaperListAct).layoutManager =
            GridLayoutManager(this, 2)
        // Relies on the lateinit adapter having been created in initData, otherwise this access
        // throws.
        findViewById<RecyclerView>(R.id.listWallPaperListAct).adapter = adapter
    }

    private fun getTitleText(): String = CipherStrings.decodeText("")

    override fun bindListeners() {
        super.bindListeners()
        findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).setOnRefreshListener {
            resetToFirstPage()
        }

        adapter.setOnItemClickListener { adapter, view, position ->
            AnalyticsTracker.track2(CipherStrings.decodeText(""),
                AnalyticsTracker.buildJson(

                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                ))
            // The adapter's own list and the tapped position go to the detail screen, so the
            // detail view sees every item loaded so far.
            val wallpaperList=adapter.data as ArrayList<WallPaperBean>
            DetailPresenter.start(
                this@WallPaperList44KActivity,
                DetailListSource(wallpaperList, position),
                pageTag = PageTag.UNKNOWN
            )
            WallPaperModuleHelper.reportSetWallpaper(4,wallpaperList[position].id)
        }

        // Load-more reuses loadData, which requests whatever `page` currently holds, as set by the
        // last successful result.
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadData()
        }

        findViewById<RecyclerView>(R.id.listWallPaperListAct).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                    AnalyticsTracker.track2(CipherStrings.decodeText(""),
                        AnalyticsTracker.buildJson(
                            CipherStrings.decodeText(""),
                            CipherStrings.decodeText(""),
                            null,
                            CipherStrings.decodeText("")
                    ))

                    // The manager was set in initView, so a missing manager only happens if that
                    // setup changed, and the code then fails loudly.
                    val layoutManager = findViewById<RecyclerView>(R.id.listWallPaperListAct).layoutManager
                        ?: throw NullPointerException(CipherStrings.decodeText(""))
                    val lastVisiblePosition = (layoutManager as GridLayoutManager).findLastCompletelyVisibleItemPosition()
                    if (lastVisiblePosition == layoutManager.getItemCount() - 1&&adapter.loadMoreModule.loadMoreStatus==LoadMoreStatus.End) {
                        // The list is scrolled to its end and nothing more can be loaded
                        AnalyticsTracker.track2(CipherStrings.decodeText(""),
                            AnalyticsTracker.buildJson(

                                CipherStrings.decodeText(""),
                                CipherStrings.decodeText(""),
                                CipherStrings.decodeText(""),
                                CipherStrings.decodeText(""),
                                ))

                    }
                }

            }


        })

    }



    /**
     * Setting page back to 1 makes the next result replace the adapter data instead of appending;
     * firstLoad is already false, so no progress bar appears.
     */
    private fun resetToFirstPage() {
        page=1
        loadData()
    }

    override fun onWallPaperListLoaded(list: ArrayList<WallPaperBean>) {
        // A first-page result also closes the spinner and the refresh header, because either of
        // them may have started this request.
        if (page == 1) {
            AppManager.dismissProgressBar(this)
            finishRefreshing()
            adapter.setNewData(list)
            // An empty first page shows the empty layout with its text; later empty pages just add
            // nothing.
            if (list.size == 0) {
                val inflate = LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null)
                val textView = inflate.findViewById<TextView>(R.id.tvEmptyForWallpaperList)
                textView.text = getEmptyText()

                adapter.setEmptyView(inflate)
            }
        } else {
            adapter.addData(list)
        }

        // Example: page 1 returns 10 items, so load-more completes and page becomes 2; if page 2
        // returns 7, loadMoreEnd stops further requests and page stays 2. This also needs
        // sourceTag to differ from the decoded value.
        if (list.size >= pageSize&& sourceTag!= CipherStrings.decodeText("")) {
            adapter.loadMoreModule.loadMoreComplete()
            page++
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }

    }
    /**
     * On failure `page` is not advanced, so the next load-more or refresh asks for the same page
     * again.
     */
    override fun onLoadFailed(error: Int) {
        AppManager.dismissProgressBar(this)
        // Any exception from closing the refresh header or resetting load-more is swallowed, so
        // the empty view below still gets set.
        try {
            finishRefreshing()
            adapter.loadMoreModule.loadMoreComplete()

        } catch (e: Exception) {
        }

        // The empty view is only set when the first page fails; a failed later page keeps the
        // items already shown.
        if (page==1) {

            val inflate = LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null)
            val textView = inflate.findViewById<TextView>(R.id.tvEmptyForWallpaperList)
            textView.text = getEmptyText()

            adapter.setEmptyView(inflate)
        }
    }
    private fun getEmptyText(): String {

        return CipherStrings.decodeText("")
    }
    /**
     * Also called when no refresh is running; exceptions are ignored so callers can invoke it
     * unconditionally.
     */
    private fun finishRefreshing(){
        try {
            findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).finishRefresh()
        } catch (e: Exception) {
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread, so the bean fields change on the same thread that binds the
     * list. The event flags are checked in order (collect, like, uncollect, unlike) and only the
     * first true one applies. The loop stops at the first bean whose id matches.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallPaperEvent) {
        val wallpaperList=adapter.data as ArrayList<WallPaperBean>
        val size=wallpaperList.size
        for(i in 0 until size){
            val bean=wallpaperList[i]
            if (bean.id== event.getWallPaperId()) {
                if (event.isCollect()) {
                    bean.collectNum=bean.collectNum+1
                    bean.collectStatus=true
                } else if (event.isLike()) {
                    bean.likeNum=bean.likeNum+1
                    bean.likeStatus=true
                }else if (event.isUnCollect()) {
                    bean.collectNum=bean.collectNum-1
                    bean.collectStatus=false
                } else if (event.isUnLike()) {
                    bean.likeNum=bean.likeNum-1
                    bean.likeStatus=false
                }
                Tag.logAndToast(CipherStrings.decodeText("")+bean)
                break
            }
        }


    }
}
