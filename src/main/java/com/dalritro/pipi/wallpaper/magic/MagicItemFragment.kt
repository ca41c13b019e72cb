/*
 * Shows a paged two-column grid of magic items loaded through HomePresenter, with pull-to-refresh,
 * load-more and a retry panel for failed first loads. loadData asks the presenter for the current
 * page, and the result comes back through showMagicList or onLoadFailed, which both stop the
 * refresh animation. The page field is shared state: refresh sets it to 1, and only a non-empty
 * result advances it, so each load-more asks for the next page. Item clicks open a preview with
 * the category given to the secondary constructor, and scrolls, failures and clicks are sent to
 * AnalyticsTracker.
 */
package com.dalritro.pipi.wallpaper.magic

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import kotlinx.android.synthetic.main.fragment_nature_magic_item_layout.*
import unnamed.AdLoadParams
import unnamed.AnalyticsTracker
import unnamed.CipherStrings
import unnamed.MagicView
import unnamed.RecyclerViewHelper

open class MagicItemFragment() :BaseFragment(),MagicView {
    /**
     * Next page to request; reset to 1 by pull-to-refresh and incremented only after a page
     * arrives with items.
     */
    var page = 1
    var presenter = HomePresenter()
    private var adapter = MagicAdapter()
    private val dataHelper = ListDataHelper()
    private val adTag: String
        get() = CipherStrings.decodeText("")
    /**
     * Set only by the secondary constructor and stays null otherwise; it is passed on to the
     * preview screen as it is.
     */
    private var category: CategoryBean? = null

    private fun hideRefresh() {
        // Any exception from finishRefresh is caught and dropped, so the result handling that
        // follows still runs.
        try {
            refreshMagic.finishRefresh()
        } catch (e: Exception) {

        }
    }

    override fun showMagicList(list: java.util.ArrayList<MagicBean>) {
        hideRefresh()
        // Page 1 resets dataHelper and replaces the whole list with setNewData; later pages are
        // appended with addData.
        if (page == 1) {
            dataHelper.reset()
            adapter.setNewData(
                dataHelper.insertAds(list) { bean, adType ->
                    dataHelper.markAd(bean, adType)
                }
            )
        } else {
            adapter.addData(
                dataHelper.insertAds(list) { bean, adType ->
                    dataHelper.markAd(bean, adType)
                }
            )
        }
        // An empty page ends load-more; otherwise page advances, so after page 1 returns items the
        // next load-more requests page 2.
        if (list.size == 0) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            page++
            adapter.loadMoreModule.loadMoreComplete()
        }
        clNoNetRoot.visibility = View.GONE
    }

    override fun onLoadFailed(errorCode: Int) {
        hideRefresh()
        // The retry panel appears only for a first-page failure; on later pages page is left
        // unchanged, so the next load-more asks for the same page again.
        if (page == 1) {
            clNoNetRoot.visibility =
                View.VISIBLE
        } else {
            adapter.loadMoreModule.loadMoreComplete()
        }
        AnalyticsTracker.track(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildParams(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText("")
            )
        )
    }

    override fun initData() {
        // Registers this fragment so the presenter's results reach showMagicList and onLoadFailed.
        presenter.assignMagicView(this)
        adapter.loadMoreModule.loadMoreView = (
            AdLoadParams(
                requireContext(),
                adTag
            )
        )
        // Load-more starts while two items are still left below the view, before the last one is
        // reached.
        adapter.loadMoreModule.preLoadNumber = 2
    }

    override fun onVisible() {
        super.onVisible()
        adapter?.notifyDataSetChanged()
    }

    override fun loadData() {
        // The same call serves the first load, retry, refresh and load-more; only the page field
        // differs.
        presenter.loadMagicByKeyword(page, CipherStrings.decodeText(""))
    }

    override fun initView() {
        recyclerViewMagic.layoutManager =
            GridLayoutManager(requireContext(), 2)
        recyclerViewMagic.adapter = adapter
        refreshMagic.setRefreshHeader(ClassicsHeader(requireContext()))
    }

    override fun bindListeners() {
        super.bindListeners()
        RecyclerViewHelper.setup(recyclerViewMagic)
        recyclerViewMagic.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Only a settled scroll is reported, not every drag or fling step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    AnalyticsTracker.track(
                        CipherStrings.decodeText(""),
                        AnalyticsTracker.buildParams(
                            CipherStrings.decodeText(""),
                            CipherStrings.decodeText(""),
                            action = CipherStrings.decodeText(""),
                            state = CipherStrings.decodeText("")
                        )
                    )
                    if (recyclerViewMagic == null) {
                        return
                    }
                    val layoutManager =
                        recyclerViewMagic.layoutManager
                    val gridLayoutManager = layoutManager as GridLayoutManager
                    // reached the last item while nothing more can be loaded
                    if (gridLayoutManager.findLastCompletelyVisibleItemPosition() == gridLayoutManager.itemCount - 1 &&
                        adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End
                    ) {
                        // The End status is set only by showMagicList after an empty page, so this
                        // event marks the bottom of a list that has no more pages.
                        AnalyticsTracker.track(
                            CipherStrings.decodeText(""),
                            AnalyticsTracker.buildParams(
                                CipherStrings.decodeText(""),
                                CipherStrings.decodeText(""),
                                CipherStrings.decodeText(""),
                                CipherStrings.decodeText(""),
                                CipherStrings.decodeText("")
                            )
                        )
                    }
                }
            }
        })
        clNoNetRoot.setOnClickListener {
            // After a first-page failure page is still 1, so a tap on the panel retries page 1.
            loadData()
        }
        refreshMagic.setOnRefreshListener {
            // Setting page to 1 first makes showMagicList take the replace branch instead of
            // appending.
            page = 1
            loadData()
        }
    }

    override fun bindAdapterListeners() {
        super.bindAdapterListeners()
        adapter.setOnItemClickListener { adapter, _, position ->
            val bean = adapter.data[position] as MagicBean
            AnalyticsTracker.track(
                CipherStrings.decodeText(""),
                AnalyticsTracker.buildParams(
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    materialId = bean.id
                )
            )
            // category may be null here when the fragment was built with the no-argument
            // constructor.
            MagicPreviewActicity.launch(requireContext(), bean, category)
        }
        // Asks for the page already advanced by the last successful showMagicList.
        adapter.loadMoreModule.setOnLoadMoreListener { loadData() }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_nature_magic_item_layout
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    constructor(category: CategoryBean) : this() {
        this.category = category
    }

}
