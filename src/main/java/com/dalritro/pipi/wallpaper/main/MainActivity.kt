/*
 * Runs the main screen: it builds a bottom tab bar over a ViewPager2 from the tab list given by
 * MainTabsProvider, restyles tabs as they are selected, and loads the chosen fragment's data.
 * initData fills the fragment list and registers for EventBus, and initView uses that list for the
 * pager adapter, so initData has to run first. EventBus events switch pages, forward popup signals
 * to MainPopHelper and show or hide the desk banners. Lifecycle state is published for other
 * screens through the static selectedTab and initialized fields and through tabState.showing.
 */
package com.dalritro.pipi.wallpaper.main

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ColorUtils
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.act.DeskAct
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.charge_theme.list.ChargeThemeListActivity
import com.dalritro.pipi.wallpaper.detail.elment.ExitDialog
import com.dalritro.pipi.wallpaper.home.fragment.MainFragment
import com.dalritro.pipi.wallpaper.main.ad.MainActivityAdManage
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.mine.MineFragment
import com.dalritro.pipi.wallpaper.nature.NatureMineFragment
import com.dalritro.pipi.wallpaper.sound.SoundActivity
import com.dalritro.pipi.wallpaper.theme.ThemeFragment
import com.dalritro.pipi.wallpaper.web.WebViewActivity
import com.dalritro.pipi.wallpaper.widget_new.fragment.WidgetFragment
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ActionStatusEvent
import unnamed.AnalyticsTracker
import unnamed.AppConfig3
import unnamed.AppInfoReporter
import unnamed.ChannelInfo
import unnamed.CipherStrings
import unnamed.DeviceUserInfoEvent
import com.lxj.xpopup.XPopup
import unnamed.MainPopEvent
import unnamed.MainPopSignalEvent
import unnamed.MainPresenter
import unnamed.TabItem
import unnamed.MainTabsProvider
import unnamed.MainView
import unnamed.RecyclerViewHelper
import unnamed.SwitchTabEvent
import unnamed.ThemeHintHelper
import unnamed.VipNavigator

/**
 * 主页
 */
class MainActivity : BaseActivity(), MainView {

    /**
     * Created in initData with this activity.
     */
    private var adManager: MainActivityAdManage? = null

    /**
     * Set true in onStart and false in onStop, so it tracks whether the screen is visible rather
     * than resumed; other classes read and write it through getResumed and setResumed.
     */
    private var resumed = false

    /**
     * Holds the title text of the most recently selected tab; onTabSelected writes it.
     */
    private var tabName: String? = null

    /**
     * Created and attached to this view in initData.
     */
    private var presenter: MainPresenter? = null
    /**
     * Set true once the user closes either desk banner; after that, DeviceUserInfoEvent no longer
     * shows either banner.
     */
    private var deskHidden = false
    /**
     * Maps a view id to its view; findViewCached fills it on first lookup.
     */
    val viewCache = mutableMapOf<Int, View>()
    /**
     * After clearing, the next findViewCached call for each id queries findViewById again.
     */
    override fun clearViewCache() { viewCache.clear() }

    // 按 id 缓存查找到的 View
    override fun findViewCached(id: Int): View? = viewCache[id] ?: findViewById<View>(id)?.also { viewCache[id] = it }


    /**
     * Intentionally empty; the tab count is fixed by tabBeanLazy.
     */
    override fun onTabCountChanged(fragmentCount: Int) {
    }

    // 根据用户素材跳转到对应页面
    private fun handleUserMaterialProcess() {
        // Nothing happens unless reward mode is enabled.
        if (!AppManager.isRewardEnabled()) return
        // Runs on lifecycleScope, so the load is cancelled if the activity is destroyed first.
        lifecycleScope.launch {
            val userMaterial = AppManager.loadUserMaterial()
            // An empty value, or one equal to the decoded marker, opens nothing; otherwise the
            // charge theme check wins over the sound check when both match.
            if (userMaterial.isNotEmpty() && userMaterial != CipherStrings.decodeText("")) {
                if (userMaterial.contains(CipherStrings.decodeText(""))) {
                    ChargeThemeListActivity.start(this@MainActivity)
                } else if (userMaterial.contains(CipherStrings.decodeText(""))) {
                    SoundActivity.start(this@MainActivity)
                }
            }
        }
    }

    /**
     * Built on first access and reused by getTabBeans, so tab positions, pager pages and the
     * TabItem tags on tab views all refer to the same list.
     */
    private val tabBeanLazy = lazy { MainTabsProvider.getTabs() }


