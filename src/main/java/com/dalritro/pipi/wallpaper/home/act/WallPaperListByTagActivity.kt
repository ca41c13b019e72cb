/*
 * Shows a two-column grid of wallpapers for one tag, under a header that collapses as the list
 * scrolls and shows the tag's name, description, follower count, blurred background and a follow
 * button. Loading starts in loadData and goes through HomePresenter with the current pageNum. The
 * tag data returns in onTopicSelected, which fills the header and hands the wallpapers to
 * bindWallPaperList, or in onLoadFailed. bindWallPaperList inserts ads, pushes the rows into the
 * adapter and advances pageNum only when a page comes back full. Follow taps go through
 * concernClickEvent to the presenter, and onSubmitSuccess redraws both follow buttons. Like and
 * collect events from EventBus update matching rows in place.
 */
package com.dalritro.pipi.wallpaper.home.act

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.act.view.behavior.ContentBehavior
import com.dalritro.pipi.wallpaper.home.act.view.behavior.HeaderBehavior
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.TopicWallPaperBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import kotlinx.android.synthetic.main.layout_act_wall_paper_list_for_tag.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException

import unnamed.AdLoadParams
import unnamed.AnalyticsTracker
import jp.wasabeef.glide.transformations.BlurTransformation
import unnamed.CipherStrings
import unnamed.DetailListSource
import unnamed.FollowStateView
import unnamed.HeaderScrollCallback
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import unnamed.TopicWallPaperCallback
import unnamed.WallPaperEvent

/**
 * Registers itself with HomePresenter both as the receiver of tag-list results and as the
 * follow-state view.
 */
class WallPaperListByTagActivity : BaseActivity(), TopicWallPaperCallback, FollowStateView {

    override fun getLayoutId(): Int = R.layout.layout_act_wall_paper_list_for_tag

    /**
     * Read from the intent in initData (-1 when the extra is absent) and sent with every list
     * request and follow request.
     */
    var listType: Int = 0
    var tagTitle: String? = null
    /**
     * Ensures the full-screen progress bar appears only for the very first page load; later
     * pull-to-refresh reloads use the refresh header instead.
     */
    var firstLoad = true
    lateinit var adapter: WallPaperListAdapter
    lateinit var presenter: HomePresenter
    /**
     * Next page to request; reset to 1 by a refresh and increased only after a full page arrives.
     */
    var pageNum = 1
    var pageSize = 26
    /**
     * Time of the last accepted follow tap, used by concernClickEvent to block repeat taps; 0
     * means no tap has been accepted yet.
     */
    var lastClickTime = 0L

    /**
     * Inserts ad entries into each fetched page before it reaches the adapter.
     */
    private var listDataHelper = ListDataHelper()
    /**
     * Backing list handed to the adapter when it is built; later pages reach the adapter through
     * setList and addData instead.
     */
    var wallPaperList = arrayListOf<WallPaperBean>()

    companion object {
        @JvmField
        val EXTRA_TITLE = CipherStrings.decodeText("")
        @JvmField
        val EXTRA_LIST_TYPE = CipherStrings.decodeText("")
    }

    /**
     * Uses adapter, which initData creates, so initData must run before this; reading an unset
     * lateinit property throws.
     */
    override fun bindListeners() {
        super.bindListeners()
        val context = this
        srlWallPaperList.setOnRefreshListener {
            resetAndLoad()
        }
        // Opens the detail screen with the adapter's whole current list and the tapped position,
        // so the detail screen can page through its neighbours.
        adapter.setOnItemClickListener { baseAdapter, _, position ->
            AnalyticsTracker.track2(CipherStrings.decodeText(""), AnalyticsTracker.buildJson(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                tagTitle.toString()))
            val list = baseAdapter.data as ArrayList<WallPaperBean>
            DetailPresenter.start(context, DetailListSource(list, position),
                pageTag = PageTag.SUBJECT_DETAIL_LIST)
            WallPaperModuleHelper.reportSetWallpaper(4, list[position].id)
        }

        // The adapter's load-more request fetches the page in pageNum, which bindWallPaperList
        // moved forward after the last full page.
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadData()
        }

