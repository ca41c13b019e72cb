/*
 * Shows one category's wallpapers in a two-column grid with pull-to-refresh and paged load-more. A
 * page counter starts at 1 and goes with every presenter request. showLandingList replaces the
 * data for page 1, appends it for later pages, and advances the counter only when a page is
 * non-empty. onLoadFailed either shows the no-network view or marks load-more as failed. A tapped
 * item copies the adapter's data and position into a LandingBeanList and opens
 * LandingPreviewActivity with it and the category. Scroll and resume events are reported to
 * AnalyticsTracker.
 */
package com.dalritro.pipi.wallpaper.landing

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.landing.data.LandingBeanList
import com.dalritro.pipi.wallpaper.landing.preview.LandingPreviewActivity
import unnamed.AdLoadParams
import unnamed.AnalyticsTracker
import unnamed.CipherStrings
import unnamed.ItemListener
import unnamed.RecyclerViewHelper

class NatureLandingItemFragment : BaseFragment, ItemListener {
    private val presenter = HomePresenter()
    private val adapter = LandingItemFragmenAdapter()
    /**
     * This is the next page to request. A refresh resets it to 1, and it only advances after a
     * non-empty result.
     */
    private var page = 1
    /**
     * Holds the list and position passed to the preview screen. It is refilled on every item
     * click.
     */
    private val listData = LandingBeanList()
    private var category: CategoryBean? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_landing_item_layout
    }

    constructor()

    /**
     * The category is also put into the arguments, so a fragment rebuilt through the no-argument
     * constructor can restore it in initData.
     */
    constructor(category: CategoryBean) {
        this.category = category
        arguments = Bundle().apply { putSerializable("category", category) }
    }

    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.recyclerViewLandingItem).layoutManager =
            GridLayoutManager(requireContext(), 2)
        requireView().findViewById<RecyclerView>(R.id.recyclerViewLandingItem).adapter = adapter
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLandingItem).setRefreshHeader(
            ClassicsHeader(requireContext()))
    }

    override fun initData() {
        // If the arguments lack "category", this sets category to null, and the !! in loadData
        // then throws.
        category = arguments?.getSerializable("category") as CategoryBean?
        presenter.assignLandingListView(this)
        adapter.loadMoreModule.loadMoreView = AdLoadParams(requireContext(), getAdTag())
        // The load-more listener fires once the list is within 2 items of its end rather than only
        // at the very end.
        adapter.loadMoreModule.preLoadNumber = 2
    }

    override fun bindListeners() {
        super.bindListeners()
        // Retry reuses the current page value. After a first-page failure that is still 1.
        requireView().findViewById<View>(R.id.clNoNetRoot).setOnClickListener {
            loadData()
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLandingItem)
            .setOnRefreshListener {
                // Resetting to 1 makes showLandingList replace the list instead of appending to
                // it.
                page = 1
                loadData()
            }
    }

    override fun bindAdapterListeners() {
        super.bindAdapterListeners()
        // This asks for whatever page showLandingList last advanced the counter to.
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadData()
        }
        adapter.setOnItemClickListener { adapter, view, position ->
            val listData = adapter.data as ArrayList<LandingBean>
            this.listData.apply {
                setPosition(position)
                setListData(listData)
            }
            AnalyticsTracker.track2(
                CipherStrings.decodeText(""),
                AnalyticsTracker.buildJson(
                    obj = CipherStrings.decodeText(""),
                    key = CipherStrings.decodeText(""),
                    value = CipherStrings.decodeText(""),
                    action = CipherStrings.decodeText("")
                )
            )
            activity?.let { it -> LandingPreviewActivity.show2(it, this.listData, this.category) }
        }

        RecyclerViewHelper.setup(requireView().findViewById<RecyclerView>(R.id.recyclerViewLandingItem))

        requireView().findViewById<RecyclerView>(R.id.recyclerViewLandingItem).addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // The event fires each time scrolling stops over a non-empty list.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && !this@NatureLandingItemFragment.adapter.data.isEmpty()) {
                        AnalyticsTracker.track2(
                            CipherStrings.decodeText(""),
                            AnalyticsTracker.buildJson(
                                obj = CipherStrings.decodeText(""),
                                key = CipherStrings.decodeText(""),
                                action = CipherStrings.decodeText("")
                            )
                        )
                        // initView sets a GridLayoutManager, so the cast below holds. Without a
                        // layout manager this throws.
                        val layoutManager =
                            requireView().findViewById<RecyclerView>(R.id.recyclerViewLandingItem).layoutManager
                                ?: throw NullPointerException(
                                    CipherStrings.decodeText("")
                                )
                        // reached the last item and there is nothing more to load
                        if (((layoutManager) as GridLayoutManager).findLastCompletelyVisibleItemPosition() == layoutManager.itemCount - 1 && this@NatureLandingItemFragment.adapter.loadMoreModule.loadMoreStatus === LoadMoreStatus.End) {
                            AnalyticsTracker.track2(
                                CipherStrings.decodeText(""),
                                AnalyticsTracker.buildJson(
                                    obj = CipherStrings.decodeText(""),
                                    key = CipherStrings.decodeText(""),
                                    value = CipherStrings.decodeText(""),
                                    action = CipherStrings.decodeText("")
                                )
                            )
                        }
                    }
                }
            })
    }

    override fun loadData() {
        // A null category or code throws here.
        presenter.loadLandingByKeyword(category?.code!!, page)
    }

    override fun onResume() {
        super.onResume()
        AnalyticsTracker.track2(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildJson(
                obj = CipherStrings.decodeText(""),
                key = CipherStrings.decodeText(""),
                action = CipherStrings.decodeText("")
            )
        )
    }

    /**
     * Changing the page from outside decides which page is fetched next and whether its result
     * replaces or appends.
     */
    fun setPage(page: Int) {
        this.page = page
    }

    fun getPage(): Int {
        return page
    }

    /**
     * Traced example: page 1 returns 10 items, so the data is replaced, page becomes 2 and
     * load-more completes. Page 2 then returns 0 items, so nothing is appended, load-more ends and
     * page stays 2.
     */
    override fun showLandingList(data: ArrayList<LandingBean>) {
        finishRefreshing()
        if (page == 1) {
            adapter.setNewData(data)
        } else {
            adapter.addData(data)
        }
        if (data.size == 0) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            page++
            adapter.loadMoreModule.loadMoreComplete()
        }

        // Any successful response hides the no-network view, including an empty one.
        requireView().findViewById<View>(R.id.clNoNetRoot).visibility = View.GONE
    }

    override fun onLoadFailed(errorCode: Int) {
        finishRefreshing()
        if (page == 1) {
            // 显示错误UI

            requireView().findViewById<View>(R.id.clNoNetRoot).visibility = View.VISIBLE
        } else {
            // The page is not advanced on failure, so the next load-more retries the same page.
            adapter.loadMoreModule.loadMoreFail()
        }
    }

    private fun getAdTag(): String {
        return CipherStrings.decodeText("")
    }

    /**
     * requireView throws once the view is gone; the catch keeps that from escaping here.
     */
    private fun finishRefreshing() {
        try {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLandingItem).finishRefresh()
        } catch (th: Exception) {
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
