/*
 * Shows the nature landing screen as a tab strip of categories, with each page backed by a
 * NatureLandingItemFragment. loadData asks the lazily built HomePresenter for categories, and the
 * list arrives through showCategories. showCategories stores it with updateCategories and hides
 * tab controls when the list is short. configureTab builds one custom tab view per category, and
 * the selected and unselected callbacks restyle that same view. initView also sets up a VIP icon
 * that is shown only to users not logged in with a key; tapping it opens the VIP screen and
 * records an analytics event.
 */
package com.dalritro.pipi.wallpaper.landing

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.google.android.material.tabs.TabLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.BaseTabFragment
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout

import unnamed.AnalyticsTracker
import unnamed.CipherStrings
import unnamed.LandingListener
import unnamed.VipNavigator

class NatureLandingWallpaperFragment : BaseTabFragment() , LandingListener {

    /**
     * Built on first use and given this fragment as its view, so the presenter exists only once
     * loadData or another caller touches it.
     */
    private val homePresenter: HomePresenter by lazy { HomePresenter(this) }

    /**
     * Requires the fragment's view to exist, since every lookup uses view!!. The checks read
     * categories after updateCategories has run. With 4 or fewer entries, e.g. 3, the more-options
     * icon is hidden. With exactly 1, the whole tab strip is hidden as well. An empty list matches
     * only the first case, so the strip stays visible.
     */
    override fun showCategories(list: ArrayList<CategoryBean>) {
        updateCategories(list)
        if (categories.size <= 4) {
            view!!.findViewById<ImageView>(R.id.baseTabMoreOptionsIcon).visibility = View.GONE
        }
        if (categories.size == 1) {
            view!!.findViewById<MinAbleTabLayout>(R.id.baseTabOptions).visibility = View.GONE
            view!!.findViewById<ImageView>(R.id.baseTabMoreOptionsIcon).visibility = View.GONE
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_landing_layout_nature
    }

    /**
     * Calls super.initView first so the base setup is done before the VIP views are configured.
     */
    override fun initView() {
        super.initView()
        // 设置VIP按钮
        view!!.findViewById<TextView>(R.id.tabNatureTitle).text = CipherStrings.decodeText("")
        // Hidden when AppManager.isLoggedInWithKey() is true, so only other users see the VIP
        // entry.
        view!!.findViewById<ImageView>(R.id.tabNatureVip).visibility = 
            if (AppManager.isLoggedInWithKey()) View.GONE else View.VISIBLE
        
        // Navigation to the VIP screen comes first, with an EventHelper whose fromPage marks the
        // source, and the analytics event is sent afterwards.
        view!!.findViewById<ImageView>(R.id.tabNatureVip).setOnClickListener {
            VipNavigator.navigateToVip(
                requireContext(),
                EventHelper().apply { 
                    fromPage = CipherStrings.decodeText("")
                }
            )
            AnalyticsTracker.trackEvent(
                CipherStrings.decodeText(""),
                AnalyticsTracker.buildEventParams(
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText("")
                )
            )
        }
    }

    /**
     * Both factory methods build the same NatureLandingItemFragment for a category, so a page gets
     * the same fragment type whichever path the base class uses.
     */
    override fun createFragment(bean: CategoryBean): BaseFragment {
        return NatureLandingItemFragment(bean)
    }

    override fun loadData() {
        homePresenter.loadCategories(4)
    }

    /**
     * Positions at or past categories.size get no custom view and keep the default tab look. The
     * inflated view holds the category name and stores the position as its tag. It is inflated
     * with no parent because setting it as customView attaches it to the tab.
     */
    override fun configureTab(tab: TabLayout.Tab, position: Int) {
        if (position < categories.size) {
            val v = LayoutInflater.from(activity?.applicationContext).inflate(R.layout.layout_homt_tab_item, null)
            val category: CategoryBean = categories[position]
            v.findViewById<TextView>(R.id.tvTabItem).text = category.name
            v.tag = position
            tab.customView = v
        }
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun createSelectedFragment(bean: CategoryBean): BaseFragment {
        return NatureLandingItemFragment(bean)
    }

    /**
     * Uses INVISIBLE rather than GONE so the image keeps its space and the text does not shift
     * when selection changes. The colour lookup needs an attached activity, because
     * applicationContext!! throws when activity is null.
     */
    override fun onCustomTabUnselected(tab: TabLayout.Tab) {
        tab.customView?.let { it.findViewById<ImageView>(R.id.imgTabItem).visibility = View.INVISIBLE }
        tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.apply {
            setTextColor(
                ContextCompat.getColor(activity?.applicationContext!!,
                    R.color.text_color_no_sel_home_tab
                )
            )
        }
    }

    /**
     * Mirrors the unselected case on the same view from configureTab: it shows the image and
     * applies the selected text colour. A tab without a custom view is left unchanged.
     */
    override fun onCustomTabSelected(tab: TabLayout.Tab) {
        tab.customView?.let { it.findViewById<ImageView>(R.id.imgTabItem).visibility = View.VISIBLE }
        tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.apply {
            setTextColor(
                ContextCompat.getColor(activity?.applicationContext!!,
                    R.color.text_color_sel_home_tab
                )
            )
        }
    }

    /**
     * Every page change calls showNoNet, whatever the position.
     */
    override fun onPageSelected(position: Int) {
        showNoNet()
    }
}
