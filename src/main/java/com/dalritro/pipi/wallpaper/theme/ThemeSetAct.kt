/*
 * Shows one theme in three tabbed pages, each a fragment given the same ThemeBean. initData reads
 * the theme from the launching intent and rebuilds the tab titles. initView then sets the pager
 * adapter and builds the tab mediator, and loadData fills the adapter and attaches the mediator.
 * loadData must therefore run after initView, because it uses the lateinit mediator. Tab styling
 * is set when each tab view is built and changed by the listener added in bindListeners.
 */
package com.dalritro.pipi.wallpaper.theme

import android.content.Intent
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

import org.greenrobot.eventbus.EventBus

import unnamed.AnalyticsTracker
import unnamed.CipherStrings
import unnamed.RedrawEvent

class ThemeSetAct:BaseActivity() {

    /**
     * Set in initView. Reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var tabLayoutMediator: TabLayoutMediator

    /**
     * Placeholder titles, replaced in initData when the theme is read. Their order must match the
     * fragment order in loadData, because configureTab indexes titles by pager position.
     */
    private val tabTitles = mutableListOf(
        CipherStrings.decodeText(""),
        CipherStrings.decodeText(""),
        CipherStrings.decodeText("")
    )
    private val fragments = mutableListOf<Fragment>()
    /**
     * Stays null if the intent extra is missing or of another type, and the fragments then receive
     * null.
     */
    var currentTheme: ThemeBean? = null

    override fun getLayoutId(): Int = R.layout.activity_theme_set

    override fun needsStatusBarPadding(): Boolean {
        return false
    }

    override fun initView() {
        super.initView()

        findViewById<TextView>(R.id.tvTitle).text = currentTheme?.themeTitle ?: CipherStrings.decodeText("")

        findViewById<ViewPager2>(R.id.vpThemeSet).adapter = adapter
        // With three pages, a limit of 3 keeps every page alive while swiping.
        findViewById<ViewPager2>(R.id.vpThemeSet).offscreenPageLimit = 3

        // Not attached here. Attaching happens in loadData, after the adapter holds its fragments,
        // so the tabs match the page count.
        tabLayoutMediator = TabLayoutMediator(findViewById<TabLayout>(R.id.tbThemeSet), findViewById<ViewPager2>(R.id.vpThemeSet)) { tab, position ->
            configureTab(this, tab, position)
        }
    }

    private fun configureTab(act: ThemeSetAct, tab: TabLayout.Tab, position: Int) {
        // Skips styling for any page without a title, which keeps the index in range.
        if (position >= act.tabTitles.size) return

        val customView = LayoutInflater.from(act).inflate(R.layout.tab_theme_set, null).apply {
            val title = act.tabTitles[position]
            findViewById<TextView>(R.id.tvTabItem).text = title

            tag = position
        }

        tab.customView = customView
        // The first tab gets the selected look as soon as its view is built.
        if (position == 0) {
            customView.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(CipherStrings.decodeText("")))
            customView.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE
        }
    }

    override fun bindListeners() {
        super.bindListeners()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener { view -> onCloseClicked(this, view) }
        findViewById<TabLayout>(R.id.tbThemeSet).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tabs that have no custom view are left unstyled.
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

    private fun onCloseClicked(act: ThemeSetAct, it: View?) {
        act.finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Any result for request 100, a cancel included, posts a RedrawEvent to the default
        // EventBus.
        if (requestCode == 100) {
            EventBus.getDefault().post(RedrawEvent())
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every onStart, so each return to the foreground logs the event again.
        AnalyticsTracker.track(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildParams(
                CipherStrings.decodeText(""),
                eventModulePb = CipherStrings.decodeText(""),
                sceneDataPb = CipherStrings.decodeText("")
            )
        )
    }

    override fun loadData() {
        super.loadData()
        // Added in tab order: the titles use wps, apps and widgets, in that order.
        fragments.add(ThemeSetImgWallpaperItemFragment().apply {
            theme = currentTheme
        })
        fragments.add(ThemeSetIconItemFragment().apply {
            themeBean = currentTheme
        })
        fragments.add(ThemeSetWidgetItemFragment().apply {
            theme = currentTheme
        })
        // A full refresh is needed so the pager creates pages for the newly set list.
        adapter.setFragments(fragments)
        adapter.notifyDataSetChanged()
        tabLayoutMediator.attach()
    }

    override fun initData() {
        super.initData()

        try {
            // A missing extra makes this cast throw, and the empty catch then keeps the
            // placeholder titles.
            currentTheme = intent.getSerializableExtra(ThemeDetailAct.THEME_KEY) as ThemeBean

            tabTitles.clear()
            // Each title is the list size followed by a suffix. For example, 12 wallpapers gives
            // "12" plus the suffix. A null list uses fallback text instead of the count.
            tabTitles.add("${currentTheme?.wps?.size ?: CipherStrings.decodeText("")}${CipherStrings.decodeText("")}")
            tabTitles.add("${currentTheme?.apps?.size ?: CipherStrings.decodeText("")}${CipherStrings.decodeText("")}")
            tabTitles.add("${currentTheme?.widgets?.size ?: CipherStrings.decodeText("")}${CipherStrings.decodeText("")}")
        }catch (e: Exception) { }
    }

    /**
     * Created on first access in initView, which needs this activity already constructed.
     */
    val adapter by lazy {
        ViewPagerFragmentAdapter(this)
    }

}
