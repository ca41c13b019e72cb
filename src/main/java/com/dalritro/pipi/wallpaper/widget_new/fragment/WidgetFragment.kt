/*
 * Shows widget categories as swipeable pages with a matching tab strip, and answers saved-widget
 * events with a guide dialog. loadData asks the lazily built WidgetDataManager for the list. It
 * calls back onCategoriesLoaded, which builds one WidgetCategoryFragment per category, fills the
 * adapter, attaches the tabs and jumps to the category flagged as checked. A swipe that settles on
 * a new page, or the fragment being shown again, leads to refreshCurrentFragment, gated by
 * isVisibleToUser. EventBus registration starts in lazyLoad and ends in onDestroy, so WidgetEvent
 * dialogs only arrive between those two calls.
 */
package com.dalritro.pipi.wallpaper.widget_new.fragment

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.widget.bean.WidgetListDto
import com.dalritro.pipi.wallpaper.widget_new.act.MyAppWidgetAct
import com.dalritro.pipi.wallpaper.widget_new.dialog.SaveWidgetSuccessAndGuideDialog
import kotlinx.android.synthetic.main.fragment_widget_list.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AnalyticsTracker
import unnamed.CipherStrings
import com.lxj.xpopup.XPopup
import unnamed.RomCourseLauncher
import unnamed.WidgetCategoryView
import unnamed.WidgetDataManager
import unnamed.WidgetEvent

