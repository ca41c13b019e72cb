/*
 * Hosts a two-page ViewPager2 of HomeFragment instances, joined to a MinAbleTabLayout by a
 * TabLayoutMediator that draws each tab from a custom layout. initData builds the fragments and
 * adapter, initView attaches them to the pager and tabs, and bindListeners wires the add button,
 * search box, no-network view and tab selection styling. The selected tab decides which child
 * receives visibility and pause calls. Its index is also stored in the companion object, where it
 * is shared by every instance.
 */
package com.dalritro.pipi.wallpaper.home.fragment

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.IdRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperDialog
import com.dalritro.pipi.wallpaper.search.SearchActivity

import unnamed.AnalyticsTracker
import unnamed.CipherStrings
import com.lxj.xpopup.XPopup
class MainFragment : BaseFragment() {
    
    companion object {
        /**
         * Starts at 0 and is written here only by onTabSelected. Because it lives in the companion
         * object, it outlives any single fragment instance.
         */
        private var tabPosition = 0

        fun getPosition(): Int {
            return tabPosition
        }

        fun setPosition(value: Int) {
            tabPosition = value
        }
    }

    // Views looked up by id, kept until the view is destroyed
    private val viewCache = mutableMapOf<Int, View>()

    /**
     * Returns null while the fragment has no view. Otherwise it looks the id up once and serves
     * later calls from viewCache. The cast is unchecked, so a caller asking for the wrong view
     * type fails where the result is used.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T : View> findViewCached(@IdRes id: Int): T? {
        var found = viewCache[id]
        if (found == null) {
            found = view?.findViewById<View>(id) ?: return null
            viewCache[id] = found
        }
        return found as T
    }
    
    /**
     * Holds one title per page. The mediator callback skips any position at or beyond this list's
     * size.
     */
    private val tabTitles = arrayListOf(CipherStrings.decodeText(""),
        CipherStrings.decodeText(""))
    /**
     * The list order is the tab order, and tab positions index straight into it.
     */
    private val fragments = arrayListOf<Fragment>()
    lateinit var pagerAdapter: ViewPagerFragmentAdapter

    lateinit var tabLayoutMediator: TabLayoutMediator

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * This must run before initView, which reads the lateinit pagerAdapter and would throw if it
     * were not yet set.
     */
    override fun initData() {
        super.initData()
        fragments.add(HomeFragment().withTabIndex(0))
        fragments.add(HomeFragment().withTabIndex(1))
        pagerAdapter = ViewPagerFragmentAdapter(this).setFragments(fragments)
    }


    /**
     * Does nothing unless the main activity reports position 0. Otherwise it forwards to the child
     * under the selected tab.
     */
    override fun onFragmentVisible() {
        if (MainActivity.getMainPosition() != 0) return
        getSelectedFragment()?.onFragmentVisible()
    }

    /**
     * Jumps back to the first page and calls selectCategoryByName on it when it is tab 0.
     */
    fun resetHomeTab() {
        // Passing false switches pages at once, with no smooth scroll.
        findViewCached<ViewPager2>(R.id.vpHome)!!.setCurrentItem(0, false)
        val fragment = fragments[0] as HomeFragment?
        if (fragment?.tabIndex != 0) return
        fragment?.selectCategoryByName()
    }

    override fun pauseSelectedFragment() {
        getSelectedFragment()?.pauseSelectedFragment()
    }

    /**
     * For example, if no tab is selected, selectedTabPosition is -1 and fragments[-1] throws, so
     * the catch returns null. A position of 2 or more returns null before indexing.
     */
    private fun getSelectedFragment(): BaseFragment? {
        return try {
            val tbHome = findViewCached<MinAbleTabLayout>(R.id.tbHome)
            val position: Int = tbHome?.selectedTabPosition ?: return null
            if (position >= fragments.size) return null
            fragments[position] as? BaseFragment
        } catch (e: Exception) {
            null
        }
    }

