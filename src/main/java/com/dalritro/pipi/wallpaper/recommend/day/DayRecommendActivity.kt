/*
 * Shows a paged, pull-to-refresh list of daily wallpaper recommendations. initView sets up the
 * vertical list, the progress bar and the refresh header. initData registers this screen as the
 * presenter's view and sets up load-more. loadData asks the presenter for the current page, and
 * the result comes back through showDayRecommendList or onLoadFailed, which use page to choose
 * between replacing and appending. page is the state shared by all these paths.
 */
package com.dalritro.pipi.wallpaper.recommend.day

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.DayRecommendListBean
import kotlinx.android.synthetic.main.activity_day_recommend.*
import org.json.JSONObject
import unnamed.AdLoadParams
import unnamed.AnalyticsTracker
import unnamed.CipherStrings
import unnamed.DayRecommendView

class DayRecommendActivity : BaseActivity(), DayRecommendView {
    private val timeAdapter = RecommendTimeAdapter()

    private var presenter = HomePresenter()

    /**
     * Next page to request: reset to 1 by pull-to-refresh and advanced only after a non-empty page
     * arrives.
     */
    private var page = 1

    override fun bindListeners() {
        imgBack?.setOnClickListener {
            onBackPressed()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_day_recommend
    }

    private fun emptyText(): String {
        return CipherStrings.decodeText("")
    }

    private fun loadMoreTag(): String {
        return CipherStrings.decodeText("")
    }

    override fun initData() {
        super.initData()
        AnalyticsTracker.track(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildJson(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                function = CipherStrings.decodeText("")
            )
        )
        presenter.assignDayRecommendView(this)
        // The load-more footer view is an AdLoadParams built with loadMoreTag().
        timeAdapter.loadMoreModule.loadMoreView = AdLoadParams(this, loadMoreTag())
        // Load-more fires as soon as one item remains before the end of the list.
        timeAdapter.loadMoreModule.preLoadNumber = 1
        timeAdapter.loadMoreModule.setOnLoadMoreListener {
            loadData()
        }
        timeRecyclerView.adapter = timeAdapter
    }

    override fun initView() {
        super.initView()
        timeRecyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // Stays visible until showDayRecommendList or onLoadFailed dismisses it.
        AppManager.showProgressBar(context = this)
        refreshDayRecommend.setRefreshHeader(ClassicsHeader(this))
        refreshDayRecommend.setOnRefreshListener {
            page = 1
            loadData()
        }
    }

    override fun loadData() {
        presenter.loadDayRecommendList(page)
    }

    override fun showDayRecommendList(bean: DayRecommendListBean) {
        // Adapter and view updates run on the UI thread, so the presenter may deliver this
        // callback from any thread.
        runOnUiThread {
            AppManager.dismissProgressBar(this)
            // A null list returns after the progress bar is dismissed, leaving the refresh
            // indicator and the load-more state as they were.
            val list = bean.list ?: return@runOnUiThread
            if (page == 1) {
                finishRefreshLayout()
                if (list.size > 0) {
                    // Only the first item of page 1 gets type 1, so RecommendTimeAdapter shows it
                    // with the current-day layout. For example, with 3 items only list[0] changes.
                    list[0].type = 1
                }
                timeAdapter.setList(bean.list)
            } else {
                timeAdapter.addData(list)
            }

            // An empty page ends load-more. Otherwise page advances: after page 1 returns 5 items,
            // page becomes 2 and the next load-more requests page 2.
            if (list.size == 0) {
                timeAdapter.loadMoreModule.loadMoreEnd()
            } else {
                page += 1
                timeAdapter.loadMoreModule.loadMoreComplete()
            }
        }
    }

    /**
     * A failure on page 1 replaces the list area with the empty view. A failure on a later page
     * only resets the load-more footer; page is not advanced, so the next attempt requests the
     * same page.
     */
    override fun onLoadFailed(code: Int) {
        if (page == 1) {
            AppManager.dismissProgressBar(this)
            finishRefreshLayout()
            val view = LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null)
            view.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = emptyText()
            timeAdapter.setEmptyView(view)
        } else {
            finishRefreshLayout()
            timeAdapter.loadMoreModule.loadMoreComplete()
        }
    }

    /**
     * Any exception thrown by finishRefresh is caught and dropped.
     */
    private fun finishRefreshLayout() {
        try {
            (refreshDayRecommend.finishRefresh())
        } catch (e: Exception) {
        }

    }

    companion object {

        /**
         * The JSON comes from the intent's data string, or else from a string extra. The method
         * returns true only when that JSON holds an object under one key whose boolean flag is
         * true. A string that is not valid JSON makes JSONObject throw, and this method does not
         * catch it.
         */
        fun isPushIntent(intent: Intent): Boolean {
            val jsonStr = if (TextUtils.isEmpty(intent.dataString)) {
                if (intent.extras != null) {
                    intent.extras!!.getString(CipherStrings.decodeText(""))
                } else {
                    null
                }
            } else {
                intent.dataString
            }

            if (!TextUtils.isEmpty(jsonStr)) {

                if (JSONObject(jsonStr).has(CipherStrings.decodeText(""))) {
                    val pushJsonObject = JSONObject(jsonStr).getJSONObject(CipherStrings.decodeText(""))
                    if (pushJsonObject != null && pushJsonObject.optBoolean(CipherStrings.decodeText(""), false)) {
                        return true
                    }
                }

            }
            return false
        }

        /**
         * The isNotPush flag is passed as an extra and defaults to false.
         */
        fun start(mContext: Context, isNotPush : Boolean = false) {
            mContext.startActivity(Intent(mContext, DayRecommendActivity::class.java).apply {
                putExtra(CipherStrings.decodeText(""), isNotPush)
            })
        }
    }
}
