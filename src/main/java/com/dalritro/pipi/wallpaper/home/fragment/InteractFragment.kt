/*
 * Shows a row of wallpaper category tabs above a pager, with one child page per category, and also
 * opens search and a make-wallpaper dialog. The presenter loads the categories. showCategories
 * turns each supported wallpaperType into a category entry plus a matching child fragment, so
 * categories and fragments stay index-aligned. Then it rebuilds the tabs through the mediator, and
 * the mediator calls configureTab for each tab. Selecting a tab restyles its custom view,
 * refreshes the selected child and sends an analytics event. initData must run before initView,
 * because initView hands the adapter to the pager and builds the mediator that showCategories
 * relies on.
 */
package com.dalritro.pipi.wallpaper.home.fragment

import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.gravity.GravityWallpaperFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.landing.LandingItemFragment
import com.dalritro.pipi.wallpaper.magic.MagicItemFragment
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperDialog
import com.dalritro.pipi.wallpaper.search.SearchActivity
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperListFragment

import kotlinx.android.synthetic.main.layout_fragment_interact.*

import unnamed.AnalyticsTracker
import unnamed.CipherStrings
import unnamed.LandingListener
import com.lxj.xpopup.XPopup

class InteractFragment : BaseFragment(), LandingListener {
    /**
     * Holds the position of the last tab selected, written in onTabSelected.
     */
    var currentTabIndex = 0
    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_interact
    }

    override fun initData() {
        super.initData()
        adapter = ViewPagerFragmentAdapter(this)
    }

    override fun reportPageView() {
        // 仅在主页当前标签为 1 时上报
        if (MainActivity.currentTab != 1) {
            return
        }
        val currentIndex = tbHome.selectedTabPosition
        // Skips the report when the position has no category, for example position 3 with three
        // categories, or when no categories have loaded yet.
        if (currentIndex >= categories.size || categories.size == 0) {
            return
        }
        val category = categories[currentIndex]
        AnalyticsTracker.track(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildParams(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                action = CipherStrings.decodeText(""),
                content = category.name.toString()
            )
        )
    }

    override fun refreshAdapter() {
        // Forwards the refresh only to the child shown at the selected tab; any exception thrown
        // here is caught and discarded.
        try {
            val currentIndex = tbHome.selectedTabPosition
            if (currentIndex >= fragments.size) {
                return
            }
            val fragment = fragments[currentIndex]
            if (fragment is BaseFragment) {
                fragment.refreshAdapter()
            }
        } catch (e: Exception) {
        }
    }

    override fun loadData() {
        // The argument 10 is the same wallpaperType value that showCategories maps to
        // InteractSelectionFragment.
        presenter.loadCategories(10)
    }

    override fun initView() {
        super.initView()
        vpHome.setAdapter(adapter)
        // Keeps up to two pages on each side of the current one alive, so nearby category pages
        // are not rebuilt on every swipe.
        vpHome.setOffscreenPageLimit(2)
        // The mediator is only built here; it is first attached in showCategories, after the
        // adapter has fragments.
        tabMediator = TabLayoutMediator(tbHome, vpHome) { tab, position ->
            configureTab(tab, position)
        }
    }
    override fun onPageSelected(currentIndex: Int) {
        // Sends the same event whatever page index is selected.
        AnalyticsTracker.track(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildParams(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText("")
            )
        )
    }

    override fun showCategories(categories: ArrayList<CategoryBean>) {
        // The safe call tolerates the no-network view being absent when results arrive.
        clNoNetRoot?.setVisibility(View.GONE)
        this.categories.clear()
        fragments.clear()
        // Types without a branch are dropped. For input types [2, 5, 10], this gives two tabs:
        // GravityWallpaperFragment and InteractSelectionFragment.
        categories.forEach {
            when (it.wallpaperType) {
                2 -> {//重力
                    this.categories.add(it)
                    fragments.add(GravityWallpaperFragment())
                }
                3 -> {//魔幻
                    this.categories.add(it)
                    fragments.add(MagicItemFragment())
                }
                4 -> {
                    this.categories.add(it)
                    fragments.add(LandingItemFragment())
                }
                6 -> {//触摸
                    this.categories.add(it)
                    fragments.add(TouchWallpaperListFragment())
                }
                10 -> {//交互
                    this.categories.add(it)
                    fragments.add(InteractSelectionFragment())
                }
            }
        }
        // Detaching before the adapter update and re-attaching after it makes the mediator
        // recreate every tab from the new item count.
        tabMediator.detach()
        adapter.setFragments(fragments).notifyDataSetChanged()
        tabMediator.attach()
    }

    override fun bindListeners() {
        super.bindListeners()
        imgAdd.setOnClickListener {
            openMakeDialog(it)
        }

        tbHome.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tabs that configureTab left without a custom view are not restyled, but then the
                // refresh and report steps are skipped as well.
                if (tab.customView == null) return

                // 选中状态：文字变黑并显示标签图标
                val customView = tab.customView
                if (customView != null) {
                    val tabItem = customView.findViewById<TextView>(R.id.tvTabItem)
                    if (tabItem != null) {
                        tabItem.setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
                    }
                    val tabIcon = customView.findViewById<ImageView>(R.id.imgTabItem)

                    tabIcon.setVisibility(View.VISIBLE)
                }
                // The index is stored first, and then the newly selected child is refreshed and
                // the view is reported.
                currentTabIndex = tab.position

                refreshAdapter()
                reportPageView()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab!!.customView == null) return

                val customView = tab.customView
                if (customView != null) {
                    val tabItem = customView.findViewById<TextView>(R.id.tvTabItem)
                    tabItem.setTextColor(Color.parseColor(CipherStrings.decodeText("")))
                    val tabIcon = customView.findViewById<ImageView>(R.id.imgTabItem)
                    // INVISIBLE rather than GONE keeps the icon's space, so the tab width does not
                    // shift between states.
                    tabIcon.setVisibility(View.INVISIBLE)
                }
            }

            //再次点击
            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })
        clNoNetRoot.setOnClickListener {
            // Tapping the no-network view retries the category load.
            onNoNetClick(it)
        }

        flSearch.setOnClickListener {
            onSearchClick(it)
        }
    }


    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        // When this returns early, the tab has no custom view, and the selection listeners then
        // ignore it.
        if (position >= categories.size || context == null) return


        val tabView: View =
            LayoutInflater.from(context).inflate(R.layout.tab_item_common, null)
        val tabItem = tabView.findViewById<TextView>(R.id.tvTabItem)
        // A null category name shows as a blank label.
        tabItem.setText(categories[position].name ?: "")
        // The tag records the tab's position on its view.
        tabView.setTag(position)
        tab.setCustomView(tabView)
        // 为第一个标签添加选中样式作为默认状态
        if (position == 0) {
            tabItem?.setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
            tabView.findViewById<ImageView>(R.id.imgTabItem).setVisibility(View.VISIBLE)
        }

    }

    private fun onNoNetClick(view: View?) {
        loadData()
    }

    private fun onSearchClick(view: View?) {
        AnalyticsTracker.track(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildParams(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText("")
            )
        )

        val intent = Intent(requireContext(), SearchActivity::class.java)
        startActivity(intent)
        // Applied right after startActivity so the search screen opens with the custom enter and
        // exit animations.
        requireActivity().overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit)

    }

    private fun openMakeDialog(view: View?) {

        AnalyticsTracker.track(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildParams(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText("")
            )
        )

        // The dialog is built with the host activity rather than this fragment.
        XPopup.Builder(requireContext()).asCustom(
            MakeWallpaperDialog(requireActivity())
        ).show()

    }


    override fun onDestroy() {
        super.onDestroy()
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Created when the fragment is constructed, with this fragment passed to it.
     */
    private var presenter = HomePresenter(this)
    /**
     * Index i here names the tab whose page is fragments[i]; both lists are cleared and refilled
     * together.
     */
    private var categories: MutableList<CategoryBean> = ArrayList()
    private var fragments: MutableList<Fragment> = ArrayList()


    /**
     * Assigned in initData; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var adapter: ViewPagerFragmentAdapter
    /**
     * Assigned in initView; showCategories detaches and attaches it, so it must be set before
     * categories arrive.
     */
    lateinit var tabMediator: TabLayoutMediator
}