        listWallPaperListAct.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    AnalyticsTracker.track2(CipherStrings.decodeText(""), AnalyticsTracker.buildJson(
                        CipherStrings.decodeText(""),
                        CipherStrings.decodeText(""),
                        action = CipherStrings.decodeText(""),
                        title = tagTitle.toString()))

                    val gridLayoutManager =
                        listWallPaperListAct.layoutManager as GridLayoutManager
                    // Logs a second event only when the last row is fully visible and load-more
                    // has already reached its End state, that is, the user hit the true bottom.
                    if (gridLayoutManager.findLastCompletelyVisibleItemPosition() == gridLayoutManager.itemCount - 1) {
                        if (adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                            AnalyticsTracker.track2(CipherStrings.decodeText(""), AnalyticsTracker.buildJson(
                                CipherStrings.decodeText(""),
                                CipherStrings.decodeText(""),
                                CipherStrings.decodeText(""),
                                CipherStrings.decodeText(""),
                                tagTitle.toString()))
                        }
                    }
                }
            }
        })
    }

    /**
     * Pull-to-refresh starts disabled and is switched on only while the header is collapsed, so a
     * downward drag on an expanded header moves the header instead of starting a refresh.
     */
    private fun initHeaderBehavior() {
        srlWallPaperList.setEnableRefresh(false)
        val contentParams =
            findViewById<FrameLayout>(R.id.details_head).layoutParams as CoordinatorLayout.LayoutParams
        val topBehavior = contentParams.behavior as HeaderBehavior
        val rvParams =
            findViewById<LinearLayout>(R.id.behavior_content).layoutParams as CoordinatorLayout.LayoutParams
        val rvBehaviorCon = rvParams.behavior as ContentBehavior
        val appResources = applicationContext.resources
        // Negative offset: the header can slide up by at most 192dp.
        topBehavior.setMaxOffset((-appResources.getDimension(R.dimen.pipi_dp_192)).toInt())
        topBehavior.setNestedScrollEnabled(true)
        rvBehaviorCon.setHeaderViewId(R.id.details_head)
        // The content stops 80dp below the top, leaving room for the collapsed title bar.
        rvBehaviorCon.setCollapsedHeight(
            resources.getDimension(R.dimen.pipi_dp_80).toInt()
        )

        topBehavior.setOffsetCallback(object : HeaderBehavior.OffsetCallback {
            override fun onExpanded() {
                tvTitle.visibility = View.VISIBLE
                simple_follow_state.visibility = View.VISIBLE
                srlWallPaperList.setEnableRefresh(false)
            }

            override fun onCollapsed() {
                simple_title.setBackgroundColor(Color.TRANSPARENT)
                tvTitle.visibility = View.GONE
                simple_follow_state.visibility = View.GONE
                srlWallPaperList.setEnableRefresh(true)
            }

            // While the header is dragged toward hiding, the compact title and follow button are
            // removed right away instead of waiting for onCollapsed.
            override fun onDragged(show: Boolean, totalDragDistance: Int, offset: Int) {
                if (!show) {
                    simple_title.setBackgroundColor(Color.TRANSPARENT)
                    tvTitle.visibility = View.GONE
                    simple_follow_state.visibility = View.GONE
                }
            }
        })
        topBehavior.setScrollListener(object : HeaderScrollCallback.ScrollListener {
            override fun onScrollStarted() {

            }

            override fun onScrollReset() {

            }

            // Forwards an upward fling on the header to the grid as a smooth scroll. For example,
            // velocityY -1500 scrolls the list 1500px down.
            override fun onFling(child: View?, target: View?, velocityX: Float, velocityY: Float) {
                if (velocityY < 0) {
                    listWallPaperListAct.smoothScrollBy(0, Math.abs(velocityY).toInt(), AccelerateDecelerateInterpolator())//惯性滚动
                }
            }

            override fun onScrollStopped() {

            }

        })
    }

    /**
     * The follow value is chosen from the button's current label: 2 when it matches the first
     * compared text, otherwise 1.
     */
    @Throws(JSONException::class)
    fun concernClickEvent(v: View) {
        // Rejects a tap within 2000 ms of the last accepted one; for example, taps at t and t+1500
        // show a toast for the second. A rejected tap leaves lastClickTime unchanged, and the
        // first tap always passes because lastClickTime is still 0.
        if (System.currentTimeMillis() - lastClickTime < 2000L && lastClickTime > 0) {
            Toast.makeText(this, CipherStrings.decodeText(""), Toast.LENGTH_SHORT).show()
            return
        }
        lastClickTime = System.currentTimeMillis()
        val follow = CipherStrings.decodeText("") == detailed_follow_state.text
        val afollow = if (follow) 2 else 1
        presenter.loadBaseViewData(listType, afollow)
    }

    /**
     * Works out the new state by comparing the label that is shown now with a fixed text, then
     * redraws both buttons.
     */
    override fun onSubmitSuccess() {
        val isFollowed = CipherStrings.decodeText("") != detailed_follow_state.text
        updateFollowState(isFollowed)
    }

    /**
     * Posts to the UI thread, so it can be called from any thread. It keeps the expanded-header
     * button and the compact-bar button showing the same text and background.
     */
    private fun updateFollowState(isFollowed: Boolean) {
        runOnUiThread {
            if (isFollowed) {
                detailed_follow_state.text = CipherStrings.decodeText("")
                detailed_follow_state.setBackgroundResource(R.drawable.bg_e6e6e6_c16)
                simple_follow_state.text = CipherStrings.decodeText("")
                simple_follow_state.setBackgroundResource(R.drawable.bg_e6e6e6_c16)
            } else {
                detailed_follow_state.text = CipherStrings.decodeText("")
                detailed_follow_state.setBackgroundResource(R.drawable.bg_fae14d_c16)
                simple_follow_state.text = CipherStrings.decodeText("")
                simple_follow_state.setBackgroundResource(R.drawable.bg_fae14d_c16)
            }
        }
    }

    /**
     * Builds the adapter and presenter and registers for EventBus events; onDestroy does the
     * matching unregister.
     */
    override fun initData() {
        super.initData()
        listType = intent.getIntExtra(EXTRA_LIST_TYPE, -1)

        tagTitle = intent.getStringExtra(EXTRA_TITLE)

        // For a missing title, tagTitle.toString() gives the text "null" rather than throwing.
        AnalyticsTracker.track2(CipherStrings.decodeText(""), AnalyticsTracker.buildJson(
            CipherStrings.decodeText(""),
            CipherStrings.decodeText(""),
            action = CipherStrings.decodeText(""),
            title = tagTitle.toString()))
        adapter = WallPaperListAdapter(this, wallPaperList, true, showAd = true)
        adapter.setHeaderAdTag(AdTag.AD_33025)
        adapter.setFeedAdTag(AdTag.AD_33018)
        adapter.loadMoreModule.loadMoreView = AdLoadParams(this, emptyTipText)
        // Starts load-more once the user is within one page's worth of items of the end.
        adapter.loadMoreModule.preLoadNumber = pageSize

        presenter = HomePresenter(this)
        presenter.assignTopicView(this)
        EventBus.getDefault().register(this)
    }

    /**
     * initHeaderBehavior reads the coordinator behaviors set in the layout, so it needs the
     * content view already inflated.
     */
    override fun initView() {
        super.initView()
        tvTitle.text = tagTitle
        srlWallPaperList.setRefreshHeader(ClassicsHeader(this))
        listWallPaperListAct.layoutManager = GridLayoutManager(this, 2)
        listWallPaperListAct.adapter = adapter
        initHeaderBehavior()
    }

    /**
     * 重置数据源再加载
     */
    private fun resetAndLoad() {
        // Restarting at page 1 makes bindWallPaperList replace the list and reset the ad helper
        // instead of appending.
        pageNum = 1
        loadData()
    }

    override fun loadData() {
        super.loadData()
        // Only the first page of the very first load shows the progress bar; firstLoad is cleared
        // at once, so later refreshes don't show it again.
        if (pageNum == 1 && firstLoad) {
            AppManager.showProgressBar(context = this)
            firstLoad = false
        }
        presenter.loadTopicWallpapers(listType, pageNum, pageSize, 0)
    }

    /**
     * Both the refresh header and load-more are stopped, and their exceptions are ignored. pageNum
     * is left unchanged, so the next load-more asks for the same page again.
     */
    override fun onLoadFailed(code: Int) {
        try {
            finishRefreshing()
            adapter.loadMoreModule.loadMoreComplete()
        } catch (e: Exception) {
        }
        // A failure on the first page hides the progress bar and shows the empty view, because no
        // rows exist yet.
        if (pageNum == 1) {
            AppManager.dismissProgressBar(this)
            val emptyView =
                LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null)
            emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = emptyListText
            adapter.setEmptyView(emptyView)
        }
    }

    /**
     * Header fields are set on every page's result, not just the first, so each load-more also
     * redraws the header and the follow state.
     */
    override fun onTopicSelected(topicWallPaper: TopicWallPaperBean) {
        topicWallPaper.wallpaperList?.let {
            bindWallPaperList(it)
        }
        val followPeople = "${topicWallPaper.concernCount}${CipherStrings.decodeText("")}"

        tvTitleName.text = topicWallPaper.tagName
        follow_people.text = followPeople
        details_info.text = topicWallPaper.tagDes

        val context = this

        updateFollowState(topicWallPaper.alreadyConcern)
        runOnUiThread {
            try {
                // Loads the background through a blur transformation with radius 25 and sampling
                // 3; load errors are ignored.
                Glide.with(context).load(topicWallPaper.bgImgUrl)
                    .apply(RequestOptions.bitmapTransform(
                        BlurTransformation(
                            25, 3)
                    )
                    ).into(paper_tag_background)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * pageNum here is still the page that was just requested, since it only moves forward at the
     * end of this method.
     */
    fun bindWallPaperList(list: ArrayList<WallPaperBean>) {
        if (pageNum == 1) {
            AppManager.dismissProgressBar(this)
            finishRefreshing()

            // The helper is reset only when page 1 arrives; later pages pass through insertAds
            // without a reset.
            listDataHelper.reset()
            val newDataList = listDataHelper.insertAds(list) { bean, type ->
                listDataHelper.markAd(bean, type)
            }
            adapter.setList(newDataList)

            // The empty view is set only when page 1 yields no rows even after ads are inserted.
            if (newDataList.size == 0) {
                val emptyView =
                    LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null)
                emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = emptyListText
                adapter.setEmptyView(emptyView)
            }
        } else {
            adapter.addData(listDataHelper.insertAds(list) { bean, type ->
                listDataHelper.markAd(bean, type)
            })
        }

        // Counts the raw server list without ads. With pageSize 26, a page of 26 completes
        // load-more and moves pageNum from 1 to 2; a page of 10 marks the list as ended and keeps
        // pageNum.
        if (list.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            pageNum++
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    /**
     * Errors from finishRefresh are ignored, so callers can run it whether or not a refresh is in
     * progress.
     */
    private fun finishRefreshing() {
        try {
            srlWallPaperList.finishRefresh()
        } catch (ingore: Exception) {
        }
    }

    private val emptyListText: String
        get() = CipherStrings.decodeText("")

    private val emptyTipText: String
        get() = CipherStrings.decodeText("")

    /**
     * Runs on the main thread. Only the first row whose id matches is changed; with no match
     * nothing happens. Each event changes exactly one counter by one and sets the matching flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallPaperEvent) {
        (adapter.data as ArrayList<WallPaperBean>)
            .firstOrNull { it.id == event.getWallPaperId() }
            ?.let {
                if (event.isCollect()) {
                    it.collectNum++
                    it.collectStatus = true
                } else if (event.isLike()) {
                    it.likeNum++
                    it.likeStatus = true
                } else if (event.isCancelCollect()) {
                    it.collectNum--
                    it.collectStatus = false
                } else if (event.isCancelLike()) {
                    it.likeNum--
                    it.likeStatus = false
                }
                Tag.logAndToast(CipherStrings.decodeText("") + it)
            }
    }

    /**
     * Unregisters the EventBus subscription made in initData.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

}
