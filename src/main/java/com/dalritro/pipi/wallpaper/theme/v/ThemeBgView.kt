/*
 * Builds a two-tab background picker for a theme: a ViewPager2 fed by a fragment adapter, tabs
 * labelled from tabTitles, and two ThemeBgItemFragment pages for tab indexes 0 and 1. Each page
 * gets the same ThemeBean and reports a picked ThemeWallpaperBean through its select callback.
 * That callback first clears the other page's selection and then forwards the pick to the
 * constructor's callback. Tabs use custom views, with a highlighted background and text color for
 * the selected tab and a transparent background for the others. Setup starts from execute() in the
 * init block.
 */
package com.dalritro.pipi.wallpaper.theme.v

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.theme.ThemeBgItemFragment
import com.dalritro.pipi.wallpaper.theme.ThemeWallpaperBean
import unnamed.Callback3
import unnamed.CipherStrings
import unnamed.ThemeBaseView

/**
 * 主题大背景
 */
class ThemeBgView(
    var activity: AppCompatActivity,
    var rootView: View,
    var bean: ThemeBean,
    var callback:Callback3<ThemeWallpaperBean>
):ThemeBaseView() {

   /**
    * There is one title per tab, and the mediator builds custom views only for positions below
    * this list's size.
    */
   var tabTitles = listOf(
       CipherStrings.decodeText(""),
       CipherStrings.decodeText(""),
   )

    /**
     * Creates the first page only once and caches it in firstFragment, so repeated calls return
     * the same instance.
     */
    private fun createFirstFragment(): Fragment {
        if(firstFragment==null){
            firstFragment = ThemeBgItemFragment().apply {
                setTabIndex(0)
                setThemeBean(bean)
                setOnSelectCallback(object :Callback3<ThemeWallpaperBean>{
                    override fun call(bean: ThemeWallpaperBean) {
                        //清除另一页的选中状态
                       secondFragment?.clearSelection()
                        callback.call(bean)
                    }
                })
            }
        }

        // This cannot be null here, because the branch above assigns it whenever it was null.
        return firstFragment!!
    }

    private fun createSecondFragment():Fragment {
        if(secondFragment==null){
            secondFragment = ThemeBgItemFragment().apply {
                setTabIndex(1)
                setThemeBean(bean)
                setOnSelectCallback(object :Callback3<ThemeWallpaperBean>{
                    override fun call(bean: ThemeWallpaperBean) {
                        //清除另一页的选中状态
                        firstFragment?.clearSelection()
                        callback.call(bean)
                    }
                })
            }
        }

        return secondFragment!!
    }

    /**
     * This adapter is bound to the activity, and its pages come from setFragments in populate.
     */
    var pagerAdapter = ViewPagerFragmentAdapter(activity)

    /**
     * These initializers sit above the init block, so they run before execute(). Declared below
     * it, their null assignment would run afterwards and could overwrite fragments created during
     * execute().
     */
    var firstFragment:ThemeBgItemFragment?=null
    var secondFragment:ThemeBgItemFragment?=null

    private val fragments by lazy {
        ArrayList<Fragment>()
    }



    /**
     * Kotlin runs property initializers and init blocks in declaration order, so every field
     * declared above is ready when execute() starts.
     */
    init {
        execute()
    }

    override fun setupViewPager() {
      rootView.findViewById<ViewPager2>(R.id.viewPager).adapter = pagerAdapter
        // With swiping turned off, pages change only through tab selection.
        rootView.findViewById<ViewPager2>(R.id.viewPager).isUserInputEnabled=false
        // Links the tabs to the pager pages. The lambda builds each tab's custom view, and
        // attach() creates the tabs from the adapter's item count.
        TabLayoutMediator(
            rootView.findViewById<MinAbleTabLayout>(R.id.tabLayout),
            rootView.findViewById<ViewPager2>(R.id.viewPager)
        ) { tab: TabLayout.Tab, position: Int ->
            if (position < tabTitles.size) {
                // The view is inflated without a parent and becomes the tab's custom view below.
                val supplement = activity?.let {
                    LayoutInflater.from(it)
                        .inflate(R.layout.tab_theme_bg, null)
                }
                val title = tabTitles[position]
                supplement?.findViewById<TextView>(R.id.tvTabItem)?.text = title
                // The tag stores the tab's position on its view.
                supplement?.tag = position
                //默认背景色
                if (position == 0) {
                    // Tab 0 gets the selected styling up front, the same styling that
                    // onTabSelected applies.
                    supplement?.findViewById<TextView>(R.id.tvTabItem)
                        ?.setBackgroundResource(R.drawable.bg_201d16_c12)
                    supplement?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(CipherStrings.decodeText("")))
                }
                tab.customView = supplement
            }
        }.attach()
    }


    override fun setupTabListener() {
        rootView.findViewById<MinAbleTabLayout>(R.id.tabLayout)
            .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // Tabs past the end of tabTitles have no custom view, so there is nothing to
                    // restyle.
                    if (tab.customView == null) {
                        return
                    }
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)
                        ?.setBackgroundResource(R.drawable.bg_201d16_c12)
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(CipherStrings.decodeText("")))

                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                    if (tab.customView == null) {
                        return
                    }
                    // An unselected tab gets a transparent background and its own text color.
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)
                        ?.setBackgroundResource(R.drawable.bg_transparent)
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(CipherStrings.decodeText("")))


                }

                // Reselecting a tab changes nothing.
                override fun onTabReselected(tab: TabLayout.Tab) {


                }
            })
    }


    /**
     * Adds both pages in tab order, with the first at index 0 and the second at index 1, then
     * hands the list to the adapter.
     */
    override fun populate() {
        fragments.add(createFirstFragment())
        fragments.add(createSecondFragment())


        pagerAdapter.setFragments(fragments)
    }

    /**
     * Nothing is released when the view is detached.
     */
    override fun onDetach() {

    }
}
