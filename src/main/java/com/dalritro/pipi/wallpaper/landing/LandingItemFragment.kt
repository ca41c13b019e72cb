/*
 * Shows a two-column, paged grid of landing items for one category and opens a preview screen when
 * an item is tapped. loadData asks the presenter for the page held in page, and the presenter
 * answers through showLandingList or onLoadFailed. showLandingList uses listDataHelper to mix ads
 * into each batch and then advances page. Pull-to-refresh resets page to 1 so the next result
 * replaces the list, while load-more appends to it. Both paths depend on initData having
 * registered this fragment with the presenter.
 */
package com.dalritro.pipi.wallpaper.landing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.landing.data.LandingBeanList
import com.dalritro.pipi.wallpaper.landing.preview.LandingPreviewActivity
import kotlinx.android.synthetic.main.fragment_landing_item_layout.*
import unnamed.AdLoadParams
import unnamed.AnalyticsTracker
import unnamed.CipherStrings
import unnamed.ItemListener
import unnamed.RecyclerViewHelper
import unnamed.VipNavigator

open class LandingItemFragment : BaseFragment, ItemListener {

    private var presenter = HomePresenter()

    private var adapter = LandingItemFragmenAdapter()

    /**
     * The next page number to request. It starts at 1 and is reset to 1 on refresh. It goes up
     * only when a non-empty page arrives, so a failed or empty page is asked for again with the
     * same number. For example, after pages 1 and 2 load, page is 3.
     */
    var page: Int = 1

    /**
     * Carries the tapped position and the list to the preview screen. Both are overwritten on
     * every click.
     */
    private var landingBeanList = LandingBeanList()

    /**
     * Mixes ads into each loaded batch. It is reset before a first page so ad placement starts
     * over for the new list.
     */
    private val listDataHelper = ListDataHelper()

    constructor() : super()

    private var category: CategoryBean? = null

    /**
     * The category is stored in the field and also in the arguments under "category". initData
     * reads it back from the arguments, which also covers a fragment recreated through the
     * no-argument constructor.
     */
    constructor(category: CategoryBean) {
        this.category = category
        arguments = Bundle().apply { putSerializable("category", category) }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_landing_item_layout
    }

    override fun initView() {
        recyclerViewLandingItem.run {
            layoutManager = GridLayoutManager(requireContext(), 2)
            adapter = this@LandingItemFragment.adapter
        }
        refreshLandingItem.run {
            setRefreshHeader(ClassicsHeader(requireContext()))
        }
    }

    override fun bindAdapterListeners() {
        super.bindAdapterListeners()
        // Loads the current page, which showLandingList has already moved past the last batch
        // shown.
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadData()
        }

        adapter.setOnItemClickListener { adapter1: BaseQuickAdapter<*, *>, view: View, i: Int ->
            val data = adapter1.data as ArrayList<LandingBean>

            // The position and list are taken as the adapter holds them, that is, the batches as
            // returned by insertAds.
            landingBeanList.setPosition(i)
            landingBeanList.setListData(data)

            // Tracking is wrapped in a try block so that a failure in the index lookup or the
            // tracker cannot stop the preview from opening.
            try {
                val landingBean = data[i]
                AnalyticsTracker.track(
                    CipherStrings.decodeText(""),
                    AnalyticsTracker.buildParams(
                        CipherStrings.decodeText(""),
                        CipherStrings.decodeText(""),
                        CipherStrings.decodeText(""),
                        CipherStrings.decodeText(""),
                        CipherStrings.decodeText(""),
                        contentId = landingBean.id
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // activity is null when the fragment is detached, and then no preview is opened.
            activity?.let {
                LandingPreviewActivity.show(it, landingBeanList, category)
            }
        }

        RecyclerViewHelper.setup(recyclerViewLandingItem)

        recyclerViewLandingItem.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                // Events are sent only when scrolling stops and the grid has items.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (adapter.data.isNotEmpty()) {
                        AnalyticsTracker.track(
                            CipherStrings.decodeText(""),
                            AnalyticsTracker.buildParams(
                                CipherStrings.decodeText(""),
                                CipherStrings.decodeText(""),
                                content = CipherStrings.decodeText(""),
                                state = CipherStrings.decodeText("")
                            )
                        )
                        // 如果最后一条完全显示，表示滑到底部
                        val manager = recyclerViewLandingItem.layoutManager as GridLayoutManager
                        // The end-of-list event fires only when the status is End. The shown code
                        // sets End only after an empty page arrives, so reaching the last item
                        // before that just triggers an ordinary load-more.
                        if (manager.findLastCompletelyVisibleItemPosition() == manager.itemCount - 1 && adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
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
            }
        })


    }

