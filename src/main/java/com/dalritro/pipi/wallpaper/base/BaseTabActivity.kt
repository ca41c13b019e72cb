/*
 * Hosts a ViewPager2 of category fragments mirrored by a tab strip and a "more" popup that lists
 * the same categories. updateTabs swaps in a new category list, rebuilds one fragment per category
 * (the default one through createDefaultFragment), re-binds the tabs and jumps to the default
 * page. Tab selection restyles each tab's custom view and records selectedPosition, which the
 * popup uses when opened, while a popup pick selects the matching tab. The no-network view is
 * shown by showNoNetView, hidden by updateTabs, and clicking it calls loadData.
 */
package com.dalritro.pipi.wallpaper.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.elment.CategoryPopLayout
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import unnamed.CategorySelectListener

/**
 * 项目Tab的基类
 */
abstract class BaseTabActivity : BaseActivity() {

    /**
     * The adapter holds this same list instance, which updateTabs clears and refills.
     */
    var fragments: MutableList<Fragment> = mutableListOf()
    /**
     * Written only by onTabSelected and read when the popup is opened.
     */
    var selectedPosition: Int = 0
    var categories: ArrayList<CategoryBean> = arrayListOf()

    /**
     * Lazy, so the views are looked up on first use, which must come after the layout is set.
     */
    val mediator by lazy {
        TabLayoutMediator(
            findViewById<MinAbleTabLayout>(R.id.baseTabOptions),
            findViewById<ViewPager2>(R.id.baseTabViewPager)
        ) { tab, position ->
            if (position < categories.size) {
                // Positions at or beyond categories.size get no custom view, and the selection
                // listeners then skip them.
                val tabItem = LayoutInflater.from(this@BaseTabActivity)
                    .inflate(R.layout.layout_homt_tab_item, null)
                val categoryBean = categories[position]
                tabItem.findViewById<TextView>(R.id.tvTabItem).text = categoryBean.name
                // The tag stores the tab's position.
                tabItem.tag = position
                tab.customView = tabItem
            }
        }
    }

    val adapter by lazy { ViewPagerFragmentAdapter(this).setFragments(fragments) }


    override fun initView() {
        super.initView()
        findViewById<ViewPager2>(R.id.baseTabViewPager).adapter = adapter
        // Keeps two pages on each side of the current one alive.
        findViewById<ViewPager2>(R.id.baseTabViewPager).offscreenPageLimit = 2
    }

    fun updateTabs(list: ArrayList<CategoryBean>) {
        // Takes the first category flagged defaultShow, or 0 if none is. For example, [A,
        // B(default), C(default)] gives 1, because return@run stops at the first match.
        var defaultIndex = 0
        run {
            list.forEachIndexed { index, categoryBean ->
                if (categoryBean.defaultShow) {
                    defaultIndex = index
                    return@run
                }
            }
        }
        // Copied into categories so the mediator callback and the popup read the new list.
        categories.clear()
        categories.addAll(list)
        findViewById<CategoryPopLayout>(R.id.baseTabMoreOptionsLayout)?.setTabs(categories)
        // Detaching before the fragments and adapter change, then attaching, makes the mediator
        // rebuild every tab from the new categories.
        mediator.detach()
        fragments.clear()

        for (index in categories.indices) {
            if (index == defaultIndex) {
                fragments.add(createDefaultFragment(categories[index]))
            } else {
                fragments.add(createFragment(categories[index]))
            }
        }
        adapter.setFragments(fragments).notifyDataSetChanged()
        mediator.attach()
        // Posted so the page switch runs after the new tabs and pages are laid out; false turns
        // off the smooth scroll.
        findViewById<ViewGroup>(R.id.baseTabViewPager)?.post {
            findViewById<ViewPager2>(R.id.baseTabViewPager)?.setCurrentItem(defaultIndex, false)
        }
        // New data arrived, so the no-network view is hidden.
        findViewById<View>(R.id.baseTabNoNetRoot).visibility = View.GONE
    }

    /**
     * 显示无网络界面
     */
    fun showNoNetView() {
        findViewById<View>(R.id.baseTabNoNetRoot).visibility = View.VISIBLE
    }

    override fun bindListeners() {
        super.bindListeners()

        //默认全部分类显示
        findViewById<ImageView>(R.id.baseTabMoreOptionsIcon).setOnClickListener {
            // The popup is refreshed with the current tab so it can show which category is
            // selected.
            findViewById<CategoryPopLayout>(R.id.baseTabMoreOptionsLayout)
                .setPositionAndRefresh(selectedPosition)
                .visibility = View.VISIBLE
        }
        //点击某一个分类的时候
        findViewById<CategoryPopLayout>(R.id.baseTabMoreOptionsLayout)?.withOnSelectListener(object : CategorySelectListener {
            override fun onCategorySelected(position: Int) {
                // Selecting the tab also triggers onTabSelected, so the styling and
                // selectedPosition follow a popup pick.
                findViewById<MinAbleTabLayout>(R.id.baseTabOptions).selectTab(
                    findViewById<MinAbleTabLayout>(R.id.baseTabOptions).getTabAt(position)
                )

            }

        })

        findViewById<MinAbleTabLayout>(R.id.baseTabOptions).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tabs without a custom view have nothing to style, so selectedPosition also stays
                // unchanged for them.
                if (tab.customView == null) {
                    return
                }
                tab.customView?.apply {
                    findViewById<ImageView>(R.id.imgTabItem).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvTabItem)
                        ?.setTextColor(
                            ContextCompat.getColor(
                                this@BaseTabActivity,
                                R.color.text_color_sel_home_tab
                            )
                        )
                }
                selectedPosition = tab.position
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    return
                }
                tab.customView?.apply {
                    // INVISIBLE rather than GONE keeps the indicator's space, so the tab width
                    // does not shift.
                    findViewById<ImageView>(R.id.imgTabItem).visibility = View.INVISIBLE
                    findViewById<TextView>(R.id.tvTabItem)
                        ?.setTextColor(
                            ContextCompat.getColor(
                                this@BaseTabActivity,
                                R.color.text_color_no_sel_home_tab
                            )
                        )
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })


        //重试
        findViewById<View>(R.id.baseTabNoNetRoot).setOnClickListener {
            // Retrying reloads the data, which is expected to end in updateTabs or showNoNetView.
            loadData()
        }
    }

    /**
     * 创建一个带默认属性的fragment
     */
    abstract fun createDefaultFragment(categoryBean: CategoryBean):BaseFragment

    /**
     * Builds the fragment for every category except the default one.
     */
    abstract fun createFragment(categoryBean: CategoryBean):BaseFragment
}
