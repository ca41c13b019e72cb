/*
 * Shows one category's wallpapers as a paged two-column grid, can put a horizontal row of feature
 * shortcuts above it, and sends taps on items, shortcuts and fixed entry buttons to other screens
 * after logging an analytics event. It is configured with withCategory and withTabType, then
 * initData builds the adapter and presenter, initView attaches the grid layout manager and
 * adapter, and bindListeners wires pull-to-refresh, scrolling and back-to-top. lazyLoad asks
 * HomePresenter for page 1, and the presenter answers through onWallPaperListLoaded or
 * onLoadFailed, which move pageIndex and the load-more state. An EventBus subscription changes
 * like and collect counters on beans already in the list. pageIndex, pageSize, the scroll counters
 * and the handler are shared between these callbacks.
 */
package com.dalritro.pipi.wallpaper.home.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.drake.brv.utils.divider
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup
import com.drake.net.utils.scopeNetLife
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.avatar.AvatarAct
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.custom.SearchGuideDialog
import com.dalritro.pipi.wallpaper.charge_theme.list.ChargeThemeListActivity
import com.dalritro.pipi.wallpaper.decorate.DecorateActivity
import com.dalritro.pipi.wallpaper.desktop.DesktopIslandMainActivity
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.HorizontalScrollRecyclerView
import com.dalritro.pipi.wallpaper.home.act.HotSubjectWallpaperListAct
import com.dalritro.pipi.wallpaper.home.act.WallPaperListByTagActivity
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.HomeDayRecommendInfo
import com.dalritro.pipi.wallpaper.home.bean.HomeFeatureBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.lock.TextLockMainActivity
import com.dalritro.pipi.wallpaper.pet.PetAct
import com.dalritro.pipi.wallpaper.qrcode.list.QRCodeWpListActivity
import com.dalritro.pipi.wallpaper.recommend.day.DayRecommendActivity
import com.dalritro.pipi.wallpaper.sound.SoundActivity
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperBean
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperDetailAct
import com.dalritro.pipi.wallpaper.transparent.TransparentActivity
import com.dalritro.pipi.wallpaper.video_community.VideoCommunityListAct
import com.dalritro.pipi.wallpaper.web.WebViewActivity
import java.util.ArrayList
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AnalyticsTracker
import unnamed.CipherStrings
import unnamed.ChannelInfo
import unnamed.DecorateDataListener
import unnamed.DetailListSource
import unnamed.HomeTabView
import unnamed.RecyclerViewHelper
import unnamed.WallPaperEvent

/**
 * 文件描述：首页模块的fragment
 */
class WallpaperListFragment : BaseFragment(), HomeTabView {

    /**
     * Created in initData; onMessageEvent, initView, the load callbacks and the listeners all read
     * it, so each relies on initData having run first.
     */
    lateinit var adapter: WallPaperListAdapter
    /**
     * One-shot flag for refreshListDelayed: it starts true, and resetAndLoadFinish sets it to
     * false after the first delayed redraw, so later first-page loads of this instance schedule no
     * redraw.
     */
    private var needRefresh = true
    var scrollOffset = 0
    /**
     * Running sum of every vertical scroll delta reported to the list's scroll listener; the
     * back-to-top button resets it to 0 when it jumps the list to the top.
     */
    var totalScrollY = 0
    var scrollDistance = 0
    /**
     * Measured height of rootView, read in a post after layout; it stays 0 until then, so before
     * measuring the back-to-top button shows as soon as totalScrollY is above 0.
     */
    var headerHeight = 0
    /**
     * Category this tab lists; when null, loadPage sends no request and initAdapterHeader adds no
     * feature row.
     */
    var category: CategoryBean? = null

    /**
     * Chooses the adapter style and the tag value sent with most analytics events; the tag
     * expressions only tell 0 and 1 apart and treat any other value alike.
     */
    var tabType = 0
    lateinit var presenter: HomePresenter

