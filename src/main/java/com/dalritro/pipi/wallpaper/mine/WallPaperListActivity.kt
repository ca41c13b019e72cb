/*
 * Shows a titled screen with a two-page ViewPager2 of wallpaper list fragments, linked to a
 * TabLayout whose tabs use a custom layout. initData reads a type string from the intent, builds
 * both fragments with that keyword and wraps them in the adapter. initView reads that type and
 * adapter, so initData has to run first. Tab styling is set once per tab by the mediator and then
 * changed by the selection listener. Views are looked up through a per-activity id cache.
 */
package com.dalritro.pipi.wallpaper.mine

import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import unnamed.CipherStrings

class WallPaperListActivity : BaseActivity() {

    /**
     * Filled only by findViewCached; ids that resolve to null are never stored, so later calls
     * look them up again.
     */
    @JvmField
    val viewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * Created and attached in initView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mediator: TabLayoutMediator

    /**
     * Set from the intent in initData and used both for the screen title and as the keyword of
     * each page.
     */
    var type: String = ""

    private val fragments: MutableList<Fragment> = mutableListOf()
    /**
     * Indexed by tab position in the mediator, so it needs at least as many entries as there are
     * fragments.
     */
    private val tabTitles = arrayOf(CipherStrings.decodeText(""), CipherStrings.decodeText(""))

    lateinit var adapter: ViewPagerFragmentAdapter

    // Maps the list type passed in the intent to the screen title
    private fun mapTitle(type: String): String {
        // Branches are checked in order and the first equal match wins; any type matching none of
        // them gets the else title.
        return when(type){
            CipherStrings.decodeText("") -> CipherStrings.decodeText("")
            CipherStrings.decodeText("") -> CipherStrings.decodeText("")
            CipherStrings.decodeText("") -> CipherStrings.decodeText("")
            CipherStrings.decodeText("") -> CipherStrings.decodeText("")
            CipherStrings.decodeText("") -> CipherStrings.decodeText("")
            else -> CipherStrings.decodeText("")
        }
    }

    override fun initData() {
        super.initData()
        // getStringExtra returns null when the extra is absent, which becomes an empty type here.
        type = intent.getStringExtra(CipherStrings.decodeText("")) ?: ""
        // The two pages share the same keyword and differ only in span count, 0 for the first page
        // and 1 for the second.
        fragments.add(WallpaperList4MineFragment().withKeyword(type).withSpanCount(0))
        fragments.add(WallpaperList4MineFragment().withKeyword(type).withSpanCount(1))
        adapter = ViewPagerFragmentAdapter(this)
            .setFragments(fragments)
    }

    override fun initView() {
        super.initView()
        (findViewCached(R.id.tvTitle) as TextView).text = mapTitle(type)
        (findViewCached(R.id.vpMine) as ViewPager2).adapter = adapter
        (findViewCached(R.id.vpMine) as ViewPager2).offscreenPageLimit = 2
        // The lambda runs once per page when attach builds the tabs, here for positions 0 and 1.
        mediator = TabLayoutMediator(
            findViewCached(R.id.tbMine) as TabLayout,
            findViewCached(R.id.vpMine) as ViewPager2
        ) { tab, position ->
            val tabView =
                LayoutInflater.from(this).inflate(R.layout.layout_mine_tab_item, null)
            tabView.findViewById<TextView>(R.id.tvTabItem).text = tabTitles[position]
            tabView.tag = position
            // The first tab is the one shown at start, so it gets the same look that onTabSelected
            // applies without waiting for a selection event.
            if (position == 0) {
                tabView.findViewById<TextView>(R.id.tvSelectView).visibility = View.VISIBLE
                tabView.findViewById<TextView>(R.id.tvTabItem).setTextColor(
                    Color.parseColor(CipherStrings.decodeText(""))
                )
                tabView.findViewById<TextView>(R.id.tvTabItem)?.typeface =
                    Typeface.defaultFromStyle(Typeface.BOLD)
            } else {
                tabView.findViewById<TextView>(R.id.tvTabItem).setTextColor(
                    Color.parseColor(CipherStrings.decodeText(""))
                )
            }
            tab.customView = tabView
        }
        // Attach fails if the pager has no adapter, which is why the adapter is set above first.
        mediator.attach()
    }

    override fun bindListeners() {
        super.bindListeners()
        (findViewCached(R.id.imgBack) as ImageView).setOnClickListener { onBackPressed() }
        (findViewCached(R.id.tbMine) as TabLayout).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Returns early for tabs without a custom view, since the styling below needs the
                // inflated layout.
                if (tab.customView == null) return
                tab.customView?.let {
                    it.findViewById<TextView>(R.id.tvSelectView).visibility = View.VISIBLE
                    val color = Color.parseColor(CipherStrings.decodeText(""))
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(color)
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.typeface =
                        Typeface.defaultFromStyle(Typeface.BOLD)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) return
                tab.customView?.let {
                    // INVISIBLE rather than GONE keeps the indicator's space, so the tab's size
                    // stays the same when it is deselected.
                    it.findViewById<TextView>(R.id.tvSelectView).visibility = View.INVISIBLE
                    val color = Color.parseColor(CipherStrings.decodeText(""))
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(color)
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.typeface =
                        Typeface.defaultFromStyle(Typeface.NORMAL)
                }
            }

            // Reselecting the current tab leaves its styling unchanged.
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    override fun getLayoutId(): Int = R.layout.activity_wall_paper_list_mine

    /**
     * After clearing, the next findViewCached call for any id goes back to findViewById.
     */
    override fun clearViewCache() {
        viewCache.clear()
    }

    // Looks up a view by id, caching the views that were found
    override fun findViewCached(viewId: Int): View? {
        var view: View? = viewCache[viewId]
        if (null == view) {
            view = findViewById(viewId)
            if (view != null) {
                viewCache[viewId] = view
            }
        }

        return view
    }
}
