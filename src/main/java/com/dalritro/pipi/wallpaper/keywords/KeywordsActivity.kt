/*
 * Shows the wallpapers for one keyword in a two-column grid with pull-to-refresh and load-more.
 * start reports the keyword, stores it in a companion field and launches the screen, and initView
 * and loadData then read that field. loadData asks HomePresenter for the feed by keyword id, and
 * the results come back through the HomeView callbacks onDataLoaded and onLoadFailed, which stop
 * the refresh spinner. Refresh and load-more both call loadData again. Tapping an item opens the
 * detail screen with the whole list and the tapped position.
 */
package com.dalritro.pipi.wallpaper.keywords

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.KeyWordsBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.make.history.MakeHistoryAdapter
import unnamed.AdLoadParams
import unnamed.AnalyticsTracker
import unnamed.CipherStrings
import unnamed.DetailListSource
import unnamed.HomeView
import com.scwang.smart.refresh.layout.api.RefreshLayout

class KeywordsActivity: BaseActivity(), HomeView {
    companion object {
        /**
         * There is one copy for the whole process, holding the bean from the latest start call. If
         * the screen opens without start having run, it is null, the title is empty and loadData
         * fetches nothing.
         */
        private var keywordBean: KeyWordsBean? = null

        fun start(context: Context, bean: KeyWordsBean) {
            reportKeyword(bean)
            keywordBean = bean
            val intent = Intent(context, KeywordsActivity::class.java)
            context.startActivity(intent)
        }

        // 关键词数据上报
        private fun reportKeyword(params: KeyWordsBean) {
            val properties = AnalyticsTracker.buildJson(CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText(""), params.wd)
            AnalyticsTracker.track2(CipherStrings.decodeText(""), properties)
        }
    }

    /**
     * Built lazily, so the presenter is first created in bindAdapterListeners, when this activity
     * is passed to it.
     */
    private val presenterLazy: Lazy<HomePresenter> = lazy { HomePresenter(this) }
    val homePresenter by presenterLazy
    private val adapter = MakeHistoryAdapter()

    override fun initView() {
        findViewById<TextView>(R.id.tvTitle).text = keywordBean?.wd
        findViewById<RecyclerView>(R.id.keywordsRecyclerView).layoutManager = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.keywordsRecyclerView).adapter = adapter
        findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).setRefreshHeader(ClassicsHeader(this))
    }

    override fun bindAdapterListeners() {
        homePresenter.setWallpaperListView(this)
        // Load-more calls the same loadData with the same keyword id and passes no page, so the
        // request is the same as a refresh.
        adapter.loadMoreModule.setOnLoadMoreListener { reloadData(activity = this)  }
        adapter.loadMoreModule.loadMoreView = AdLoadParams(this, getPageName())
        // Load-more fires once the list scrolls to within 2 items of its end.
        adapter.loadMoreModule.preLoadNumber = 2;
    }

    private fun getPageName(): String {
        return CipherStrings.decodeText("")
    }

    private fun reloadData(activity: KeywordsActivity){
        activity.loadData()
    }

    override fun loadData() {
        // The fetch is skipped when either the bean or its id is null.
        keywordBean?.id?.let { homePresenter.loadWallpaperFeed(it) }
    }

    override fun onDataLoaded(numberList: ArrayList<WallPaperBean>) {
        finishRefreshing()
        // The loaded list replaces the adapter's current data instead of being added to it.
        adapter.setNewInstance(numberList)
        // Marks load-more as finished and keeps the end view visible, so after one result set no
        // more loads are triggered.
        adapter.loadMoreModule.loadMoreEnd(false)

    }

    /**
     * On failure, the spinner stops and the list already shown stays as it is.
     */
    override fun onLoadFailed(errorCode: Int) {
        finishRefreshing()
    }

    override fun bindListeners() {
        super.bindListeners()
        adapter.setOnItemClickListener { adapter, view, i -> onItemClick(activity = this, adapter, view, i) }
        findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).setOnRefreshListener { refreshLayout ->  onRefresh(activity = this, refreshLayout) }
    }

    /**
     * The detail screen gets the adapter's full list plus the tapped index i, so it can page
     * through the other results.
     */
    private fun onItemClick(activity: KeywordsActivity, adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        (adapter.data as ArrayList<WallPaperBean>?)?.let { DetailPresenter.start(
            activity,DetailListSource(it, i), pageTag = PageTag.KEYWORDS_VIEW) }
    }


    private fun onRefresh(activity: KeywordsActivity, refreshLayout: RefreshLayout) {
        activity.loadData()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_keywords
    }

    /**
     * Called from both the success and the failure callback.
     */
    private fun finishRefreshing() {
        try {
            findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).finishRefresh()
        } catch (e: Exception) {
            // ignore
        }
    }
}
