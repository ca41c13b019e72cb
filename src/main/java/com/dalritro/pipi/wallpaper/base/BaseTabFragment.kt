/*
 * Hosts a tabbed page in which a ViewPager2 is fed by a ViewPagerFragmentAdapter and kept in step
 * with a TabLayout through a TabLayoutMediator, with a "more options" category picker and a
 * no-network view on top. updateCategories is the entry point for data: it replaces the category
 * list, rebuilds one fragment per category, and selects the default page. The fragments list,
 * adapter and mediator are shared state. Tab selection flows to subclass hooks and to
 * currentTabIndex, which the picker reads when it is opened. The adapter and mediator are lazy,
 * and initView creates the adapter before any update.
 */
package com.dalritro.pipi.wallpaper.base

import android.view.View
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import kotlinx.android.synthetic.main.fragment_base_tab.*
import unnamed.CategorySelectListener

/**
 *Description 有多个 类型 tag
 */
abstract class BaseTabFragment : BaseFragment() {

    /**
     * Updated only from onTabSelected, and only for tabs that have a custom view; it is used to
     * preselect the row in the options picker.
     */
    var currentTabIndex = 0

    override fun initView() {
        super.initView()
        baseTabViewPager.adapter = adapter
        // Keeps two pages on each side of the current one alive.
        baseTabViewPager.offscreenPageLimit = 2
    }

    override fun bindListeners() {
        super.bindListeners()
        baseTabMoreOptionsIcon.setOnClickListener {
            baseTabMoreOptionsLayout.setPositionAndRefresh(currentTabIndex).visibility = View.VISIBLE
        }
        baseTabMoreOptionsLayout?.withOnSelectListener(object : CategorySelectListener {
            override fun onCategorySelected(position: Int) {
                // Selecting the tab also moves the pager, because the mediator links them, and it
                // triggers the listener below.
                baseTabOptions.selectTab(baseTabOptions.getTabAt(position))
            }

        })
        baseTabOptions.addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tabs without a custom view skip both the subclass hook and the index update.
                val customView = tab.customView ?: return
                onCustomTabSelected(tab)
                currentTabIndex = tab.position
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                val customView = tab.customView ?: return
                onCustomTabUnselected(tab)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        baseTabNoNetRoot.setOnClickListener {
            // Tapping the no-network view retries the load.
            loadData()
        }
    }

    abstract fun createSelectedFragment(category: CategoryBean): BaseFragment
    abstract fun createFragment(category: CategoryBean): BaseFragment
    abstract fun onCustomTabSelected(tab: TabLayout.Tab)
    abstract fun onCustomTabUnselected(tab: TabLayout.Tab)
    abstract fun configureTab(tab: TabLayout.Tab, position: Int)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The default index is the first entry with defaultShow set. For flags [false, true, true] it
     * is 1, and with no flag set it is 0. That fragment is built with createSelectedFragment, and
     * every other fragment with createFragment.
     */
    fun updateCategories(list: ArrayList<CategoryBean>) {
        val categories: ArrayList<CategoryBean> = list
        var index = 0
        // the first category marked as default is shown initially
        for (i in categories.indices) {
            if (categories[i].defaultShow) {
                index = i
                break
            }
        }
        this.categories.clear()
        this.categories.addAll(categories)
        baseTabMoreOptionsLayout?.setTabs(this.categories)

        // The mediator is detached while the fragments are rebuilt, then reattached after the
        // adapter is notified, so the tabs are regenerated through configureTab for the new count.
        mediator.detach()
        fragments.clear()
        this.categories.forEachIndexed { i, _ ->
            if (i == index) {
                fragments.add(createSelectedFragment(this.categories[i]))
            } else {
                fragments.add(createFragment(this.categories[i]))
            }
        }
        adapter.setFragments(fragments).notifyDataSetChanged()
        mediator.attach()
        // Posted so the page switch runs after the pager has handled the data change; false means
        // no scroll animation.
        baseTabViewPager?.post {
            baseTabViewPager?.setCurrentItem(index, false)
        }
        baseTabNoNetRoot.visibility = View.GONE
    }

    fun showNoNet() {
        baseTabNoNetRoot.visibility = View.VISIBLE
    }

    var fragments: MutableList<Fragment> = mutableListOf()
    var categories: ArrayList<CategoryBean> = arrayListOf()

    val adapter by lazy { ViewPagerFragmentAdapter(this).setFragments(fragments) }

    val mediator by lazy {
        TabLayoutMediator(baseTabOptions, baseTabViewPager) { tab, position ->
            configureTab(tab, position)
        }
    }

}