class WidgetFragment : BaseFragment(),
    WidgetCategoryView {

    //是否已经对用户可见
    private var isVisibleToUser: Boolean = false

    /**
     * Starts at -1 before any page is recorded, so the first settled page always counts as a
     * change.
     */
    private var currentPosition: Int = -1

    /**
     * Built on first access, which is loadData; registering here makes this fragment the receiver
     * of onCategoriesLoaded and onStateChanged.
     */
    private val presenter: WidgetDataManager by lazy {
        WidgetDataManager().apply {
            registerListCallback(this@WidgetFragment)
        }
    }

    private val adapter: ViewPagerFragmentAdapter by lazy {
        ViewPagerFragmentAdapter(this)
    }

    private fun showSaveSuccessDialog(lc: WidgetEvent) {
        // Once the guide has been shown, both the tracking call and the dialog are skipped.
        // Otherwise the event's taskStatus and pageId go into the tracked payload before the popup
        // opens.
        if (SaveWidgetSuccessAndGuideDialog.isGuideShown()) {
            return
        }
        AnalyticsTracker.track2(
            CipherStrings.decodeText(""), AnalyticsTracker.buildJson(
                CipherStrings.decodeText(""), CipherStrings.decodeText(""),
                CipherStrings.decodeText(""), CipherStrings.decodeText(""), taskStatus = lc.taskStatus,
                pageId = lc.pageId
            )
        )
        XPopup.Builder(requireContext())
            .asCustom(SaveWidgetSuccessAndGuideDialog(requireContext(), lc)).show()
    }

    private fun refreshCurrentFragment() {
        try {
            // Returns quietly when the fragment has no view.
            val selected = view?.findViewById<ViewPager2>(R.id.vpCategory) ?: return
            // Guards against an index at or past the adapter's count, for example before any pages
            // are set. Any exception is printed and swallowed, so a failed report never reaches
            // the caller.
            if (selected.currentItem < adapter.itemCount) {
                val currentFragment =
                    adapter.createFragment(selected.currentItem) as? WidgetCategoryFragment
                currentFragment?.reportPageView()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_widget_list
    }

    override fun loadData() {
        super.loadData()
        presenter.fetchWidgetList()
    }

    override fun initView() {
        super.initView()
        vpCategory.adapter = adapter
        // Keeps two pages on each side of the current one attached.
        vpCategory.offscreenPageLimit = 2
        tvMyWidget.setOnClickListener {
            AnalyticsTracker.track2(
                CipherStrings.decodeText(""), AnalyticsTracker.buildJson(
                    CipherStrings.decodeText(""), CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""), CipherStrings.decodeText("")
                )
            )
            MyAppWidgetAct.start(requireContext())
        }
        tvGuide.setOnClickListener {
            AnalyticsTracker.track2(
                CipherStrings.decodeText(""), AnalyticsTracker.buildJson(
                    CipherStrings.decodeText(""), CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""), CipherStrings.decodeText("")
                )
            )
            RomCourseLauncher.launch(requireContext())
        }
        // Each tab's custom view holds its text and indicator. Selecting a tab turns its text
        // black and shows the indicator. Unselecting restores the other colour and hides the
        // indicator while keeping its layout space. Tabs without a custom view are ignored.
        tbCategory.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                val customView = tab?.customView ?: return
                customView.findViewById<TextView>(R.id.tvTabItem)
                    ?.setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
                customView.findViewById<ImageView>(R.id.imgTabItem).visibility =
                    View.VISIBLE
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                val customView = tab?.customView ?: return
                customView.findViewById<TextView>(R.id.tvTabItem)
                    ?.setTextColor(Color.parseColor(CipherStrings.decodeText("")))
                customView.findViewById<ImageView>(R.id.imgTabItem).visibility =
                    View.INVISIBLE

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

        })
        vpCategory.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                // Acts only when a swipe settles on a page other than the last recorded one. The
                // page view is reported only while the fragment is visible, but the position is
                // recorded either way.
                if (state == ViewPager2.SCROLL_STATE_IDLE && vpCategory.currentItem != currentPosition) {
                    if (isVisibleToUser) {
                        refreshCurrentFragment()
                    }
                    currentPosition = vpCategory.currentItem
                }
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


    /**
     * Showing the fragment again reports the current page at once. Hiding only clears the flag,
     * which also stops swipes from reporting.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        if (hidden) {
            isVisibleToUser = false
        } else {
            isVisibleToUser = true
            refreshCurrentFragment()
        }
    }

    /**
     * 每次添加小组件对事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(lc: WidgetEvent) {
        showSaveSuccessDialog(lc)
    }


    /**
     * Pairs each category with the first info entry that has the same categoryCode; a category
     * with no match gets no page or tab. For categories A, B and C with info only for A and C, two
     * pages titled A and C result. Null names and codes become empty strings, and a null widget
     * list becomes an empty one.
     */
    override fun onCategoriesLoaded(dto: WidgetListDto) {
        val fragmentList =
            arrayListOf<Fragment>()
        val titleList = arrayListOf<String>()
        dto.widgetCategoryList?.forEach {
            val matchedItem = dto.widgetInfoList?.find { item ->
                item.categoryCode == it.categoryCode
            } ?: return@forEach
            WidgetCategoryFragment().apply {
                this.categoryCode = it.categoryCode ?: ""
                this.sourcePage = it.categoryName ?: ""
                this.submitWidgets(matchedItem.widgetList ?: arrayListOf())
                fragmentList.add(this)
                titleList.add(it.categoryName ?: "")
            }
        }
        // With no pages, the adapter and tabs are left as they were.
        if (fragmentList.isEmpty() || titleList.isEmpty()) {
            return
        }

        adapter.setFragments(
            fragmentList
        ).notifyDataSetChanged()

        TabLayoutMediator(tbCategory, vpCategory) { tab, position ->
            if (position < titleList.size) {
                tab.customView = LayoutInflater.from(context).inflate(R.layout.tab_item_common, null)
                    ?.apply {
                        findViewById<TextView>(R.id.tvTabItem)?.text = titleList[position]
                        tag = position
                        // The first tab is styled as selected when it is created, so its look
                        // matches the default first page without relying on the select listener.
                        if (position == 0) {
                            findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                                ContextCompat.getColor(
                                    requireContext(),
                                    R.color.black
                                )
                            )
                            findViewById<ImageView>(R.id.imgTabItem).visibility = View.VISIBLE
                        }
                    }
            }
        }.attach()
        // Posted so the jump runs after the adapter change and tab attach above. checkedIndex is
        // the position in widgetCategoryList of the first entry with checkStatus 1, or -1 when
        // there is no such entry or the list is null.
        vpCategory.post {
            try {
                val checkedIndex = dto.widgetCategoryList?.indexOfFirst { it.checkStatus == 1 }
                    ?: -1
                vpCategory.setCurrentItem(checkedIndex, false)
                currentPosition = checkedIndex
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun lazyLoad() {
        super.lazyLoad()
        // Pairs with the unregister in onDestroy.
        EventBus.getDefault().register(this)
    }

    override fun onStateChanged(state: Int) {
    }

}
