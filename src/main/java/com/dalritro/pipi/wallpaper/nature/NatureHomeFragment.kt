/*
 * Shows a tab strip over a pager of NatureHomeItemFragment pages, one per category loaded by
 * HomePresenter. initData must run first, because initView and loadData use the presenter and
 * adapter it creates. The presenter answers through showCategories. That method refills the shared
 * categories and fragments lists, then detaches and reattaches the TabLayoutMediator so the tabs
 * are rebuilt. A tab-selected listener keeps each tab's custom view styled and records the current
 * tab position.
 */
package com.dalritro.pipi.wallpaper.nature

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.noober.background.view.BLView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import kotlinx.android.synthetic.main.layout_fragment_home_nature.*
import unnamed.LandingListener

class NatureHomeFragment: BaseFragment(), LandingListener {

    /**
     * The mediator's tab callback reads this list by position, so it must be filled before the
     * mediator is attached.
     */
    private val categories = ArrayList<CategoryBean>()
    private val fragments = mutableListOf<Fragment>()
    var tabPosition = 0
    lateinit var presenter: HomePresenter
    var defaultIndex = 0

    lateinit var adapter: ViewPagerFragmentAdapter
    lateinit var tabMediator: TabLayoutMediator

    override fun initData() {
        super.initData()
        presenter = HomePresenter(this)
        adapter = ViewPagerFragmentAdapter(this).setFragments(fragments)
    }

    /**
     * Chainable setter. It must be called before loadData, which passes the value to the
     * presenter.
     */
    fun withDefaultIndex(index: Int): NatureHomeFragment {
        this.defaultIndex = index
        return this
    }

    override fun loadData() {
        super.loadData()
        presenter.loadCategories(defaultIndex)
    }

    override fun initView() {
        super.initView()
        vpHome.adapter = adapter
        vpHome.offscreenPageLimit = 2
        // Each tab gets an inflated custom view holding the category name. If the position is past
        // the list or the fragment has no context, the tab keeps no custom view.
        tabMediator = TabLayoutMediator(tbHome, vpHome) { tab, position ->
            if (position >= categories.size || context == null) return@TabLayoutMediator
            val view = LayoutInflater.from(context)
                .inflate(R.layout.layout_homt_tab_item_nature, null)
            view.findViewById<TextView>(R.id.tvTab).text = categories[position].name
            view.tag = position
            tab.customView = view
            // At build time only tab 0 is styled as selected. Later styling comes from the
            // listener set up in bindListeners.
            setTabSelected(tab, position == 0)
        }
    }

    /**
     * Scans for the first category with defaultShow set. For example, flags [false, true, true]
     * give index 1, and no flags at all give 0.
     */
    override fun showCategories(categoryList: ArrayList<CategoryBean>) {
        var currentIndex = 0 // 默认显示第一个标记为默认显示的分类
        for (index in categoryList.indices) {
            if (categoryList[index].defaultShow) {
                currentIndex = index
                break
            }
        }
        categories.clear()
        categories.addAll(categoryList)
        // Detaching before the lists are swapped and attaching afterwards makes the mediator
        // recreate every tab from the new categories.
        tabMediator.detach()
        fragments.clear()
        categoryList.forEachIndexed { _, category ->
            fragments.add(NatureHomeItemFragment().withCategory(category).withTabPosition(defaultIndex))
        }
        adapter.setFragments(fragments).notifyDataSetChanged()
        tabMediator.attach()
        // Posting waits until the pager has taken the new pages before it jumps. Passing false
        // skips the scroll animation.
        vpHome?.post { vpHome?.setCurrentItem(currentIndex, false) }
    }

    override fun lazyLoad() {
        super.lazyLoad()
    }

    override fun onPageSelected(position: Int) {

    }

    override fun bindListeners() {
        super.bindListeners()
        tbHome.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tabs made without a custom view are skipped, since there is nothing to restyle.
                if (tab.customView == null) return
                setTabSelected(tab , true)
                tabPosition = tab.position
            }
            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) return
                setTabSelected(tab, false)
            }
            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })
    }

    /**
     * 是否默认Index
     */
    private fun isDefaultIndex(): Boolean {
        return defaultIndex == 0
    }

    /**
     * A selected tab shows the indicator view in 16sp bold text. An unselected tab hides it and
     * uses 14sp normal text.
     */
    private fun setTabSelected(tab: TabLayout.Tab, selected: Boolean) {
        val customView = tab.customView ?: return
        customView.findViewById<BLView>(R.id.vSelected).visibility =
            if (selected) View.VISIBLE else View.GONE
        val tvTab = customView.findViewById<TextView>(R.id.tvTab)
        tvTab.textSize = if (selected) 16f else 14f
        tvTab.typeface = Typeface.defaultFromStyle(if (selected) Typeface.BOLD else Typeface.NORMAL)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun getLayoutId() = R.layout.layout_fragment_home_nature

}
