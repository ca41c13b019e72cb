/*
 * Shows one theme tab's themes in a two-column grid with pull-to-refresh and load-more paging.
 * loadData asks the presenter for the current page of the tab's code, and onDataLoaded gets the
 * results back. There they are wrapped by ListDataHelper with ad items and either replace the list
 * on page 1 or are appended. The page field is shared state: reload sets it back to 1, and
 * onDataLoaded moves it on only after a full page. A tap on an item records an analytics event and
 * opens ThemeDetailAct only for items of type 0.
 */
package com.dalritro.pipi.wallpaper.theme

import android.content.Intent
import android.view.LayoutInflater
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.theme.bean.ThemeTabBean
import com.dalritro.pipi.wallpaper.theme.guide.ThemeListHintDialog
import kotlinx.android.synthetic.main.fragment_theme_item.*
import unnamed.AnalyticsTracker
import unnamed.CipherStrings
import com.lxj.xpopup.XPopup
import unnamed.HintConfig
import unnamed.RecyclerViewHelper
import unnamed.ThemeListView
import unnamed.WidgetPresenter

class ThemeItemFragment : BaseFragment(), ThemeListView {
    var tab: ThemeTabBean? = null
    /**
     * One-based page to request next, moved forward by onDataLoaded only after a full page.
     */
    var page = 1
    /**
     * Threshold for guessing whether more pages exist: with 10, a result of 10 items keeps
     * load-more open and 9 ends it.
     */
    var pageSize = 10
    private var adapter: ThemeListAdapter = ThemeListAdapter()
    /**
     * Lazy, so the presenter is built and attached on the first loadData call.
     */
    private val presenter: WidgetPresenter by lazy { WidgetPresenter().attach(this) }

    /**
     * Keeps ad-wrapping state across appended pages and is reset whenever page 1 results arrive.
     */
    val listDataHelper = ListDataHelper()


    private fun reload() {
        page = 1
        loadData()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_theme_item
    }

    override fun initView() {
        super.initView()
        if (AppManager.instance.isLoggedIn()) {
            csl_root.background = null
        }
        srlTheme.apply {
            setRefreshHeader(ClassicsHeader(requireContext()))
        }
        rcvThemeList.apply {
            layoutManager = GridLayoutManager(requireContext(), 2)
            adapter = this@ThemeItemFragment.adapter
        }
    }

    override fun bindListeners() {
        super.bindListeners()
        srlTheme.setOnRefreshListener { reload() }
        RecyclerViewHelper.setup(rcvThemeList)
        rcvThemeList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Fires once when a scroll settles, not on every scrolled frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) AnalyticsTracker.track2(
                    CipherStrings.decodeText(""),
                    AnalyticsTracker.buildJson(
                        CipherStrings.decodeText(""),
                        CipherStrings.decodeText(""),
                        action = CipherStrings.decodeText("")
                    )
                )
            }
        })
    }

    override fun bindAdapterListeners() {
        super.bindAdapterListeners()
        adapter.setOnItemClickListener { adapter, _, position ->
            val themeBean = this@ThemeItemFragment.adapter.data[position]
            AnalyticsTracker.track2(
                CipherStrings.decodeText(""),
                AnalyticsTracker.buildJson(
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    contentId = themeBean.id.toString()
                )
            )
            // Items with any other itemType are tracked but open nothing.
            if (themeBean.itemType == 0) {
                startActivity(Intent(requireContext(), ThemeDetailAct::class.java).apply {
                    putExtra(ThemeDetailAct.getThemeIdKey(), themeBean.id.toString())
                })
            }
        }
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadData()
        }
    }

    fun showHintIfNeeded() {
        // At least one item is needed, because the dialog is built around the first item.
        if (adapter.data.size > 0 && HintConfig.isEnabled()) {
            XPopup.Builder(activity).dismissOnBackPressed(false)
                .asCustom(
                    ThemeListHintDialog(
                        requireContext(),
                        adapter.data[0]
                    )
                )
                .show()
        }
    }

    override fun refreshAdapter() {
        super.refreshAdapter()
        adapter?.notifyDataSetChanged()
    }

    override fun onProgressChanged(progress: Int) {
    }

    fun finishRefresh8() {
        // Any exception here is swallowed, so handling of the loaded data still continues.
        try {
            srlTheme.finishRefresh()
        } catch (e: Exception) {
        }
    }

    override fun onDataLoaded(list: ArrayList<ThemeBean>) {
        // Page 1 means a first load or a refresh: stop the spinner and start ad placement over.
        if (page == 1) {
            finishRefresh8()
            listDataHelper.reset()
            val wrapList = listDataHelper.changeData2AdList(list, { listDataHelper.getAdItem(it) }) {}
            adapter.setNewData(wrapList)
            // The empty view is skipped when the fragment has no context, since it cannot be
            // inflated then.
            if (wrapList.size == 0 && context != null) {
                adapter.setEmptyView(
                    LayoutInflater.from(context)
                        .inflate(R.layout.layout_empty_for_wallpaper_list, null)
                )
            }
        } else {
            adapter.addData(listDataHelper.changeData2AdList(list, { listDataHelper.getAdItem(it) }) {})
        }
        // A full page such as 10 of 10 increments page for the next load-more, while 7 marks the
        // end.
        if (list.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            page++
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    override fun loadData() {
        super.loadData()
        // With no tab or no code, no request is made, and nothing here finishes a running refresh.
        tab?.code?.let {
            presenter.load(page, 20, it)
        }
    }
}
