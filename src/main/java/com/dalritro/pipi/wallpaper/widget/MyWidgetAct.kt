/*
 * Shows a paged, pull-to-refresh list of widgets for one list type and column span, loaded through
 * a presenter that hands each page back to showWidgets. The list type, span and widget id come
 * from intent extras, read by parseIntent both at start-up and from onNewIntent, which also clears
 * the list and reloads from page 1. Loads are started by pull-to-refresh, by the adapter's
 * load-more and by resetPage; page only advances after a full page arrives. A scroll listener
 * reports item exposures to analytics, and its record of exposed items is cleared on each
 * pull-to-refresh.
 */
package com.dalritro.pipi.wallpaper.widget

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget_new.utils.ItemExposureOnScrollListener
import unnamed.AdLoadParams
import unnamed.AnalyticsTracker
import unnamed.Callback3
import unnamed.CipherStrings
import unnamed.WidgetPresenter
import unnamed.WidgetManager
import unnamed.WidgetView

class MyWidgetAct : BaseActivity(), WidgetView {

    private val logTag: String
        get() = CipherStrings.decodeText("")

    /**
     * Defaults to -1 when the extra is missing; parseIntent copies it into adapter.position.
     */
    var widgetId = -1

    /**
     * Sent to the presenter as the type string; defaults to 2.
     */
    var listType = 2

    /**
     * Sent to the presenter as colNum; defaults to 2.
     */
    var widgetSpan = 2

    /**
     * Starts at 1, and showWidgets replaces the data only when this is 1, otherwise it appends.
     */
    var page = 1

    /**
     * Also the full-page threshold: a reply with at least this many items means another page is
     * requested on load-more.
     */
    var pageSize = 20

    private var presenter = WidgetPresenter()

    val adapter by lazy {
        WidgetListAdapter()
    }

    /**
     * The exposed item is the adapter position itself, so the Int type carries no bean.
     */
    private val exposureListener = object : ItemExposureOnScrollListener<Int>() {
        override fun getExposureLimit() = adapter.data.size
        override fun resolveItem(position: Int): Pair<Boolean, Int?> {
            var superBean: Pair<Boolean, Int?> = Pair(false, null)
            // Only in-range positions count, e.g. with 20 items position 19 gives (true, 19) and
            // position 20 gives (false, null).
            if (position in 0 until adapter.data.size) {
                superBean = Pair(true, position)
            }
            return superBean
        }

        override fun onItemExposed(position: Int, item: Int) {
            // The bounds are checked again before reading the bean, and the event records the size
            // as colNum*rowNum, e.g. "2*2", with a null code sent as an empty string.
            if (position >= 0 && position < adapter.data.size) {
                val widgetBean = adapter.data[position]
                AnalyticsTracker.trackEvent(
                    CipherStrings.decodeText(""),
                    AnalyticsTracker.pipiBaseEvent(
                        CipherStrings.decodeText(""),
                        CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText(""), picType = "${widgetBean.colNum}*${widgetBean.rowNum}", picUrl = widgetBean.code ?: ""
                    )
                )
            }
        }
    }

    private fun parseIntent(intent: Intent?) {
        // A null intent or a missing extra falls back to the same defaults as the fields: -1, 2
        // and 2.
        widgetId = intent?.getIntExtra(CipherStrings.decodeText(""), -1) ?: -1
        listType = intent?.getIntExtra(CipherStrings.decodeText(""), 2) ?: 2
        widgetSpan = intent?.getIntExtra(CipherStrings.decodeText(""), 2) ?: 2
        Tag.logAndToast("${CipherStrings.decodeText("")}$listType${CipherStrings.decodeText("")}$widgetSpan${CipherStrings.decodeText("")}$widgetId")
        adapter.position = widgetId

        AnalyticsTracker.trackEvent(
            CipherStrings.decodeText(""),
            AnalyticsTracker.pipiBaseEvent(
                behavior = CipherStrings.decodeText(""),
                from = CipherStrings.decodeText(""), page = CipherStrings.decodeText(""), tabName = CipherStrings.decodeText("")
            )
        )

        // Asks the exposure listener to check the list again, since the list settings have just
        // changed.
        exposureListener.scheduleRefresh(findViewById(R.id.rcvList))
    }