    override fun initView() {
        super.initView()
        findViewCached<ViewPager2>(R.id.vpHome)!!.adapter = pagerAdapter
        // With two pages, a limit of 2 keeps both of them created while the other is shown.
        findViewCached<ViewPager2>(R.id.vpHome)!!.offscreenPageLimit = 2
        tabLayoutMediator = TabLayoutMediator(findViewCached<MinAbleTabLayout>(R.id.tbHome)!!,
            findViewCached<ViewPager2>(R.id.vpHome)!!) { tab, position ->
            if (position >= tabTitles.size) return@TabLayoutMediator
            // In that case the tab gets no custom view, and the selection listeners below then
            // skip it through their customView null checks.
            if ( context ==null) return@TabLayoutMediator
            val tabItemView = LayoutInflater.from(context).inflate(R.layout.tab_item_main, null)
            val tabItemTextView: TextView = tabItemView.findViewById(R.id.tvTabItem)
            val title = tabTitles[position]
            tabItemTextView.text = title
            tabItemView.tag = position
            tab.customView = tabItemView
            // Tab 0 is styled as selected from the start, matching the pager's first page. These
            // values must stay in step with onTabSelected and onTabUnselected.
            if (position == 0) {
                tabItemTextView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                tabItemTextView.setTextColor(androidx.core.content.ContextCompat.getColor(requireContext(), R.color.bg_common_button))
                tabItemTextView.textSize = 22f
            } else {
                tabItemTextView.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                tabItemTextView.setTextColor(Color.parseColor(CipherStrings.decodeText("")))
                tabItemTextView.textSize = 18f
            }
        }
        // Attaching creates the tabs and runs the callback above for each page.
        tabLayoutMediator.attach()
    }

    override fun bindListeners() {
        super.bindListeners()
        findViewCached<ImageView>(R.id.imgAdd)!!.setOnClickListener {
            XPopup.Builder(requireContext())
                .asCustom(MakeWallpaperDialog(requireActivity()))
                .show()
        }
        // Restyle the tab titles when the selection changes
        findViewCached<MinAbleTabLayout>(R.id.tbHome)!!.addOnTabSelectedListener(object : com.google.android.material.tabs.TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: com.google.android.material.tabs.TabLayout.Tab) {
                if (tab.customView == null) return
                // The position is stored before onFragmentVisible runs, and that call reads the
                // selection again from the tab layout.
                MainFragment.setPosition(tab.position)
                tab.customView?.let {
                    it.findViewById<TextView>(R.id.tvTabItem).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    it.findViewById<TextView>(R.id.tvTabItem).setTextColor(androidx.core.content.ContextCompat.getColor(requireContext(), R.color.bg_common_button))
                    it.findViewById<TextView>(R.id.tvTabItem).textSize = 22f
                }
                onFragmentVisible()
            }

            override fun onTabUnselected(tab: com.google.android.material.tabs.TabLayout.Tab) {
                if (tab.customView == null) return
                // the tab left: the layout already names the new one as selected when this is called
                (fragments.getOrNull(tab.position) as? BaseFragment)?.pauseSelectedFragment()
                // This reverses the selected styling, using the same values as the mediator's
                // non-zero branch.
                tab.customView?.let {
                    it.findViewById<TextView>(R.id.tvTabItem).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    it.findViewById<TextView>(R.id.tvTabItem).setTextColor(Color.parseColor(CipherStrings.decodeText("")))
                    it.findViewById<TextView>(R.id.tvTabItem).textSize = 18f
                }
            }

            // Reselecting a tab changes neither the style nor the child's state.
            override fun onTabReselected(tab: com.google.android.material.tabs.TabLayout.Tab) {
            }
        })

        // Tapping the no-network view retries through loadData.
        findViewCached<ConstraintLayout>(R.id.clNoNetRoot)!!.setOnClickListener {
            loadData()
        }
        findViewCached<FrameLayout>(R.id.flSearch)!!.setOnClickListener {
            // 上报
            val extJson = AnalyticsTracker.buildJson(CipherStrings.decodeText(""), CipherStrings.decodeText(""),
                CipherStrings.decodeText(""), CipherStrings.decodeText(""))
            AnalyticsTracker.track2(CipherStrings.decodeText(""), extJson)
            
            // The event is tracked before the search screen opens. The transition override must
            // follow startActivity to apply to that launch.
            startActivity(Intent(requireContext(), SearchActivity::class.java))
            requireActivity().overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The cached views belong to the destroyed hierarchy. Without clearing them, a recreated
        // view would be served the stale instances.
        viewCache.clear()
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_main
    }

}