    /**
     * Backing list handed to the adapter when it is created; later pages reach the adapter through
     * setNewInstance and addData.
     */
    private val wallPaperList = ArrayList<WallPaperBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered for the whole fragment instance, not just its view, and unregistered in
        // onDestroy, so events can arrive while the view is gone.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(yc: WallPaperEvent) {
        // The cast takes the adapter's data as a list of WallPaperBean and walks it in display
        // order.
        for (item in adapter.data as ArrayList<WallPaperBean>) {
            if (item.id != yc.wallpaperId) {
                continue
            }
            if (yc.isCollected) {
                item.collectNum+=1
                item.collectStatus = true
            } else if (yc.isLiked) {
                item.likeNum += 1
                item.likeStatus = true
            } else if (yc.isUncollected){
                item.collectNum -=1
                item.collectStatus = false
            } else if (yc.isUnliked) {
                item.likeNum -=1
                item.likeStatus = false
            }
            Tag.logAndToast(CipherStrings.decodeText("") + item)
            break
        }
    }

    /**
     * One-based page number for the next request; refresh sets it to 1, and onWallPaperListLoaded
     * increments it only when a full page arrives.
     */
    var pageIndex = 1
    /**
     * Items asked for per request; it also acts as the full-page threshold in
     * onWallPaperListLoaded and as the adapter's preLoadNumber.
     */
    var pageSize = 26

    /**
     * Kept across pages so each page's ad insertion continues from the previous one; it is reset
     * only when page 1 arrives.
     */
    val listDataHelper = ListDataHelper()
    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_home_tab
    }

    /**
     * Builder-style setter that returns this for chaining. A category with defaultShow true gets
     * pages of 10; any other category, or null, gets pages of 26. It must be called before
     * initData, which copies pageSize into preLoadNumber.
     */
    fun withCategory(bean: CategoryBean?): WallpaperListFragment {
        category = bean
        pageSize = if (bean?.defaultShow == true) 10 else 26
        return this
    }

    /**
     * Builder-style setter; it must run before initData, because the adapter style is fixed from
     * tabType when the adapter is created.
     */
    fun withTabType(type: Int): WallpaperListFragment {
        tabType = type
        return this
    }

    /**
     * Gives each fixed entry on the tab's header a click handler that first records an analytics
     * event and then opens its screen, and hides the bell container on certain channels. Entries
     * that pass a tag choose it from tabType: one value for 0, another for 1, and a blank for
     * anything else.
     */
    private fun bindClickListeners(view: View) {
        view.findViewById<View>(R.id.rlSound).setOnClickListener {
            AnalyticsTracker.track2(
                CipherStrings.decodeText(""),
                AnalyticsTracker.buildJson(
                    tabName = CipherStrings.decodeText(""),
                    from = CipherStrings.decodeText(""),
                    actionName = CipherStrings.decodeText(""),
                    actionType = CipherStrings.decodeText(""),
                    tag = if (tabType==0) CipherStrings.decodeText("") else if (tabType==1) CipherStrings.decodeText("") else ""
                )
            )
        }
        // Each handler below follows the same two steps, logging first and starting the activity
        // second, so the event is recorded even if the screen fails to open.
        view.findViewById<ImageView>(R.id.imgHomeTextLock).setOnClickListener {
            AnalyticsTracker.track2(
                CipherStrings.decodeText(""),
                AnalyticsTracker.buildJson(
                    tabName = CipherStrings.decodeText(""),
                    from = CipherStrings.decodeText(""),
                    actionName = CipherStrings.decodeText(""),
                    actionType = CipherStrings.decodeText(""),
                    tag = if (tabType==0) CipherStrings.decodeText("") else if (tabType==1) CipherStrings.decodeText("") else ""
                )
            )
            startActivity(Intent(requireContext(), TextLockMainActivity::class.java))
        }
        view.findViewById<ImageView>(R.id.imgHomeDesktopIsland).setOnClickListener {
            AnalyticsTracker.track2(
                CipherStrings.decodeText(""),
                AnalyticsTracker.buildJson(
                    tabName = CipherStrings.decodeText(""),
                    from = CipherStrings.decodeText(""),
                    actionName = CipherStrings.decodeText(""),
                    actionType = CipherStrings.decodeText("")
                )
            )
            DesktopIslandMainActivity.startDefault(requireContext())
        }
        view.findViewById<ImageView>(R.id.imgHomeBell).setOnClickListener {
            AnalyticsTracker.track2(
                CipherStrings.decodeText(""),
                AnalyticsTracker.buildJson(
                    tabName = CipherStrings.decodeText(""),
                    from = CipherStrings.decodeText(""),
                    actionName = CipherStrings.decodeText(""),
                    actionType = CipherStrings.decodeText(""),
                    tag = if (tabType==0) CipherStrings.decodeText("") else if (tabType==1) CipherStrings.decodeText("") else ""
                )
            )
            WebViewActivity.openVideoRingtone(requireContext())
        }
        // the bell entry is hidden on some channels
        if (ChannelInfo.getChannel() == CipherStrings.decodeText("")
            || ChannelInfo.getChannel() == CipherStrings.decodeText("")) {
            view.findViewById<RelativeLayout>(R.id.rl_bell).visibility = View.GONE
        }
        view.findViewById<ImageView>(R.id.imgHomeVideoCommunity).setOnClickListener {
            AnalyticsTracker.track2(
                CipherStrings.decodeText(""),
                AnalyticsTracker.buildJson(
                    tabName = CipherStrings.decodeText(""),
                    from = CipherStrings.decodeText(""),
                    actionName = CipherStrings.decodeText(""),
                    actionType = CipherStrings.decodeText("")
                )
            )
            startActivity(Intent(requireContext(), VideoCommunityListAct::class.java))
        }
        view.findViewById<ImageView>(R.id.imgHomeTransparent).setOnClickListener {
            AnalyticsTracker.track2(
                CipherStrings.decodeText(""),
                AnalyticsTracker.buildJson(
                    tabName = CipherStrings.decodeText(""),
                    from = CipherStrings.decodeText(""),
                    actionName = CipherStrings.decodeText(""),
                    actionType = CipherStrings.decodeText(""),
                    tag = if (tabType==0) CipherStrings.decodeText("") else if (tabType==1) CipherStrings.decodeText("") else ""
                )
            )
            startActivity(Intent(requireContext(), TransparentActivity::class.java))
        }
        view.findViewById<ImageView>(R.id.imgHomeDecorate).setOnClickListener {
            AnalyticsTracker.track2(
                CipherStrings.decodeText(""),
                AnalyticsTracker.buildJson(
                    tabName = CipherStrings.decodeText(""),
                    from = CipherStrings.decodeText(""),
                    actionName = CipherStrings.decodeText(""),
                    actionType = CipherStrings.decodeText(""),
                    tag = if (tabType==0) CipherStrings.decodeText("") else if (tabType==1) CipherStrings.decodeText("") else ""
                )
            )
            startActivity(Intent(requireContext(), DecorateActivity::class.java))
        }
        view.findViewById<ImageView>(R.id.imgHomePet).setOnClickListener {
            AnalyticsTracker.track2(
                CipherStrings.decodeText(""),
                AnalyticsTracker.buildJson(
                    tabName = CipherStrings.decodeText(""),
                    from = CipherStrings.decodeText(""),
                    actionName = CipherStrings.decodeText(""),
                    actionType = CipherStrings.decodeText(""),
                    tag = if (tabType==0) CipherStrings.decodeText("") else if (tabType==1) CipherStrings.decodeText("") else ""
                )
            )
            startActivity(Intent(requireContext(), PetAct::class.java))
        }
        view.findViewById<ImageView>(R.id.imgHomeSubject).setOnClickListener {
            AnalyticsTracker.track2(
                CipherStrings.decodeText(""),
                AnalyticsTracker.buildJson(
                    tabName = CipherStrings.decodeText(""),
                    from = CipherStrings.decodeText(""),
                    actionName = CipherStrings.decodeText(""),
                    actionType = CipherStrings.decodeText(""),
                    tag = if (tabType==0) CipherStrings.decodeText("") else if (tabType==1) CipherStrings.decodeText("") else ""
                )
            )
            startActivity(Intent(requireContext(), HotSubjectWallpaperListAct::class.java))
        }
        view.findViewById<ImageView>(R.id.imgHomeAvatar).setOnClickListener {
            AnalyticsTracker.track2(
                CipherStrings.decodeText(""),
                AnalyticsTracker.buildJson(
                    tabName = CipherStrings.decodeText(""),
                    from = CipherStrings.decodeText(""),
                    actionName = CipherStrings.decodeText(""),
                    actionType = CipherStrings.decodeText(""),
                    tag = if (tabType==0) CipherStrings.decodeText("") else if (tabType==1) CipherStrings.decodeText("") else ""
                )
            )
            startActivity(Intent(requireContext(), AvatarAct::class.java))
        }
        view.findViewById<ImageView>(R.id.imgHomeRecommend).setOnClickListener {
            AnalyticsTracker.track2(
                CipherStrings.decodeText(""),
                AnalyticsTracker.buildJson(
                    tabName = CipherStrings.decodeText(""),
                    from = CipherStrings.decodeText(""),
                    actionName = CipherStrings.decodeText(""),
                    actionType = CipherStrings.decodeText(""),
                    tag = if (tabType==0) CipherStrings.decodeText("") else if (tabType==1) CipherStrings.decodeText("") else ""
                )
            )
            DayRecommendActivity.start(requireContext())
        }
        view.findViewById<ImageView>(R.id.imgHomeQRCode).setOnClickListener {
            AnalyticsTracker.track2(
                CipherStrings.decodeText(""),
                AnalyticsTracker.buildJson(
                    tabName = CipherStrings.decodeText(""),
                    from = CipherStrings.decodeText(""),
                    actionName = CipherStrings.decodeText(""),
                    actionType = CipherStrings.decodeText("")
                )
            )
            QRCodeWpListActivity.start(requireContext())
        }
        view.findViewById<RelativeLayout>(R.id.rlChargeTheme).setOnClickListener {
            AnalyticsTracker.track2(
                CipherStrings.decodeText(""),
                AnalyticsTracker.buildJson(
                    tabName = CipherStrings.decodeText(""),
                    from = CipherStrings.decodeText(""),
                    actionName = CipherStrings.decodeText(""),
                    actionType = CipherStrings.decodeText("")
                )
            )
            ChargeThemeListActivity.start(requireContext())
        }
    }

    /**
     * Builds the list adapter around wallPaperList with style set to tabType, chooses header and
     * feed ad tags by that style, installs the load-more view, and makes load-more fire when
     * pageSize items remain. It then asks for the feature header and creates the presenter. The
     * header request uses viewLifecycleOwner, so this must run while the fragment has a view.
     */
    override fun initData() {
        super.initData()
        adapter = WallPaperListAdapter(
            requireActivity(),
            wallPaperList,
            style = tabType
        )
        // Style 1 takes one pair of ad tags, and every other style takes the default pair.
        adapter.setHeaderAdTag(if (adapter.style == 1) AdTag.AD_33009 else AdTag.AD_33001)
        adapter.setFeedAdTag(if (adapter.style == 1) AdTag.AD_33010 else AdTag.AD_33002)
        adapter.loadMoreModule.loadMoreView = DecorateDataListener(requireContext())
        // With pageSize 26, load-more is asked for when the last 26 items come near the bottom,
        // which is about one page ahead.
        adapter.loadMoreModule.preLoadNumber = pageSize
        initAdapterHeader()
        presenter = HomePresenter(this)
        // Posting waits until the root has been laid out, so height is measured and not still 0.
        view?.findViewById<ConstraintLayout>(R.id.rootView)?.post {
            headerHeight = view?.findViewById<ConstraintLayout>(R.id.rootView)?.height ?: 0
        }
    }

    /**
     * Runs only for categories with defaultShow true. It fetches the feature list inside a
     * coroutine tied to the view's lifecycle and a network scope, then builds the header row from
     * the result.
     */
    private fun initAdapterHeader() {
        if (category?.defaultShow != true) {
            return
        }
        context?.let { ctx ->
            viewLifecycleOwner.lifecycleScope.launch {
                scopeNetLife {
                    initHeadListView(ctx, presenter.loadHomeFeatureList())
                }
            }
        }
    }

    /**
     * Inflates a horizontal list, binds one item layout per HomeFeatureBean with a click on each
     * card's root, and adds the row as a header above the grid. After it is added, exposure events
     * go out for feature types 1, 7 and 13 only, and they are counted from the unfiltered list.
     */
    fun initHeadListView(context: Context, list: List<HomeFeatureBean>) {
        val headView = LayoutInflater.from(context)
            .inflate(R.layout.layout_home_feature_list, null) as HorizontalScrollRecyclerView
        // Horizontal linear layout with a divider between cards; setup returns the adapter whose
        // models are set below.
        val featureAdapter = headView.linear(RecyclerView.HORIZONTAL).divider {
            setDivider(10, true)
        }.setup {
            addType<HomeFeatureBean>(R.layout.layout_item_home_feature)
            // getModel gives the bean bound at the tapped position, and onFeatureClick chooses the
            // screen from its featureType.
            onClick(R.id.csl_feature_root) {
                onFeatureClick(getModel())
            }
            onBind {
            }
        }
        // the transparent wallpaper entry (feature type 3) may be hidden
        val featureList = if (!AppManager.shouldHideTransparent()) {
            list
        } else {
            list.filter { it.featureType != 3 }
        }
        // Filtering happens before models are set, so a hidden type 3 entry never shows and can't
        // be tapped.
        featureAdapter.models = featureList
        // The header is added after its models are set, and notifyDataSetChanged redraws the grid
        // so header positions move every item down.
        adapter.addHeaderView(headView)
        adapter.notifyDataSetChanged()
        for (bean in list) {
            when (bean.featureType) {
                1 -> AnalyticsTracker.track2(
                    CipherStrings.decodeText(""),
                    AnalyticsTracker.buildJson(
                        tabName = CipherStrings.decodeText(""),
                        from = CipherStrings.decodeText(""),
                        actionName = CipherStrings.decodeText(""),
                        actionType = CipherStrings.decodeText("")
                    )
                )
                7 -> AnalyticsTracker.track2(
                    CipherStrings.decodeText(""),
                    AnalyticsTracker.buildJson(
                        tabName = CipherStrings.decodeText(""),
                        from = CipherStrings.decodeText(""),
                        actionName = CipherStrings.decodeText(""),
                        actionType = CipherStrings.decodeText("")
                    )
                )
                13 -> AnalyticsTracker.track2(
                    CipherStrings.decodeText(""),
                    AnalyticsTracker.buildJson(
                        tabName = CipherStrings.decodeText(""),
                        from = CipherStrings.decodeText(""),
                        actionName = CipherStrings.decodeText(""),
                        actionType = CipherStrings.decodeText("")
                    )
                )
            }
        }
    }

    /**
     * Returns at once when the fragment is detached. Otherwise it matches featureType 1 to 13 to
     * one screen each, logging an event before starting it. For example, type 11 logs and opens
     * the desktop island screen, and type 13 opens the sound screen. Unknown types do nothing.
     */
    fun onFeatureClick(bean: HomeFeatureBean) {
        val context = getContext() ?: return
        when (bean.featureType) {
            1 -> {
                AnalyticsTracker.track2(
                    CipherStrings.decodeText(""),
                    AnalyticsTracker.buildJson(
                        tabName = CipherStrings.decodeText(""),
                        from = CipherStrings.decodeText(""),
                        actionName = CipherStrings.decodeText(""),
                        actionType = CipherStrings.decodeText("")
                    )
                )
                ChargeThemeListActivity.start(context)
            }
            2 -> {
                AnalyticsTracker.track2(
                    CipherStrings.decodeText(""),
                    AnalyticsTracker.buildJson(
                        tabName = CipherStrings.decodeText(""),
                        from = CipherStrings.decodeText(""),
                        actionName = CipherStrings.decodeText(""),
                        actionType = CipherStrings.decodeText(""),
                        tag = if (tabType==0) CipherStrings.decodeText("") else if (tabType==1) CipherStrings.decodeText("") else ""
                    )
                )
                startActivity(Intent(context, TextLockMainActivity::class.java))
            }
            3 -> {
                AnalyticsTracker.track2(
                    CipherStrings.decodeText(""),
                    AnalyticsTracker.buildJson(
                        tabName = CipherStrings.decodeText(""),
                        from = CipherStrings.decodeText(""),
                        actionName = CipherStrings.decodeText(""),
                        actionType = CipherStrings.decodeText(""),
                        tag = if (tabType==0) CipherStrings.decodeText("") else if (tabType==1) CipherStrings.decodeText("") else ""
                    )
                )
                startActivity(Intent(context, TransparentActivity::class.java))
            }
            4 -> {
                AnalyticsTracker.track2(
                    CipherStrings.decodeText(""),
                    AnalyticsTracker.buildJson(
                        tabName = CipherStrings.decodeText(""),
                        from = CipherStrings.decodeText(""),
                        actionName = CipherStrings.decodeText(""),
                        actionType = CipherStrings.decodeText(""),
                        tag = if (tabType==0) CipherStrings.decodeText("") else if (tabType==1) CipherStrings.decodeText("") else ""
                    )
                )
                WebViewActivity.openVideoRingtone(context)
            }
            5 -> {
                AnalyticsTracker.track2(
                    CipherStrings.decodeText(""),
                    AnalyticsTracker.buildJson(
                        tabName = CipherStrings.decodeText(""),
                        from = CipherStrings.decodeText(""),
                        actionName = CipherStrings.decodeText(""),
                        actionType = CipherStrings.decodeText("")
                    )
                )
                startActivity(Intent(context, VideoCommunityListAct::class.java))
            }
            6 -> {
                AnalyticsTracker.track2(
                    CipherStrings.decodeText(""),
                    AnalyticsTracker.buildJson(
                        tabName = CipherStrings.decodeText(""),
                        from = CipherStrings.decodeText(""),
                        actionName = CipherStrings.decodeText(""),
                        actionType = CipherStrings.decodeText(""),
                        tag = if (tabType==0) CipherStrings.decodeText("") else if (tabType==1) CipherStrings.decodeText("") else ""
                    )
                )
                startActivity(Intent(context, HotSubjectWallpaperListAct::class.java))
            }
            7 -> {
                AnalyticsTracker.track2(
                    CipherStrings.decodeText(""),
                    AnalyticsTracker.buildJson(
                        tabName = CipherStrings.decodeText(""),
                        from = CipherStrings.decodeText(""),
                        actionName = CipherStrings.decodeText(""),
                        actionType = CipherStrings.decodeText("")
                    )
                )
                QRCodeWpListActivity.start(context)
            }
            8 -> {
                AnalyticsTracker.track2(
                    CipherStrings.decodeText(""),
                    AnalyticsTracker.buildJson(
                        tabName = CipherStrings.decodeText(""),
                        from = CipherStrings.decodeText(""),
                        actionName = CipherStrings.decodeText(""),
                        actionType = CipherStrings.decodeText(""),
                        tag = if (tabType==0) CipherStrings.decodeText("") else if (tabType==1) CipherStrings.decodeText("") else ""
                    )
                )
                startActivity(Intent(context, AvatarAct::class.java))
            }
            9 -> {
                AnalyticsTracker.track2(
                    CipherStrings.decodeText(""),
                    AnalyticsTracker.buildJson(
                        tabName = CipherStrings.decodeText(""),
                        from = CipherStrings.decodeText(""),
                        actionName = CipherStrings.decodeText(""),
                        actionType = CipherStrings.decodeText(""),
                        tag = if (tabType==0) CipherStrings.decodeText("") else if (tabType==1) CipherStrings.decodeText("") else ""
                    )
                )
                startActivity(Intent(context, DecorateActivity::class.java))
            }
            10 -> {
                AnalyticsTracker.track2(
                    CipherStrings.decodeText(""),
                    AnalyticsTracker.buildJson(
                        tabName = CipherStrings.decodeText(""),
                        from = CipherStrings.decodeText(""),
                        actionName = CipherStrings.decodeText(""),
                        actionType = CipherStrings.decodeText(""),
                        tag = if (tabType==0) CipherStrings.decodeText("") else if (tabType==1) CipherStrings.decodeText("") else ""
                    )
                )
                startActivity(Intent(context, PetAct::class.java))
            }
            11 -> {
                AnalyticsTracker.track2(
                    CipherStrings.decodeText(""),
                    AnalyticsTracker.buildJson(
                        tabName = CipherStrings.decodeText(""),
                        from = CipherStrings.decodeText(""),
                        actionName = CipherStrings.decodeText(""),
                        actionType = CipherStrings.decodeText("")
                    )
                )
                DesktopIslandMainActivity.startDefault(context)
            }
            12 -> {
                AnalyticsTracker.track2(
                    CipherStrings.decodeText(""),
                    AnalyticsTracker.buildJson(
                        tabName = CipherStrings.decodeText(""),
                        from = CipherStrings.decodeText(""),
                        actionName = CipherStrings.decodeText(""),
                        actionType = CipherStrings.decodeText(""),
                        tag = if (tabType==0) CipherStrings.decodeText("") else if (tabType==1) CipherStrings.decodeText("") else ""
                    )
                )
                DayRecommendActivity.start(requireContext())
            }
            13 -> {
                AnalyticsTracker.track2(
                    CipherStrings.decodeText(""),
                    AnalyticsTracker.buildJson(
                        tabName = CipherStrings.decodeText(""),
                        from = CipherStrings.decodeText(""),
                        actionName = CipherStrings.decodeText(""),
                        actionType = CipherStrings.decodeText(""),
                        tag = if (tabType==0) CipherStrings.decodeText("") else if (tabType==1) CipherStrings.decodeText("") else ""
                    )
                )
                SoundActivity.start(context)
            }
            else -> {
            }
        }
    }

    /**
     * Redraws every row; an exception thrown while notifying is caught and ignored.
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun refreshAdapter() {
        super.refreshAdapter()
        try {
            adapter?.notifyDataSetChanged()
        }catch (e:Exception){

        }
    }
    /**
     * The presenter's success callback. Page 1 stops the pull-to-refresh animation, resets the ad
     * helper, replaces the adapter data and, for an empty result, sets the empty view first; later
     * pages are added after the current data. Both paths insert ads through listDataHelper.
     */
    override fun onWallPaperListLoaded(list: ArrayList<WallPaperBean>) {
        if (pageIndex == 1) {
            finishRefreshing()
            listDataHelper.reset()
            val newList = listDataHelper
                .changeData2AdList(list, listDataHelper::addAd) {}
            // The empty check uses the raw result, not the list with ads inserted.
            if (list.size == 0) {
                try {
                    val emptyVIew = LayoutInflater.from(requireContext())
                        .inflate(R.layout.layout_empty_for_wallpaper_list, null)
                    emptyVIew.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = CipherStrings.decodeText("")
                    adapter.setEmptyView(emptyVIew)
                }catch (e:Exception){

                }
            }
            // Replaces all data, which also drops a previous load-more end state along with the
            // old items.
            adapter.setNewInstance(newList)
            // Only the default category's style-0 tab schedules the delayed redraw.
            if (isDefaultRecommendTab()) {
                refreshListDelayed()
            }
        } else {
            adapter.addData(
                listDataHelper
                    .changeData2AdList(list, listDataHelper::addAd) {}
            )
        }

        // The full-page test uses the raw result size. With pageSize 26: page 1 returns 26, so
        // load-more stays on and pageIndex becomes 2; page 2 returns 12, so loadMoreEnd is called
        // and pageIndex stays 2.
        if (list.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            pageIndex++
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    /**
     * True only when the category is shown by default and tabType is 0.
     */
    private fun isDefaultRecommendTab(): Boolean {
        return category?.defaultShow == true && tabType == 0
    }

    // after the first page of the default tab, redraw the list once after a short delay
    private fun refreshListDelayed() {
        // Drops anything pending on the handler first, so repeated first-page loads within two
        // seconds leave only the newest redraw queued.
        handler.removeCallbacksAndMessages(null)
        if (needRefresh) {
            // After 2000 ms the redraw is posted again onto the RecyclerView's own queue so it
            // runs after any pending layout; if the view is gone, view is null and nothing runs.
            handler.postDelayed({
                view?.findViewById<RecyclerView>(R.id.listHomeTab)?.post {
                    resetAndLoadFinish()
                }
            }, 2000L)
        }
    }

    /**
     * Clears needRefresh before redrawing, so the delayed redraw happens at most once per fragment
     * instance.
     */
    private fun resetAndLoadFinish() {
        needRefresh = false
        adapter.notifyDataSetChanged()
    }

    /**
     * requireView throws when there is no view, and the catch turns that into a no-op.
     */
    private fun finishRefreshing() {
        try {
            requireView().findViewById<SmartRefreshLayout>(R.id.srlHomeTab).finishRefresh()
        } catch (e: Exception) {
        }
    }

    /**
     * Going back to page 1 is what makes onWallPaperListLoaded take its replace-all branch.
     */
    private fun refresh() {
        pageIndex = 1
        loadPage()
    }

    /**
     * Sends the current pageIndex; load-more calls this after a full page has already moved
     * pageIndex forward, so it fetches the next page.
     */
    private fun loadPage() {
        category?.let {
            presenter.loadHomeTabList(it.id, pageIndex, pageSize, tabType, category?.name)
        }
    }

    /**
     * The first data load of the tab is a refresh, so it starts at page 1.
     */
    override fun lazyLoad() {
        super.lazyLoad()
        refresh()
    }

    override fun onDayRecommendLoaded(res: HomeDayRecommendInfo) {
        //今日推荐数据加载
    }

    /**
     * Logs the failure with the category name; a null category gives the text "null" through
     * toString. It then stops the refresh animation and marks load-more complete, so the user can
     * pull or scroll again. pageIndex is unchanged, so a retry asks for the same page.
     */
    override fun onLoadFailed(errCode: Int) {
        AnalyticsTracker.track2(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildJson(
                tabName = CipherStrings.decodeText(""),
                from = CipherStrings.decodeText(""),
                actionName = CipherStrings.decodeText(""),
                actionType = CipherStrings.decodeText(""),
                tabTaskName = category?.name.toString(),
                tag = if (tabType==0) CipherStrings.decodeText("") else if (tabType==1) CipherStrings.decodeText("") else ""
            )
        )
        try {
            finishRefreshing()
            // loadMoreComplete and not loadMoreEnd, so the list still offers more pages after an
            // error.
            adapter.loadMoreModule.loadMoreComplete()
        }catch (e:Exception){

        }
    }

    /**
     * Ignores taps on the same view within 1000 ms, then acts on the tapped item's type. Types 0
     * to 2 open the detail screen with a list of only those types; 5 opens day recommend; 6 opens
     * the tag list with the item's id and tagName as extras; 11 opens the touch wallpaper detail;
     * 12 opens the QR code list. Other types do nothing.
     */
    private fun onWallpaperItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (!DebouncingUtils.isValid(view, 1000L)) {
            return
        }
        val list = adapter.data as ArrayList<WallPaperBean>
        // position comes from the adapter's item click callback and indexes the same data list, so
        // it counts from the first data item.
        val bean = list[position]
        when (bean.type) {
            0, 1, 2 -> {
                // Built before the detail screen opens, so the screen gets the filtered list and
                // the clicked item's index within it.
                val source = buildDetailSource(list, position)
                AnalyticsTracker.track2(
                    CipherStrings.decodeText(""),
                    AnalyticsTracker.buildJson(
                        tabName = CipherStrings.decodeText(""),
                        from = CipherStrings.decodeText(""),
                        actionName = CipherStrings.decodeText(""),
                        actionType = CipherStrings.decodeText(""),
                        tabTaskName = category?.name ?: "",
                        itemId = bean.id.toString(),
                        tag = if (tabType==0) CipherStrings.decodeText("") else if (tabType==1) CipherStrings.decodeText("") else ""
                    )
                )
                DetailPresenter.start(
                    requireContext(),
                    source,
                    pageTag = PageTag.MAIN,
                    category = category,
                )
                WallPaperModuleHelper.reportSetWallpaper(4, list[position].id)
            }
            5 -> {
                AnalyticsTracker.track2(
                    CipherStrings.decodeText(""),
                    AnalyticsTracker.buildJson(
                        tabName = CipherStrings.decodeText(""),
                        from = CipherStrings.decodeText(""),
                        actionName = CipherStrings.decodeText(""),
                        actionType = CipherStrings.decodeText("")
                    )
                )
                DayRecommendActivity.start(requireContext())
            }
            6 -> {
                AnalyticsTracker.track2(
                    CipherStrings.decodeText(""),
                    AnalyticsTracker.buildJson(
                        tabName = CipherStrings.decodeText(""),
                        from = CipherStrings.decodeText(""),
                        actionName = CipherStrings.decodeText(""),
                        actionType = CipherStrings.decodeText(""),
                        tabTaskName = bean.tagName.toString(),
                        tag = if (tabType==0) CipherStrings.decodeText("") else if (tabType==1) CipherStrings.decodeText("") else ""
                    )
                )
                val intent = Intent(requireContext(), WallPaperListByTagActivity::class.java)
                intent.putExtra(CipherStrings.decodeText(""), bean.id)
                intent.putExtra(CipherStrings.decodeText(""), bean.tagName)
                startActivity(intent)
            }
            11 -> {
                // The touch detail screen takes its own bean type, so the id is copied as a string
                // together with name, preview image and image group.
                val touchBean = TouchWallpaperBean()
                touchBean.id = bean.id.toString()
                touchBean.wallpaperName = bean.wallpaperName
                touchBean.previewImage = bean.previewImage
                touchBean.imageGroup = bean.imageGroup
                TouchWallpaperDetailAct.start(requireContext(), touchBean, true, PageTag.HOME_DYNAMIC_TAB)
            }
            12 -> {
                AnalyticsTracker.track2(
                    CipherStrings.decodeText(""),
                    AnalyticsTracker.buildJson(
                        tabName = CipherStrings.decodeText(""),
                        from = CipherStrings.decodeText(""),
                        actionName = CipherStrings.decodeText(""),
                        actionType = CipherStrings.decodeText("")
                    )
                )
                QRCodeWpListActivity.start(requireContext())
            }
        }
    }

    // keeps only the wallpaper items and finds the clicked one's position among them
    private fun buildDetailSource(list: ArrayList<WallPaperBean>, position: Int): DetailListSource {
        // Marks the clicked bean, filters the list down to types 0, 1 and 2, takes the index of
        // the first marked item, then clears the mark. Example: items [type 0, type 6, type 0
        // clicked, type 9] at position 2 give a two-item list and index 1. If no item is marked,
        // index stays 0.
        val bean = list[position]
        bean.isClick = true
        val detailList = ArrayList<WallPaperBean>()
        for (item in list) {
            if (item.type == 0 || item.type == 1 || item.type == 2) {
                detailList.add(item)
            }
        }
        var index = 0
        for (i in detailList.indices) {
            if (detailList[i].isClick) {
                index = i
                break
            }
        }
        // Clearing the flag keeps the next click from matching this bean.
        bean.isClick = false
        return DetailListSource(detailList, index)
    }

    /**
     * The item click goes to onWallpaperItemClick, and load-more fetches the page pageIndex points
     * at.
     */
    override fun bindAdapterListeners() {
        super.bindAdapterListeners()
        this.adapter.setOnItemClickListener { adapter, view, position ->
            onWallpaperItemClick(adapter, view, position)
        }
        this.adapter.loadMoreModule.setOnLoadMoreListener {
            loadPage()
        }
    }

    /**
     * Sets up the fixed entry buttons, pull-to-refresh, shared list setup, the scroll listener and
     * the back-to-top button. Because it uses requireView, it must run while the view exists.
     */
    override fun bindListeners() {
        super.bindListeners()
        bindClickListeners(requireView())
        requireView().findViewById<SmartRefreshLayout>(R.id.srlHomeTab)
            .setOnRefreshListener {
                refresh()
            }
        RecyclerViewHelper.setup(requireView().findViewById<RecyclerView>(R.id.listHomeTab))

        requireView().findViewById<RecyclerView>(R.id.listHomeTab).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // totalScrollY and scrollDistance both add each dy, so scrolling up reduces them.
                totalScrollY += dy
                scrollDistance += dy
                // The button shows past twice the root's height: with headerHeight 800 it appears
                // once the list has scrolled more than 1600 px down, and hides again below that.
                if (totalScrollY>headerHeight*2) {
                    view?.findViewById<ImageView>(R.id.imgHomeListTop)?.visibility = View.VISIBLE
                }else{
                    view?.findViewById<ImageView>(R.id.imgHomeListTop)?.visibility = View.GONE

                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Each time scrolling stops an event is logged; then the list is checked for its
                // last item being fully visible.
                if (newState==RecyclerView.SCROLL_STATE_IDLE){
                    AnalyticsTracker.track2(
                        CipherStrings.decodeText(""),
                        AnalyticsTracker.buildJson(
                            tabName = CipherStrings.decodeText(""),
                            from = CipherStrings.decodeText(""),
                            actionType = CipherStrings.decodeText(""),
                            tabTaskName = category?.name ?: "",
                            tag = if (tabType==0) CipherStrings.decodeText("") else if (tabType==1) CipherStrings.decodeText("") else ""
                        )
                    )
                    // The view or list can be gone when the idle callback arrives; returning early
                    // avoids requireView throwing below.
                    if (view?.findViewById<RecyclerView>(R.id.listHomeTab)==null){
                        return
                    }
                    // The cast matches the GridLayoutManager that initView installs.
                    val manager = requireView().findViewById<RecyclerView>(R.id.listHomeTab).layoutManager as GridLayoutManager
                    val lastPosition = manager.findLastCompletelyVisibleItemPosition()
                    // An end-of-list event is logged only when the last position is fully visible
                    // and load-more has reached End, meaning the last page came back short.
                    if (lastPosition==manager.itemCount-1){
                        // 最后一个item全部显示到机器可视化界面上啦，可以显示没有更多数据了
                        if (adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End){
                            AnalyticsTracker.track2(
                                CipherStrings.decodeText(""),
                                AnalyticsTracker.buildJson(
                                    tabName = CipherStrings.decodeText(""),
                                    from = CipherStrings.decodeText(""),
                                    actionName = CipherStrings.decodeText(""),
                                    actionType = CipherStrings.decodeText(""),
                                    tabTaskName = category?.name ?: "",
                                    tag = if (tabType==0) CipherStrings.decodeText("") else if (tabType==1) CipherStrings.decodeText("") else ""
                                )
                            )
                        }
                    }

                }
            }
        })
        requireView().findViewById<ImageView>(R.id.imgHomeListTop).setOnClickListener {
            // The jump to the top does not add the scrolled distance back, so the counter is reset
            // here to keep the button test in step.
            totalScrollY = 0
            requireView().findViewById<RecyclerView>(R.id.listHomeTab).scrollToPosition(0)
            view?.findViewById<ImageView>(R.id.imgHomeListTop)?.visibility = View.GONE
        }
    }


    /**
     * Gives the refresh layout a classic header and builds the grid used by the list.
     */
    override fun initView() {
        super.initView()
        requireView().findViewById<SmartRefreshLayout>(R.id.srlHomeTab).setRefreshHeader(ClassicsHeader(getContext()))
        val gridLayoutManager = GridLayoutManager(requireContext(), 2)
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // Maps a grid position to a data index by subtracting the header count. WallPaperBean
            // items of type 9 or 10 span both columns and other beans take one column; positions
            // past the data and non-bean items return 0.
            override fun getSpanSize(position: Int): Int {
                val adapterPosition = position - adapter.headerLayoutCount
                if (adapterPosition >= adapter.data.size) return 0
                val item = adapter.data[adapterPosition]
                if (item is WallPaperBean) {
                    return if (item.type == 9 || item.type==10)  2 else 1
                }
                return 0
            }
        }
        requireView().findViewById<RecyclerView>(R.id.listHomeTab).layoutManager = gridLayoutManager
        requireView().findViewById<RecyclerView>(R.id.listHomeTab).adapter = adapter
    }

    val popSearchDialogDis: Int by lazy {
        -1
    }
    /**
     * Built on first access from the context at that moment; when the fragment is detached then,
     * the lazy value stays null for good.
     */
    val searchGuideDialog: SearchGuideDialog? by lazy {
        context?.let { SearchGuideDialog(it) }
    }
    /**
     * Main-looper handler for the delayed redraw; refreshListDelayed and onDestroyView both clear
     * its queue.
     */
    private val handler = Handler(Looper.getMainLooper())
    override fun onDestroyView() {
        super.onDestroyView()
        // Removing pending callbacks here stops the delayed redraw from running after the view is
        // destroyed.
        handler.removeCallbacksAndMessages(null)
    }
}