    private fun finishRefreshing() {
        findViewById<SmartRefreshLayout>(R.id.srlMyWidget)?.finishRefresh()
    }

    private fun resetPage() {
        // page must be 1 before loadData runs, so showWidgets replaces the list instead of
        // appending to it.
        page = 1
        loadData()
    }

    override fun initData() {
        super.initData()
        WidgetManager.register(this)
        parseIntent(intent)
        presenter.attachView(this)
    }

    override fun initView() {
        super.initView()
        // The load-more footer is an AdLoadParams view built from this activity and logTag.
        adapter.loadMoreModule.apply {
            loadMoreView = AdLoadParams(this@MyWidgetAct, logTag)
        }
        findViewById<View>(R.id.titleLine).visibility = View.GONE
        findViewById<TextView>(R.id.tvTitle).text = CipherStrings.decodeText("")
        findViewById<SmartRefreshLayout>(R.id.srlMyWidget).setRefreshHeader(ClassicsHeader(this))
        findViewById<RecyclerView>(R.id.rcvList).apply {
            layoutManager = LinearLayoutManager(this@MyWidgetAct, LinearLayoutManager.VERTICAL, false)
            adapter = this@MyWidgetAct.adapter
        }
    }

    override fun bindListeners() {
        super.bindListeners()
        findViewById<SmartRefreshLayout>(R.id.srlMyWidget).setOnRefreshListener {
            // The exposure record is cleared before reloading, so items seen before the refresh
            // are reported again.
            exposureListener.resetExposedItems()
            resetPage()
        }

        adapter.loadMoreModule.setOnLoadMoreListener {
            // Uses the current page, which showWidgets has already moved past the last full page.
            loadData()
        }

        adapter.resultCallback = object : Callback3<Int> {
            override fun call(t: Int) {
                // Only result 300 is handled: it shows a toast and closes the screen, and other
                // values are ignored.
                if (t == 300) {
                    ToastUtils.showShort(CipherStrings.decodeText(""))
                    finish()
                }
            }
        }
        findViewById<LinearLayout>(R.id.llBackTitle).setOnClickListener {
            onBackPressed()
        }

        findViewById<RecyclerView>(R.id.rcvList).addOnScrollListener(exposureListener)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_widget
    }

    override fun needsStatusBarPadding(): Boolean {
        return false
    }

    override fun loadData() {
        super.loadData()
        // Every query value is passed as a string.
        presenter.loadWidgets(
            type = listType.toString(),
            colNum = widgetSpan.toString(),
            pageNum = page.toString(),
            pageSize = pageSize.toString()
        )
    }

    override fun onBackPressed() {
        super.onBackPressed()
        AnalyticsTracker.trackEvent(
            CipherStrings.decodeText(""),
            AnalyticsTracker.pipiBaseEvent(
                behavior = CipherStrings.decodeText(""),
                from = CipherStrings.decodeText(""), page = CipherStrings.decodeText(""), tabName = CipherStrings.decodeText("")
            )
        )
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The old list is emptied before the new extras are read, so items from the previous type
        // or span are not shown while page 1 reloads.
        adapter.setNewData(ArrayList())
        parseIntent(intent)
        resetPage()
    }

    /**
     * 展示小组件列表数据
     * @param widgets ArrayList<WidgetBean>
     */
    override fun showWidgets(widgets: ArrayList<WidgetBean>) {
        // Page 1 ends the refresh animation, replaces the data and shows the empty view when
        // nothing came back.
        if (page == 1) {
            finishRefreshing()
            adapter.setNewData(widgets)
            if (widgets.size == 0) {
                try {
                    val emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null)
                    emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = CipherStrings.decodeText("")
                    adapter.setEmptyView(emptyView)
                } catch (e: Exception) {
                }
            }
            // The data was just replaced, so exposure is checked again on the new rows.
            exposureListener.scheduleRefresh(findViewById(R.id.rcvList))
        } else {
            adapter.addData(widgets)
        }
        // With pageSize 20, a reply of 20 items completes load-more and moves page from 1 to 2,
        // while a reply of 13 items ends load-more and leaves page unchanged.
        if (widgets.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            page++
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    override fun onStatusChanged(prorityId: Int) {
    }
}
