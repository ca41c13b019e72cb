/*
 * Shows avatar wallpapers as tabbed pages with one page per category. The presenter is asked for
 * categories in loadData, and showCategories later links the tab strip to the pager and fills the
 * adapter with one AvatarListFragment per category. Every page shares tabSwitchState, so the
 * switch row reaches all pages at once. Tab listeners keep each custom tab's selected marker in
 * step and report a page view for the current page. An activity lifecycle observer is added in
 * initData and removed in onDestroy.
 */
package com.dalritro.pipi.wallpaper.nature

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleObserver
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.noober.background.view.BLView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.avatar.AvatarListFragment
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import unnamed.AvatarDownloader
import unnamed.CipherStrings
import unnamed.LandingListener

/**
 * 头像分类页面
 */
class NatureAvatarFragment :
    BaseFragment(),
    LandingListener {

    /**
     * Built on first use with this fragment as its view, so category results come back through
     * showCategories.
     */
    private val homePresenter by lazy {
        HomePresenter(this)
    }

    /**
     * One instance handed to every category page as its callback; the switch click pushes 0 or 1
     * through it to all pages together.
     */
    private val tabSwitchState = AvatarDownloader()

    private val viewPagerAdapter by lazy {
        ViewPagerFragmentAdapter(this@NatureAvatarFragment)
    }

    /**
     * Lazy, so the same instance that initData adds is the one onDestroy removes.
     */
    private val activityObserver: LifecycleObserver by lazy {
        NatureAvatarActivityObserver(this@NatureAvatarFragment)
    }

    /**
     * 绑定 Tab 内容
     */
    private fun bindTabView(
        categories: ArrayList<CategoryBean>,
        fragment: NatureAvatarFragment,
        tab: TabLayout.Tab,
        position: Int
    ) {
        // Inflates a fresh custom view per position and falls back to an empty label when the name
        // is null. Only position 0 starts marked, to match the pager's first page.
        val bean = categories[position]
        val tabView = LayoutInflater.from(fragment.context)
            .inflate(R.layout.layout_homt_tab_item_nature, null)
        tabView?.findViewById<TextView>(R.id.tvTab)?.text = bean.name ?: ""
        tab.customView = tabView
        // 使用统一方法设置选中状态
        fragment.updateTabSelection(tab, position == 0)
    }

    /**
     * Tab 点击切换选中/未选中状态
     */
    private fun setTabSelectedState(
        fragment: NatureAvatarFragment,
        tab: TabLayout.Tab,
        selected: Boolean
    ) {
        fragment.updateTabSelection(tab, selected)
    }

    /**
     * 通知 Tab 被选中，加载对应页面
     */
    private fun notifyTabSelected(fragment: NatureAvatarFragment) {
        fragment.loadCurrentPage()
    }

    /**
     * 更新 Tab 选中状态（统一处理 Tab 样式）
     */
    private fun updateTabSelection(tab: TabLayout.Tab, isSelected: Boolean) {
        // 获取自定义 Tab 视图
        val customView = tab.customView ?: return
        // 切换选中背景的显示/隐藏
        val selectedView = customView.findViewById<BLView>(R.id.vSelected)
        // Tabs without a custom view are skipped by the early return above.
        selectedView.visibility = if (isSelected) View.VISIBLE else View.GONE
    }

    /**
     * 加载当前页面
     */
    fun loadCurrentPage() {
        // Reports a page view for the pager's current page. Example: with 3 pages and currentItem
        // 3, the count check returns before createFragment. Any exception is printed rather than
        // thrown out of the tab callback.
        try {
            if (view?.findViewById<ViewPager2>(R.id.vpCategory) == null) return
            if (requireView().findViewById<ViewPager2>(R.id.vpCategory).currentItem
                >= viewPagerAdapter.getItemCount()
            ) return
            val fragment = viewPagerAdapter.createFragment(requireView().findViewById<ViewPager2>(R.id.vpCategory).currentItem)
            if (fragment is BaseFragment) {
                fragment.reportPageView()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        (activity as? AppCompatActivity)?.lifecycle?.removeObserver(activityObserver)
    }

    override fun onPageSelected(position: Int) {}

    override fun getLayoutId() = R.layout.nature_fragment_avatar_personalized

    override fun initData() {
        super.initData()
        (activity as? AppCompatActivity)?.lifecycle?.addObserver(activityObserver)
    }

    override fun loadData() {
        super.loadData()
        //分类
        homePresenter.loadCategories(7)
    }

    override fun initView() {
        super.initView()
        // Sets the adapter before any categories arrive, so showCategories only has to swap the
        // fragment list. The offscreen limit keeps up to three pages on each side alive.
        getView()!!.findViewById<ViewPager2>(R.id.vpCategory).adapter = viewPagerAdapter
        getView()!!.findViewById<ViewPager2>(R.id.vpCategory).offscreenPageLimit = 3
    }

    override fun showCategories(categories: ArrayList<CategoryBean>) {
        // The mediator calls bindTabView once per pager position when it builds tabs. An empty
        // list gives no tabs and no pages.
        TabLayoutMediator(getView()!!.findViewById<MinAbleTabLayout>(R.id.tbCategory), getView()!!.findViewById<ViewPager2>(R.id.vpCategory)) { tab, position ->
            bindTabView(categories, this@NatureAvatarFragment, tab, position)
        }.attach()
        // Each page gets its category and the shared switch state before being added. setFragments
        // returns the adapter, so the refresh is chained onto it.
        val fragments = ArrayList<Fragment>()
        categories.forEach {
            val fragment = AvatarListFragment()
            fragment.category = it
            fragment.callback = tabSwitchState
            fragments.add(fragment)
        }
        viewPagerAdapter.setFragments(fragments)
            .notifyDataSetChanged()
    }

    override fun bindListeners() {
        super.bindListeners()
        // Flips the selected state of the switch text, updates its label from that state, and
        // sends 1 when selected or 0 when not.
        getView()!!.findViewById<LinearLayout>(R.id.llSwitch).setOnClickListener {
            getView()!!.findViewById<TextView>(R.id.tvSwitch).isSelected =
                !getView()!!.findViewById<TextView>(R.id.tvSwitch).isSelected
            getView()!!.findViewById<TextView>(R.id.tvSwitch).text =
                CipherStrings.decodeText(if (getView()!!.findViewById<TextView>(R.id.tvSwitch).isSelected) "" else "")
            tabSwitchState.setPositionAndNotify(if (getView()!!.findViewById<TextView>(R.id.tvSwitch).isSelected) 1 else 0)
        }
        getView()!!.findViewById<MinAbleTabLayout>(R.id.tbCategory).addOnTabSelectedListener(
            object : TabLayout.OnTabSelectedListener {
                // A newly selected tab shows its marker and then reports a page view. An
                // unselected tab only hides its marker, and reselection does nothing.
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    tab?.let {
                        setTabSelectedState(this@NatureAvatarFragment, it, true)
                        notifyTabSelected(this@NatureAvatarFragment)
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    tab?.let { setTabSelectedState(this@NatureAvatarFragment, it, false) }
                }
                override fun onTabReselected(tab: TabLayout.Tab?) {}
            }
        )
    }

}
