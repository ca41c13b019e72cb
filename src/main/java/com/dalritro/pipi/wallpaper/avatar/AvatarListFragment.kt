/*
 * Shows one category's avatars in a three-column grid that loads page by page, with
 * pull-to-refresh and load-more. The first load and each refresh go through loadData, which resets
 * page to 1 and calls fetchData. Load-more calls fetchData directly, using the page number that
 * the last full response advanced. fetchData asks HomePresenter for the category's items and
 * either replaces or extends the adapter's list. Tapping an avatar opens a download dialog whose
 * callback passes the bean to the AvatarDownloader, and scroll stops and reaching the end are
 * reported to AnalyticsTracker.
 */
package com.dalritro.pipi.wallpaper.avatar

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.avatar.dialog.AvatarDownloadDialog
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import kotlinx.android.synthetic.main.fragment_avatar_personalized_list.*
import unnamed.AnalyticsTracker
import unnamed.AvatarDownloader
import unnamed.AvatarListView
import unnamed.Callback3
import unnamed.CipherStrings

class AvatarListFragment : BaseFragment(), AvatarListView {

    /**
     * When this is null, fetchData requests nothing, so the grid stays empty.
     */
    var category: CategoryBean? = null

    private val homePresenter = HomePresenter()
    private val adapter = AvatarListAdapter()

    /**
     * The next page to request. It is reset to 1 only by loadData and incremented only after a
     * full page arrives.
     */
    private var page = 1
    private var pageSize = 10

    /**
     * This must be set before onCreateView runs, or this fragment is never added as its listener.
     * Its position also sets the adapter's radiusMode in initView.
     */
    var callback: AvatarDownloader? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        Tag.logAndToast(CipherStrings.decodeText(""))

        // This is paired with removeListener in onDestroyView, so the fragment is registered only
        // while its view exists.
        callback?.addListener(this)

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        Tag.logAndToast(CipherStrings.decodeText(""))

        callback?.removeListener(this)
    }

    override fun setLoadingStatus(status: Int) {
        // initView also writes radiusMode from callback's position, so whichever of the two runs
        // last decides the value.
        adapter.radiusMode = status
    }

    override fun reportPageView() {
        super.reportPageView()

        AnalyticsTracker.track2(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildJson(
                pageName = CipherStrings.decodeText(""),
                actionName = CipherStrings.decodeText(""),
                status = CipherStrings.decodeText(""),
                categoryName = category?.name ?: ""
            )
        )
    }

    override fun loadData() {
        super.loadData()

        page = 1
        fetchData()
    }

    private fun fetchData() {
        if (category == null) {
            return
        }

        // The response goes to the second lambda. It reads page when it runs, and it branches on
        // that value.
        homePresenter.loadFilteredWallpapers(
            page, pageSize, CipherStrings.decodeText(""), category?.code ?: "",
            {},
            { list ->
                val avatarList = mutableListOf<AvatarBean>().apply {
                    // Items that are not AvatarBean are dropped before anything else happens. The
                    // full-page check below therefore counts only avatars.
                    addAll(list.mapNotNull { it as? AvatarBean })
                }

                // The first page replaces the list, later pages are appended
                if (page == 1) {
                    // Only the first page comes from a refresh, so only that response stops the
                    // refresh header.
                    srlAvatar.finishRefresh()
                    adapter.setNewInstance(avatarList)
                } else {
                    adapter.addData(avatarList)
                }

                // A full page means more data may follow
                if (avatarList.size >= pageSize) {
                    // With pageSize 10, a response of 10 avatars moves page to 2 for the next
                    // load-more. A response of 7 ends loading, and page stays the same.
                    adapter.loadMoreModule.loadMoreComplete()
                    page++
                } else {
                    adapter.loadMoreModule.loadMoreEnd()
                }
            }
        )
    }

    override fun getLayoutId() = R.layout.fragment_avatar_personalized_list

    override fun initView() {
        super.initView()

        srlAvatar.setRefreshHeader(ClassicsHeader(requireContext()))
        rvAvatar.layoutManager = GridLayoutManager(context, 3)
        rvAvatar.adapter = adapter

        rvAvatar.addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        AnalyticsTracker.track2(
                            CipherStrings.decodeText(""),
                            AnalyticsTracker.buildJson(
                                pageName = CipherStrings.decodeText(""),
                                actionName = CipherStrings.decodeText(""),
                                status = CipherStrings.decodeText(""),
                                categoryName = category?.name ?: ""
                            )
                        )

                        val layoutManager = rvAvatar.layoutManager as GridLayoutManager
                        // This returns -1 when no item is fully visible, so the end check below
                        // fails in that case.
                        val lastPosition = layoutManager.findLastCompletelyVisibleItemPosition()
                        // Reached the bottom with nothing more to load
                        if (lastPosition == layoutManager.itemCount - 1 &&
                            adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End
                        ) {
                            AnalyticsTracker.track2(
                                CipherStrings.decodeText(""),
                                AnalyticsTracker.buildJson(
                                    pageName = CipherStrings.decodeText(""),
                                    actionName = CipherStrings.decodeText(""),
                                    elementName = CipherStrings.decodeText(""),
                                    status = CipherStrings.decodeText(""),
                                    categoryName = category?.name ?: ""
                                )
                            )
                        }
                    }
                }
            }
        )

        // This runs after the adapter is attached, and it falls back to 0 when there is no
        // callback.
        adapter.radiusMode = callback?.position ?: 0
    }

    override fun bindListeners() {
        super.bindListeners()

        srlAvatar.setOnRefreshListener {
            // A refresh goes back through loadData, so it always starts again from page 1.
            loadData()
        }

        adapter.setOnItemClickListener { baseAdapter, itemView, position ->
            val bean = baseAdapter.getItem(position) as? AvatarBean ?: return@setOnItemClickListener

            val helper = EventHelper().apply {
                this.bean = bean
                actionType = 14
                beanType = CipherStrings.decodeText("")
                fromPage = CipherStrings.decodeText("")
                objectId = category?.name ?: ""
            }

            AvatarDownloadDialog.show(requireContext(), bean, helper, adapter.radiusMode,
                object : Callback3<Boolean> {
                    override fun call(t: Boolean) {
                        // The Boolean passed by the dialog is not checked, so the selection is
                        // passed on every time the dialog calls back.
                        callback?.onAvatarSelected(requireActivity(), bean, helper)
                    }
                }
            )
        }

        adapter.loadMoreModule.setOnLoadMoreListener {
            // This calls fetchData without resetting page, so it requests the page that the last
            // full response advanced to.
            fetchData()
        }
    }
}
