/*
 * Shows a two-page pager, `vpHome`, holding a MagicFragment and a LandingWallpaperFragment, with
 * the tab strip `tbHome` linked to it through a TabLayoutMediator. `initData` builds the fragment
 * list and the lateinit `pagerAdapter`, and `initView` reads that adapter, so `initData` must run
 * first. Each tab gets an inflated custom view showing a title and an image. The selected tab
 * shows the image, 24sp text and the selected colour; unselected tabs hide the image and use 18sp
 * text. The add button opens MakeSelectorActivity, and tapping the no-network view calls
 * `loadData` again.
 */
package com.dalritro.pipi.wallpaper.magic

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.landing.LandingWallpaperFragment
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.make.MakeSelectorActivity
import kotlinx.android.synthetic.main.layout_fragment_effects.*
import kotlinx.android.synthetic.main.layout_main_tab_item.view.*
import unnamed.CipherStrings

class EffectsFragment : BaseFragment(){

    /**
     * Titles are indexed by tab position, one per fragment; `onConfigureTab` skips any position
     * past this list's size, so such a tab gets no custom view.
     */
    private val tabTitles = arrayListOf(CipherStrings.decodeText(""), CipherStrings.decodeText(""))
    private val fragments = mutableListOf<Fragment>()

    /**
     * Adapter for the ViewPager.
     */
    lateinit var pagerAdapter: ViewPagerFragmentAdapter
    /**
     * Updated only by `onTabSelected`; it starts at 0 to match the first tab, which
     * `onConfigureTab` styles as selected.
     */
    var selectedTabIndex = 0

    lateinit var tabLayoutMediator: TabLayoutMediator

    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_effects
    }

    override fun initData() {
        super.initData()
        fragments.add(MagicFragment())
        fragments.add(LandingWallpaperFragment())
        pagerAdapter = ViewPagerFragmentAdapter(this).setFragments(fragments)

    }
    override fun initView() {
        super.initView()
        vpHome.adapter = pagerAdapter
        // With only two pages, a limit of 2 keeps both pages alive while the other one is shown.
        vpHome.offscreenPageLimit = 2
        // icon+文字
        tabLayoutMediator = TabLayoutMediator(tbHome, vpHome, object : TabLayoutMediator.TabConfigurationStrategy {
            override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
                // The guard needs a context to inflate the tab view, so a detached fragment leaves
                // the tab as a plain default tab.
                if (position >= tabTitles.size || context == null){
                    return
                }
                val tabItem = LayoutInflater.from(context).inflate(R.layout.layout_main_tab_item, null)
                val title = tabTitles[position]
                tabItem.tvTabItem.setText(title)
                tabItem.tag = position
                tab.customView = tabItem
                // Only position 0 gets the selected look here, because the pager starts on item 0;
                // later tabs keep the layout's default look until a selection change restyles
                // them.
                if (position == 0){
                    tabItem.imgTabItem.visibility = View.VISIBLE
                    tabItem.tvTabItem?.textSize = 24f
                    tabItem.tvTabItem?.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_color_sel_home_tab))
                }
            }
        })
        // Attaching creates one tab per adapter item and calls `onConfigureTab` for each position.
        tabLayoutMediator.attach()
    }
    override fun bindListeners() {
        super.bindListeners()
        imgAdd.setOnClickListener {
            startActivity(Intent(requireContext(), MakeSelectorActivity::class.java))
        }
        tbHome.addOnTabSelectedListener(object: TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tabs whose configuration was skipped have no custom view, so they are not
                // restyled and `selectedTabIndex` is not updated for them.
                if (tab.customView == null){
                    return
                }
                tab.customView?.apply {
                    imgTabItem.visibility = View.VISIBLE
                    tab.customView?.tvTabItem?.textSize = 24f
                    tab.customView?.tvTabItem?.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_color_sel_home_tab))
                }
                selectedTabIndex = tab.position
            }

            // Reverses the selected styling; INVISIBLE keeps the image's space, so the tab's width
            // does not change when selection moves.
            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null){
                    return
                }
                tab.customView?.apply {
                    imgTabItem.visibility = View.INVISIBLE
                    tab.customView?.tvTabItem?.textSize = 18f
                    tab.customView?.tvTabItem?.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_color_no_sel_home_tab))
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })

        // The no-network view acts as a retry button and calls `loadData` on click.
        clNoNetRoot.setOnClickListener {
            loadData()
        }
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