    /**
     * Created on first use, which can happen during initData when a sticky ActionStatusEvent
     * arrives as EventBus registers.
     */
    private val popHelperLazy = lazy { MainPopHelper(this) }


    /**
     * Pages for the ViewPager2; positions line up with the tab list only when every tab has a
     * fragment.
     */
    private val fragments = mutableListOf<Fragment>()


    /**
     * Tabs whose fragment is null are skipped, so calling this twice would add each fragment
     * again.
     */
    private fun collectFragments() {
        for (tabBean in getTabBeans()) {
            fragments.add(tabBean.fragment ?: continue)
        }
    }

    private fun setupRingtoneButton() {
        // The button is only for the two decoded channel names; on any other channel it keeps its
        // layout visibility.
        val isNatureChannel = ChannelInfo.getChannel() == CipherStrings.decodeText("") || ChannelInfo.getChannel() == CipherStrings.decodeText("")
        if (!isNatureChannel) return
        // A remote config value of 0 for natureEnable also leaves the button hidden.
        if (AppManager.getVideoRingtoneConfig().natureEnable == 0) return
        (findViewCached(R.id.iv_btn_nature_video_ringtone) as ImageView).apply {
            visibility = View.VISIBLE
            setOnClickListener {
                WebViewActivity.openVideoRingtone(this.context)
            }
        }
    }

    /** 主页是否显示中（onStart 到 onStop 之间）：推送据此判断用户已在主页 */
    object tabState {
        /**
         * Set true in onStart and false in onStop.
         */
        internal var showing = false

        fun isShowing(): Boolean = showing
    }

    companion object {
        /**
         * tab position
         */
        var selectedTab = 0
        /**
         * Set true in initData and never reset here; isRunning and isMainTabEnabled both return
         * it. selectedTab above is static too, so it outlives any one activity instance.
         */
        var initialized = false

        /** 首页各 Tab 以此判断自己是否为当前 tab（即 [selectedTab]） */
        fun getMainPosition(): Int = selectedTab

        /**
         * Same value as getMainPosition.
         */
        val currentTab: Int get() = selectedTab

        /** 主页是否已启动（[initialized]）：小组件、我的组件据此决定回主页还是走启动页 */
        fun isRunning(): Boolean = initialized

        fun isMainTabEnabled(): Boolean = initialized
    }

    private fun selectMainTab() {
        // Index of the first tab holding a MainFragment; -1 means no such tab, and the method
        // returns without changing the selection.
        val mainTabIndex =
            getTabBeans().indexOfFirst { it.fragment is MainFragment }
        if (mainTabIndex < 0) return
        (findViewCached(R.id.tabLayout) as TabLayout).getTabAt(mainTabIndex)?.select()
        (getTabBeans()[mainTabIndex].fragment as? MainFragment)?.resetHomeTab()
    }

    private fun selectCurrentTab() {
        // getTabAt returns null for an out-of-range index, and the select call is then skipped.
        val selIndex = MainTabsProvider.findSelectedIndex(getTabBeans())
        Tag.logAndToast(CipherStrings.decodeText("") + selIndex)
        (findViewCached(R.id.tabLayout) as TabLayout).getTabAt(selIndex)?.select()
    }

    fun getDeskHidden(): Boolean {
        return deskHidden
    }

    fun setDeskHidden(deskHidden: Boolean) {
        this.deskHidden = deskHidden
    }

    /**
     * Lets other classes override the visibility flag that onStart and onStop maintain.
     */
    fun setResumed(resumed: Boolean) {
        this.resumed = resumed
    }

    fun getResumed(): Boolean {
        return resumed
    }


    override fun onBackPressed() {
        // Never calls super, so back never closes the screen directly; the ExitDialog handles
        // leaving.
        XPopup.Builder(this).asCustom(ExitDialog(this)).show()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        // Logs before super.onCreate, which presumably drives the layout and init calls.
        Tag.logAndToast(CipherStrings.decodeText(""))
        super.onCreate(savedInstanceState)
    }


