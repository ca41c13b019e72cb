/*
 * Reads a ThemeBean from the launching intent and shows its contents in two swipeable tabs: an
 * icon fragment and a widget fragment. The tab titles are built from the counts of the bean's apps
 * and widgets. The steps must run in order: preInit fills themeBean and tabTitles, initView builds
 * tabMediator, and loadData hands the bean to both fragments and attaches the mediator. Tab custom
 * views are restyled by the selection listener. Each onStart also logs an analytics event.
 */
package com.dalritro.pipi.wallpaper.theme

import android.graphics.Color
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
import unnamed.AnalyticsTracker
import unnamed.CipherStrings

class ThemeDownloadAct : BaseActivity() {

    /**
     * Views are cached by id on first lookup. A null result is not stored, so a missing view is
     * searched for again on the next call.
     */
    override fun findViewCached(count: Int): View? = viewCache[count] ?: findViewById<View>(count)?.apply {

        viewCache[count] = this
    }

    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    override fun clearViewCache() {
        viewCache.clear()
    }


    override fun onStart() {
        super.onStart()
        // Runs on every onStart, so each return to the foreground logs the event again.
        AnalyticsTracker.track2(
            eventName = CipherStrings.decodeText(""),
            properties = AnalyticsTracker.buildJson(page = CipherStrings.decodeText(""), module = CipherStrings.decodeText(""), source = CipherStrings.decodeText(""))
        )
    }

    var themeBean: ThemeBean? = null

    private val fragments = mutableListOf<Fragment>()

    /**
     * These two defaults stay in place when preInit cannot read a bean, because the throw happens
     * before the list is cleared.
     */
    private val tabTitles = mutableListOf<String>(CipherStrings.decodeText(""), CipherStrings.decodeText(""))

    val pagerAdapter by lazy { ViewPagerFragmentAdapter(this) }

    /**
     * Assigned in initView; loadData reads it, so calling loadData first throws
     * UninitializedPropertyAccessException.
     */
    lateinit var tabMediator: TabLayoutMediator

    override fun loadData() {
        super.loadData()
        // The fragments are added in the same order as tabTitles (apps, then widgets), which pairs
        // each page with its title. Each call appends two more fragments.
        fragments += ThemeDownloadIconItemFragment().apply {

            themeBean = this@ThemeDownloadAct.themeBean
        }

        fragments += ThemeDownloadWidgetItemFragment().apply {

            setBean(this@ThemeDownloadAct.themeBean)
        }
        pagerAdapter.run {

            setFragments(fragments)
            notifyDataSetChanged()
        }
        // Attaching after the adapter has its fragments lets the mediator build one tab per page
        // right away.
        tabMediator.attach()
    }

    override fun preInit() {
        super.preInit()
        try {

            // The block's assignment yields Unit, not null, so the elvis throw fires only when the
            // extra is absent. A wrong type fails the cast, and both cases land in the catch with
            // themeBean unset.
            intent.getSerializableExtra(ThemeDetailAct.themeBeanKey)?.run { themeBean = this as ThemeBean }
                ?: throw NullPointerException(CipherStrings.decodeText(""))

            tabTitles.clear()
            // For example, a bean with 5 apps gives a title of "5" followed by the decoded suffix.
            // A null list falls back to the decoded default.
            tabTitles += "${themeBean?.apps?.size ?: CipherStrings.decodeText("")}${CipherStrings.decodeText("")}"
            tabTitles += "${themeBean?.widgets?.size ?: CipherStrings.decodeText("")}${CipherStrings.decodeText("")}"

        } catch (e: Exception) {
        }
    }


    override fun initView() {
        super.initView()

        (findViewCached(R.id.tvTitle) as TextView).text = themeBean?.themeTitle ?: CipherStrings.decodeText("")

        (findViewCached(R.id.vpThemeSet) as ViewPager2).adapter = pagerAdapter

        (findViewCached(R.id.vpThemeSet) as ViewPager2).offscreenPageLimit = 3

        // Each tab gets a custom view; the first one starts highlighted
        tabMediator = TabLayoutMediator(findViewCached(R.id.tbThemeSet) as TabLayout, findViewCached(R.id.vpThemeSet) as ViewPager2) { tab, position ->

            if (position < tabTitles.size) {

                val customView = LayoutInflater.from(this@ThemeDownloadAct).inflate(R.layout.tab_theme_set, null)
                (customView.findViewById<View>(R.id.tvTabItem) as TextView).text = tabTitles[position]
                customView.tag = position
                tab.customView = customView


                // The first tab gets the same selected styling that onTabSelected applies.
                if (position == 0) {
                    customView.findViewById<TextView>(R.id.tvTabItem)
                        ?.setTextColor(Color.parseColor(CipherStrings.decodeText("")))
                    customView.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE
                }
            }
        }

    }

    override fun bindListeners() {
        super.bindListeners()
        (findViewCached(R.id.imgClose) as ImageView).setOnClickListener { finish() }

        (findViewCached(R.id.tbThemeSet) as TabLayout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tabs without a custom view have no text or underline to restyle.
                if (tab.customView == null) return
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(CipherStrings.decodeText("")))
                tab.customView?.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) return
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(CipherStrings.decodeText("")))
                tab.customView?.findViewById<View>(R.id.vLine)?.visibility = View.GONE
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })


    }

    override fun getLayoutId(): Int = R.layout.activity_theme_set

    override fun needsStatusBarPadding() = false


}
