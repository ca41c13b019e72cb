/*
 * Shows a paged two-column grid of magic items for one category, fetched through HomePresenter,
 * which reports back to this fragment as a MagicView through showMagicList or onLoadFailed. The
 * page counter is the shared state. Pull-to-refresh resets it to 1, each non-empty result advances
 * it, and load-more reuses it, so page 1 replaces the list while later pages append. A first-page
 * failure shows clNoNetRoot, which retries on click, while later failures mark load-more as
 * failed. Scroll-idle events go to AnalyticsTracker, with an extra event at the end of a fully
 * loaded list.
 */
package com.dalritro.pipi.wallpaper.nature

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.magic.MagicAdapter
import com.dalritro.pipi.wallpaper.magic.MagicPreviewActicity
import kotlinx.android.synthetic.main.fragment_nature_magic_item_layout.*
import unnamed.AdLoadParams
import unnamed.AnalyticsTracker
import unnamed.CipherStrings
import unnamed.MagicView
import unnamed.RecyclerViewHelper

class NatureMagicItemFragment : BaseFragment(), MagicView {
    companion object {
        private val ARG_CATEGORY_KEY = CipherStrings.decodeText("")
        /**
         * The category goes into the arguments bundle, and initData reads it back under the same
         * key; a null category is allowed.
         */
        fun newInstance(param: CategoryBean?): NatureMagicItemFragment =
            NatureMagicItemFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_CATEGORY_KEY, param)
                }
            }
    }

    /**
     * Stays null until initData runs, and also when no category was passed.
     */
    private var category: CategoryBean? = null
    /**
     * The next page to request, starting at 1; only a non-empty result or a refresh changes it.
     */
    private var page = 1
    private var presenter = HomePresenter()
    private var adapter = MagicAdapter()

    override fun initData() {
        arguments?.let {
            category = it.getSerializable(ARG_CATEGORY_KEY) as CategoryBean?
        }
        // The presenter must hold this view before any load so its results reach showMagicList or
        // onLoadFailed.
        presenter.assignMagicView(this)

        adapter.loadMoreModule.loadMoreView = AdLoadParams(requireContext(), getRequestTag())
        // Load-more fires while two items remain below the visible area, so the next page is
        // requested before the user hits the bottom.
        adapter.loadMoreModule.preLoadNumber = 2
    }

    override fun loadData() {
        // With no category, the request is sent with an empty code.
        presenter.loadMagicByKeyword(page, category?.code ?: "")
    }

    override fun initView() {
        recyclerViewMagic.layoutManager = GridLayoutManager(requireContext(), 2)
        recyclerViewMagic.adapter = adapter
        refreshMagic.setRefreshHeader(ClassicsHeader(requireContext()))
    }

    private fun getRequestTag(): String = CipherStrings.decodeText("")

    override fun showMagicList(list: ArrayList<MagicBean>) {
        hideRefreshing()
        // For example, a refresh returning 20 items replaces the list and moves page to 2, and the
        // next load-more requests page 2 and appends.
        if (page == 1) {
            adapter.replaceData(list)
        } else {
            adapter.addData(list)
        }
        // An empty page ends load-more and leaves page unchanged, so no further page is requested.
        if (list.size == 0) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            page++
            adapter.loadMoreModule.loadMoreComplete()
        }
        clNoNetRoot.visibility = View.GONE
    }

    override fun onLoadFailed(loadMode: Int) {
        hideRefreshing()
        // On page 1 there is no list to fall back on, so the full-screen retry view is shown;
        // later pages keep their items and only mark load-more as failed.
        if (page == 1) {
            clNoNetRoot.visibility = View.VISIBLE
        } else {
            adapter.loadMoreModule.loadMoreFail()
        }
    }

    override fun bindListeners() {
        super.bindListeners()
        RecyclerViewHelper.setup(recyclerViewMagic)
        recyclerViewMagic.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    AnalyticsTracker.track2(CipherStrings.decodeText(""),
                        AnalyticsTracker.buildJson(CipherStrings.decodeText(""), CipherStrings.decodeText(""),
                            action = CipherStrings.decodeText("")))
                    // Without listHomeTab, only the idle event is reported and the end-of-list
                    // check is skipped.
                    if (listHomeTab == null) {
                        return
                    }
                    val layoutManager = recyclerView.layoutManager ?: throw NullPointerException(CipherStrings.decodeText(""))
                    // The cast holds because initView always installs a GridLayoutManager.
                    val linearManager = layoutManager as GridLayoutManager
                    val lastVisiblePosition = linearManager.findLastCompletelyVisibleItemPosition()
                    // Reported only when the last item is fully shown and nothing more can be loaded
                    if (lastVisiblePosition == linearManager.itemCount - 1) {
                        if (adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                            AnalyticsTracker.track2(CipherStrings.decodeText(""),
                                AnalyticsTracker.buildJson(CipherStrings.decodeText(""), CipherStrings.decodeText(""),
                                    CipherStrings.decodeText(""), CipherStrings.decodeText("")))
                        }
                    }
                }
            }
        })
        clNoNetRoot.setOnClickListener {
            // A retry reuses the current page, which is still 1 because a failure never advances
            // it.
            loadData()
        }
        refreshMagic.setOnRefreshListener {
            // Resetting first makes the response replace the list instead of appending to it.
            page = 1
            loadData()
        }
    }

    override fun bindAdapterListeners() {
        super.bindAdapterListeners()
        adapter.setOnItemClickListener { itemAdapter, view, position ->
            startActivity(Intent(requireContext(), MagicPreviewActicity::class.java)
                .also {
                    // The item is taken from the adapter's own data at the clicked position and
                    // passed to the preview screen.
                    it.putExtra(CipherStrings.decodeText(""), itemAdapter.data[position] as MagicBean)
                }
            )
        }

        adapter.loadMoreModule.setOnLoadMoreListener {
            // Requests the page already advanced by the last non-empty result.
            loadData()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId(): Int = R.layout.fragment_nature_magic_item_layout

    private fun hideRefreshing() {
        // Any exception from finishRefresh is swallowed, so both result callbacks go on to update
        // the list.
        try {
            refreshMagic.finishRefresh()
        } catch (e: Exception) {
        }
    }
}