    override fun bindListeners() {
        super.bindListeners()

        // Retries with the current page, which a failed first load leaves at 1.
        clNoNetRoot.setOnClickListener {
            loadData()
        }

        refreshLandingItem.setOnRefreshListener {
            // With page back at 1, showLandingList replaces the list instead of appending to it.
            page = 1
            loadData()
        }
    }

    /**
     * Called after both success and failure so the refresh header stops. Any exception from
     * finishRefresh is dropped.
     */
    private fun finishRefreshing() {
        try {
            refreshLandingItem.finishRefresh()
        } catch (e: Exception) {
        }
    }

    /**
     * Example: page 1 with 20 items calls setNewData, page becomes 2 and load-more completes. A
     * later empty page appends nothing, ends load-more and leaves page at 2. An empty first page
     * also sets the empty view.
     */
    override fun showLandingList(landings: ArrayList<LandingBean>) {
        finishRefreshing()
        if (page == 1) {
            if (landings.size == 0) {
                showEmptyView()
            }
            listDataHelper.reset()
            adapter.setNewData(listDataHelper.insertAds(landings) { item, _type ->
                this@LandingItemFragment.listDataHelper.markAd(item, _type)
            })
        } else {
            adapter.addData(listDataHelper.insertAds(landings) { item, _type ->
                this@LandingItemFragment.listDataHelper.markAd(item, _type)
            })
        }
        if (landings.size == 0) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            // page advances only here, so an empty page is never skipped past.
            page++

            adapter.loadMoreModule.loadMoreComplete()
        }
        // A successful response hides the no-network view that a failed first load may have shown.
        clNoNetRoot.visibility = android.view.View.GONE
    }

    override fun refreshAdapter() {
        super.refreshAdapter()
        // Rebinds every row without changing the list.
        adapter.notifyDataSetChanged()
    }

    private fun showEmptyView() {
        // The view is inflated with no parent. The adapter shows it only while its data is empty.
        val emptyView = LayoutInflater.from(requireContext()).inflate(R.layout.layout_empty_for_wallpaper_list, null)
        emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = CipherStrings.decodeText("")
        adapter.setEmptyView(emptyView)
    }

    private fun addDefaultHeader() {
        if (category != null) {
            if (category?.defaultShow!!) {
                val headView = LayoutInflater.from(context).inflate(R.layout.fragment_landing_item_default_head, null)
                headView.setOnClickListener {
                    VipNavigator.navigateToVip(requireContext(), EventHelper().apply {
                        fromPage = CipherStrings.decodeText("")
                    })
                }
                adapter.addHeaderView(headView)
            }
        }
    }

    override fun loadData() {
        // The result comes back asynchronously through showLandingList or onLoadFailed.
        presenter.getLandingList(CipherStrings.decodeText(""), page)
    }

    fun getPresenter(): HomePresenter {
        return presenter
    }

    fun setPresenter(presenter: HomePresenter) {
        this.presenter = presenter
    }

    private fun pageKey(): String {
        return CipherStrings.decodeText("")
    }

    override fun initData() {
        // The result is null when the fragment was built without a category.
        category = arguments?.getSerializable("category") as CategoryBean?
        presenter.assignLandingListView(this)
        // Registering this fragment as the presenter's view is what routes results to
        // showLandingList and onLoadFailed, so it must happen before any loadData.
        adapter.loadMoreModule.loadMoreView = AdLoadParams(requireContext(), pageKey())
        // Starts the next page load before the user reaches the very last item.
        adapter.loadMoreModule.preLoadNumber = 2
    }

    override fun onLoadFailed(code: Int) {
        try {
            finishRefreshing()
            // A first-page failure shows the tappable no-network view. A later failure marks
            // load-more as failed and keeps the list already shown. page is unchanged in both
            // cases.
            if (page == 1) {
                clNoNetRoot.visibility = android.view.View.VISIBLE
            } else {
                adapter.loadMoreModule.loadMoreFail()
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
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        // This event is sent on every resume, not just the first.
        AnalyticsTracker.track(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildParams(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                content = CipherStrings.decodeText("")
            )
        )
    }

}