    override fun onDestroy() {
        super.onDestroy()
        // Balances the register call in initData.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Sticky delivery means an event posted before registration still arrives when initData
     * registers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onMessageEvent(event: ActionStatusEvent) {
        Tag.logAndToast(CipherStrings.decodeText("") + event)
        // Removing the sticky copy stops the same event from being delivered again on a later
        // registration.
        EventBus.getDefault().removeStickyEvent(event)

        if (event.getAction() == CipherStrings.decodeText("")) {
            // Only statuses 0 and 1 for the matching action reach the popup helper.
            if (event.getStatus() == 0 || event.getStatus() == 1) {
                Tag.logAndToast(CipherStrings.decodeText("") + event.getStatus())
                getPopHelper().onStatusEvent()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        resumed = true
        tabState.showing = true
        // Uses the static selectedTab, which can still hold a position set by an earlier instance.
        loadSelectedFragmentData()
        reportPayStatus()
        // Reads the TabLayout's own selection and gets the TabItem from the tag that the mediator
        // stored on the custom view.
        val selectedTab =
            (findViewCached(R.id.tabLayout) as TabLayout).getTabAt((findViewCached(R.id.tabLayout) as TabLayout).selectedTabPosition)
        val selectBean = selectedTab?.customView?.tag as? TabItem
        // Tells a selected WidgetFragment it is visible again after the screen returns to the
        // foreground.
        if (selectBean != null && selectBean.fragment is WidgetFragment) {
            (selectBean.fragment as WidgetFragment).onHiddenChanged(false)
        }
    }

    private fun loadSelectedFragmentData() {
        try {
            // An out-of-range selectedTab throws; the exception is caught and only printed.
            val fragment = getTabBeans()[selectedTab].fragment
            if (fragment != null) {
                loadFragmentData(fragment)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun reportPayStatus() {
        // Fills one analytics property from whether Alipay is installed; the event is tracked on
        // every onStart.
        val isAliPayInstalled = PayManager.isAliInstalled()
        val payProperties = AnalyticsTracker.buildJson(
            CipherStrings.decodeText(""),
            CipherStrings.decodeText(""),
            CipherStrings.decodeText(""),
            CipherStrings.decodeText(""),
            CipherStrings.decodeText(if (isAliPayInstalled) "" else "")
        )
        AnalyticsTracker.track2(CipherStrings.decodeText(""), payProperties)
    }

    override fun onStop() {
        super.onStop()
        // Mirrors onStart, so both flags are false while the screen is not visible.
        resumed = false
        tabState.showing = false
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        // Works only when focus is gained; losing focus does nothing.
        if (hasFocus) {
            AppConfig3.onWindowFocused(this)
        }
    }


    override fun getLayoutId(): Int = R.layout.activity_main


    override fun initData() {
        // Marks the main screen as running for isRunning and isMainTabEnabled.
        initialized = true
        AppManager.refreshAbTest()
        adManager = MainActivityAdManage(this)
        presenter = MainPresenter()
        presenter?.attachView(this)
        // Must run before initView builds the pager adapter from fragments.
        collectFragments()
        // Registration can deliver the sticky ActionStatusEvent at once, which creates the popup
        // helper.
        EventBus.getDefault().register(this)

        handleUserMaterialProcess()
    }

    override fun initView() {
        (findViewCached(R.id.rlFeedback) as RelativeLayout).visibility =
            if (AppManager.isLoggedIn()) View.VISIBLE else View.GONE

        (findViewCached(R.id.viewPager) as ViewPager2).apply {
            // The adapter receives the fragments list built in initData.
            adapter = ViewPagerFragmentAdapter(this@MainActivity).setFragments(fragments)
            // Swiping is off; pages change only through the tab bar or SwitchTabEvent.
            isUserInputEnabled = false
            // Keeps up to 10 pages on each side alive, so tab fragments are not destroyed when the
            // user switches tabs.
            offscreenPageLimit = 10
        }

        // 设置tabLayout
        val tabLayoutBg = if (AppManager.isLoggedIn()) ColorUtils.getColor(R.color.nature_main_tab_layout_background) else Color.WHITE
        (findViewCached(R.id.tabLayout) as TabLayout).setBackgroundColor(tabLayoutBg)
        // The configure lambda runs once per page when the mediator attaches and builds each tab's
        // custom view.
        val mediator = TabLayoutMediator(
            findViewCached(R.id.tabLayout) as TabLayout,
            findViewCached(R.id.viewPager) as ViewPager2
        ) { tabItem, tabPosition ->
            val tabInflater = LayoutInflater.from(this@MainActivity)
            // Logged-in users get the nature tab layout, and the colours below follow the same
            // split.
            val layoutId = if (AppManager.isLoggedIn()) R.layout.nature_main_tab_item else R.layout.main_tab_item
            val tabView = tabInflater.inflate(layoutId, null)
            val tabIcon = tabView.findViewById<ImageView>(R.id.main_iv_item_icon)
            // The title id comes from the com.sybenor.glbz R class, while the listeners look it up
            // through this app's R.
            val tabTitle = tabView.findViewById<TextView>(com.sybenor.glbz.R.id.main_tv_item_name)

            val tabBean = getTabBeans()[tabPosition]
            tabIcon.setImageResource(tabBean.normalIcon)
            tabTitle.text = tabBean.title

            // The tag is how the listeners and onStart get back the TabItem for a tab.
            tabView.tag = tabBean
            tabItem.customView = tabView

            val textColor: Int
            // Position 0 gets the selected text style, matching the tab selected right after
            // attach; every tab starts with normalIcon until onTabSelected swaps it.
            if (tabPosition == 0) {
                if (AppManager.isLoggedIn()) {
                    textColor = ColorUtils.getColor(R.color.nature_main_tab_text_color_selected)
                } else {
                    tabTitle.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    textColor = Color.parseColor(CipherStrings.decodeText(""))
                }
            } else {
                if (AppManager.isLoggedIn()) {
                    textColor = ColorUtils.getColor(R.color.nature_main_tab_text_color_unselect)
                } else {
                    tabTitle.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    textColor = Color.parseColor(CipherStrings.decodeText(""))
                }
            }
            tabTitle.setTextColor(textColor)
        }

        (findViewCached(R.id.tabLayout) as TabLayout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tabs without a custom view are ignored.
                if (tab.customView == null) {
                    return
                }
                (findViewCached(R.id.viewPager) as ViewPager2).setCurrentItem(tab.position, false)
                // Publishes the position for getMainPosition and loadSelectedFragmentData.
                selectedTab = tab.position

                // A non-null cast, so any tab view must carry a TabItem tag.
                val tabBean = tab.customView?.tag as TabItem
                tabBean.fragment?.let {
                    (it as? BaseFragment)?.onFragmentVisible()
                    // The fragment reloads its data each time its tab is selected.
                    loadFragmentData(it)
                }

                val tabTextView = tab.customView?.findViewById<TextView>(com.sybenor.glbz.R.id.main_tv_item_name)
                tabName = tabTextView?.text.toString()
                tab.customView?.findViewById<ImageView>(R.id.main_iv_item_icon)
                    ?.setImageResource(tabBean.selectedIcon)

                // 字体颜色
                val textColor = if (AppManager.isLoggedIn()) ColorUtils.getColor(R.color.nature_main_tab_text_color_selected) else Color.parseColor(CipherStrings.decodeText(""))
                tab.customView?.findViewById<TextView>(R.id.main_tv_item_name)?.setTextColor(
                    textColor
                )

                // Bold title for the selected tab; onTabUnselected sets it back to normal.
                tab.customView?.findViewById<TextView>(R.id.main_tv_item_name)?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                val f = tabBean.fragment
                // Opening the theme tab hides the hint and records it as shown.
                if (f is ThemeFragment) {
                    val ivThemeHint = findViewCached(R.id.themeHint) as ImageView
                    ivThemeHint.visibility = View.GONE
                    ThemeHintHelper.markShown()
                } else if (f is WidgetFragment) {
                    (tabBean.fragment as WidgetFragment).onHiddenChanged(false)
                }
                // The two mine fragments share one RecyclerViewHelper path, and every other tab
                // uses the other.
                when (f) {
                    is MineFragment,
                    is NatureMineFragment -> RecyclerViewHelper.onMineTabSelected()
                    else -> RecyclerViewHelper.onOtherTabSelected()
                }
            }

            // Reverses the styling from onTabSelected, restoring normalIcon and the unselected
            // colour.
            override fun onTabUnselected(tab: TabLayout.Tab) {
                val tabBean = tab.customView?.tag as TabItem
                tab.customView?.findViewById<ImageView>(R.id.main_iv_item_icon)
                    ?.setImageResource(tabBean.normalIcon)
                val textColor = if (AppManager.isLoggedIn()) ColorUtils.getColor(R.color.nature_main_tab_text_color_unselect) else Color.parseColor(CipherStrings.decodeText(""))
                tab.customView?.findViewById<TextView>(R.id.main_tv_item_name)?.setTextColor(
                    textColor
                )

                tab.customView?.findViewById<TextView>(R.id.main_tv_item_name)?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                // A WidgetFragment is told it is hidden when the user leaves its tab.
                if (tabBean.fragment is WidgetFragment) {
                    (tabBean.fragment as WidgetFragment).onHiddenChanged(true)
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
        // Attached after the listener is added, so the listener sees the selections the mediator
        // makes.
        mediator.attach()
        (findViewCached(R.id.tabLayout) as TabLayout).getTabAt(0)?.select()
        (findViewCached(R.id.viewPager) as ViewPager2).post {
            // Posted to run after the pager's layout pass: the popup check runs first, then the
            // saved selection replaces the tab 0 default.
            getPopHelper().checkPop()
            selectCurrentTab()
        }
        if (!AppManager.needsLoginOrVip()) {
            // The non-null assertion requires the layout to contain free_and_promotional.
            RecyclerViewHelper.bindView(findViewCached(R.id.free_and_promotional)!!)
        }

        // Runs last, after the tab setup.
        setupRingtoneButton()
    }

    override fun bindListeners() {
        super.bindListeners()

        (findViewCached(R.id.imgDesk4NoVip) as ImageView).setOnClickListener {
            // The non-VIP banner opens the VIP screen, and the VIP banner opens DeskAct.
            VipNavigator.navigateToVip(this@MainActivity, EventHelper())
        }

        (findViewCached(R.id.imgDesk4Vip) as ImageView).setOnClickListener {
            DeskAct.start(this@MainActivity)
        }
        (findViewCached(R.id.imgDeskClose) as ImageView).setOnClickListener {
            // Closing a banner also sets deskHidden, so later user info events leave it closed.
            deskHidden = true
            (findViewCached(R.id.clDesk) as ConstraintLayout).visibility = View.GONE
        }
        (findViewCached(R.id.imgDeskVipClose) as ImageView).setOnClickListener {
            deskHidden = true
            (findViewCached(R.id.clDeskVip) as ConstraintLayout).visibility = View.GONE
        }
        (findViewCached(R.id.rlFeedback) as RelativeLayout).setOnClickListener {
            // The feedback entry, visible only when logged in, sends an app info summary.
            AppInfoReporter.reportSummary(this)
        }
    }

    /**
     * 切换fragment
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: SwitchTabEvent) {
        try {
            // Setting the pager page makes the mediator select the matching tab, which fires
            // onTabSelected; any exception is swallowed.
            val index = event.getIndex()
            (findViewCached(R.id.viewPager) as ViewPager2).setCurrentItem(index, false)
        } catch (e: Exception) {
            // ignore
        }
        // Finishes the activities above this one and keeps this one open.
        ActivityUtils.finishToActivity(this, false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MainPopEvent) {
        // Popup events and signals are handed to MainPopHelper.
        getPopHelper().onPopEvent(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MainPopSignalEvent) {
        getPopHelper().onPopSignal()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: DeviceUserInfoEvent) {
        // No banner once the user has closed one, or while logged in.
        if (deskHidden || AppManager.isLoggedIn()) {
            return
        }
        val adConfig = AdManager.getAdConfig()
        // The ad config must exist and have customerSwitch equal to 1.
        if (adConfig == null || adConfig?.customerSwitch != 1) {
            return
        }
        val d = event.getUserInfo() ?: return
        // vip 0 shows the non-VIP banner; any other value shows the VIP banner. The two are never
        // visible together.
        if (d.vip == 0) {
            (findViewCached(R.id.clDesk) as ConstraintLayout).visibility = View.VISIBLE
            (findViewCached(R.id.clDeskVip) as ConstraintLayout).visibility = View.GONE
        } else {
            (findViewCached(R.id.clDesk) as ConstraintLayout).visibility = View.GONE
            (findViewCached(R.id.clDeskVip) as ConstraintLayout).visibility = View.VISIBLE
        }
    }

    private fun getPopHelper(): MainPopHelper = popHelperLazy.value


    private fun getTabBeans(): ArrayList<TabItem> = tabBeanLazy.value


    /**
     * Returns the same list instance that the pager adapter uses.
     */
    fun getFragments(): List<Fragment> = fragments

    /**
     * 切换到首页 tab 并刷新
     */
    fun selectMainTabDeferred() {
        (findViewCached(R.id.tabLayout) as TabLayout).post { selectMainTab() }
    }


    /**
     * Only BaseFragment subclasses have loadData; any other fragment is left alone.
     */
    private fun loadFragmentData(fragment: Fragment) {
        if (fragment is BaseFragment) {
            fragment.loadData()
        }
    }


}
