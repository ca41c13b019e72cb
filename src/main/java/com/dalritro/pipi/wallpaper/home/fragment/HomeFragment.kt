/*
 * Shows a swipeable pager of wallpaper-list fragments, one per category, with a synced tab strip
 * and a category pop-up for jumping between them. initData registers on the event bus and builds
 * the presenter and adapter, initView puts the adapter on the pager and creates the tab mediator,
 * and loadData asks the presenter for the categories of tabIndex. The showCategories callback
 * rebuilds the category and fragment lists together and re-attaches the mediator so tab views are
 * made again, while onLoadFailed shows a no-network panel whose click reloads. Selecting a tab
 * updates currentCategory and currentPage, restyles the tab views, reports a page view and passes
 * visibility on to the child fragment.
 */
package com.dalritro.pipi.wallpaper.home.fragment

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import kotlinx.android.synthetic.main.layout_fragment_home.*
import kotlinx.android.synthetic.main.tab_item_common.view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AnalyticsTracker
import unnamed.BusEvent
import unnamed.CategorySelectListener
import unnamed.CipherStrings
import unnamed.LandingListener

/**
 * The presenter is built with this fragment as its listener, and its results come back through
 * showCategories and onLoadFailed.
 */
class HomeFragment : BaseFragment(), LandingListener {
    lateinit var presenter: HomePresenter
    lateinit var tabLayoutMediator: TabLayoutMediator
    lateinit var pagerAdapter: ViewPagerFragmentAdapter
    /**
     * categories and fragments stay index-aligned: fragment i shows category i, and tab i carries
     * i as its customView tag, which onTabSelected uses to look up currentCategory.
     */
    private val categories = ArrayList<CategoryBean>()
    private val fragments = mutableListOf<Fragment>()
    /**
     * tabIndex is passed to the category request and to every child fragment, and reportPageView
     * compares it with MainFragment's position.
     */
    var tabIndex = 0
    /**
     * Last selected tab position; the category pop-up opens on it.
     */
    var currentPage = 0
    var currentCategory: CategoryBean? = null

    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_home
    }

    private fun isDefaultTab(): Boolean =
        tabIndex == 0

    /**
     * Any exception yields null, for example indexing with -1 when no tab is selected, since -1
     * passes the size check.
     */
    private fun getCurrentFragment(): BaseFragment? {
        return try {
            val selectedTabPosition = tbHome.selectedTabPosition
            if (selectedTabPosition < fragments.size) {
                fragments[selectedTabPosition] as? BaseFragment
            } else {
                null
            }
        } catch (e: Exception) {
            null
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in initData.
        EventBus.getDefault().unregister(this)
    }

    override fun initData() {
        super.initData()
        EventBus.getDefault().register(this)
        presenter = HomePresenter(this)
        // The adapter is handed the same fragments list that showCategories refills later.
        pagerAdapter = ViewPagerFragmentAdapter(this).setFragments(fragments)
    }

    override fun reportPageView() {
        super.reportPageView()
        // A page view is reported only when the outer page position equals tabIndex, for 0 or 1;
        // with tabIndex 1 and MainFragment at position 0, nothing is sent.
        if (MainFragment.getPosition() == 0 && tabIndex == 0) {
            AnalyticsTracker.track2(CipherStrings.decodeText(""),
                AnalyticsTracker.buildJson(
                CipherStrings.decodeText(""), CipherStrings.decodeText(""),
                module = CipherStrings.decodeText(""), category = currentCategory?.name ?: "",
                tab_source = CipherStrings.decodeText("")
            ))
        } else if (MainFragment.getPosition() == 1 && tabIndex == 1) {
            AnalyticsTracker.track2(CipherStrings.decodeText(""),
                AnalyticsTracker.buildJson(
                CipherStrings.decodeText(""), CipherStrings.decodeText(""),
                module = CipherStrings.decodeText(""), category = currentCategory?.name ?: "",
                tab_source = CipherStrings.decodeText("")
            ))
        }
    }

    /**
     * Set this before loadData runs, since the category request and the child fragments read
     * tabIndex.
     */
    fun withTabIndex(tabIndex: Int): HomeFragment {
        this.tabIndex = tabIndex
        return this
    }

    /**
     * Jumps without animation to the first category whose name matches; an empty list or no match
     * leaves the pager as it is.
     */
    fun selectCategoryByName() {
        if (categories.isNotEmpty()) {
            for (i in categories.indices) {
                val category = categories[i]
                if (CipherStrings.decodeText("") == category.name) {
                    vpHome?.setCurrentItem(i, false)
                    return
                }
            }
        }
    }

    override fun onFragmentVisible() {
        val fragment = getCurrentFragment()
        // Does nothing when there is no current child.
        fragment?.apply {
            onFragmentVisible()
        }
    }

    override fun loadData() {
        super.loadData()
        presenter.requestCategories(tabIndex)
    }

    override fun initView() {
        super.initView()
        vpHome.run {
            adapter = pagerAdapter
            // Keeps two pages on each side of the current one alive.
            offscreenPageLimit = 2
        }

        tabLayoutMediator = TabLayoutMediator(
            tbHome,
            vpHome,
            object : TabLayoutMediator.TabConfigurationStrategy {
                override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
                    // The mediator can ask for positions beyond the category list, or run when the
                    // fragment has no context; those tabs keep the default view.
                    if (position >= categories.size || context == null) {
                        return
                    }
                    val categoryName = categories[position].name
                    tab.customView = LayoutInflater.from(context)
                        .inflate(R.layout.tab_item_common, null)?.apply {
                            this.tvTabItem?.text=categoryName
                            this.tag = position
                            // Only position 0 starts in the selected style; other tabs get the
                            // unselected look once onTabUnselected runs for them.
                            if (position == 0) {
                                this.tvTabItem?.setTextColor(
                                    ContextCompat.getColor(
                                        requireContext(),
                                        R.color.black
                                    )
                                )
                                this.imgTabItem.visibility = View.VISIBLE
                            }
                        }
                }
            })
    }

    override fun onLoadFailed(tabType: Int) {
        AnalyticsTracker.track2(
            eventName = CipherStrings.decodeText(""),
            properties = AnalyticsTracker.buildJson(
                page_status = CipherStrings.decodeText(""),
                state = CipherStrings.decodeText(""),
                page_zone = CipherStrings.decodeText(""),
                module = CipherStrings.decodeText(""),

                tab_source = when (tabIndex) {
                    // tab_source depends on tabIndex; any index other than 0 or 1 sends an empty
                    // string.
                    0 -> CipherStrings.decodeText("")
                    1 -> CipherStrings.decodeText("")
                    else -> ""
                }
            )
        )
        clNoNetRoot?.run {
            visibility = View.VISIBLE
        }
    }


    @SuppressLint("NotifyDataSetChanged")
    override fun showCategories(categories: ArrayList<CategoryBean>) {
        // Index of the first category flagged defaultShow, or 0 if none is; flags [false, true,
        // true] give 1.
        var scrollIndex = 0
        with (clNoNetRoot) {
            this?.visibility = View.GONE
        }
        // 如果有默认打开的，需要自动打开对应分类下标
        for (index in categories.indices) {
            if (categories[index].defaultShow) {
                scrollIndex = index
                break
            }
        }
        // The parameter shadows the field here, so this.categories is the stored copy.
        this.categories.clear()
        this.categories.addAll(categories)
        if (categories.isNotEmpty()) {
            // Starts at the first category even when scrollIndex differs; onTabSelected replaces
            // it once the pager moves.
            currentCategory = categories[0]
        }
        categoryPopLayout?.run {
            setTabs(categories)
        }
        // Detaching first keeps the mediator off the list while it is being rebuilt; attach after
        // the notify recreates every tab from the new adapter count.
        tabLayoutMediator.detach()
        fragments.clear()
        categories.forEachIndexed { index, _ ->
            fragments.add(
                WallpaperListFragment().withCategory(categories[index]).withTabType(tabIndex)
            )
        }
        // setFragments returns the adapter, so the same list it already holds is set again and the
        // pager refreshes.
        pagerAdapter.setFragments(fragments).notifyDataSetChanged()
        tabLayoutMediator.attach()
        vpHome?.run {
            // Posting delays the jump until the pager has taken in the new pages.
            post {
                vpHome?.setCurrentItem(scrollIndex, false)
            }
        }
    }

    override fun bindListeners() {
        super.bindListeners()
        imgHomeMore.setOnClickListener { view ->
            AnalyticsTracker.track2(
                eventName = CipherStrings.decodeText(""),
                properties = AnalyticsTracker.buildJson(
                    page_status = CipherStrings.decodeText(""),
                    state = CipherStrings.decodeText(""),
                    page_zone = CipherStrings.decodeText(""),
                    module = CipherStrings.decodeText(""),
                    tab_source = CipherStrings.decodeText(if (tabIndex == 0) "" else "")
                )
            )
            // Opens the pop-up on the current page.
            categoryPopLayout
                .setPositionAndRefresh(currentPage)
                .setVisibility(View.VISIBLE)
        }
    }

    override fun bindAdapterListeners() {
        super.bindAdapterListeners()
        categoryPopLayout?.apply {
            withOnSelectListener(object : CategorySelectListener {
                override fun onCategorySelected(position: Int) {
                    // getTabAt gives null for an out-of-range position.
                    tbHome.selectTab(tbHome.getTabAt(position))
                }
            })
        }
        with(tbHome) {
            addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

                override fun onTabSelected(tab: TabLayout.Tab) {
                    if (tab.customView == null) {
                        return
                    }
                    try {
                        // The tag comes from onConfigureTab; an index past the list sets
                        // currentCategory to null.
                        val index = tab.customView?.tag as Int
                        currentCategory =
                            if (index < categories.size) categories[index] else null
                    } catch (e: Exception) {
                    }
                    // Reported after currentCategory is updated, so the event carries the new
                    // category name.
                    reportPageView()

                    tab.customView?.apply {
                        // 选中状态
                        this.tvTabItem?.setTextColor(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.black
                            )
                        )
                        this.imgTabItem.visibility = View.VISIBLE
                    }
                    // Stores the position the category pop-up will open on, then tells the newly
                    // shown child it is visible.
                    currentPage = tab.position
                    onFragmentVisible()
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                    if (tab.customView == null) {
                        return
                    }
                    // 未选中状态
                    tab.customView?.apply {
                        this.tvTabItem?.setTextColor(Color.parseColor(CipherStrings.decodeText("")))
                        this.imgTabItem.visibility = View.INVISIBLE
                    }
                }

                override fun onTabReselected(tab: TabLayout.Tab) {}
            })
        }
        // Tapping the no-network panel requests the categories again; showCategories hides the
        // panel on success.
        clNoNetRoot.setOnClickListener {
            loadData()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: BusEvent) {
    }
}
