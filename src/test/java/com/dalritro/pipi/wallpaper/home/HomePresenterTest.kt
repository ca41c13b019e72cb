/*
 * Tests HomePresenter and the category pages against the replacement backend, each in a fresh
 * process. Tab stands in for the home tab's view and records whichever callback arrives, so each
 * test waits on "list or failure" and then checks which one came. The first two tests call
 * loadHomeTabList directly: one with the server running, one after stopping it. The last two tests
 * build real pages, wait for their first categories, and click the no-network view to reload. They
 * then check that the page and tab counts are not grown by the second load.
 */
package com.dalritro.pipi.wallpaper.home

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.HomeDayRecommendInfo
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.home.fragment.HomeFragment
import com.dalritro.pipi.wallpaper.landing.LandingWallpaperFragment
import com.dalritro.pipi.wallpaper.magic.MagicActivity
import com.dalritro.pipi.wallpaper.magic.MagicFragment
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import unnamed.HomeTabView
import unnamed.ReplacementBackendRule
import unnamed.ShadowBlankColor
import unnamed.FreshProcessRunner

/** The home tab's page of wallpapers: HomePresenter (as WallpaperListFragment uses it) against the replacement backend. */
@RunWith(FreshProcessRunner::class)
class HomePresenterTest {

    @get:Rule
    val server = ReplacementBackendRule()

    /**
     * Both fields stay null until the presenter calls back; the day-recommend callback is ignored.
     */
    private class Tab : HomeTabView {
        var list: ArrayList<WallPaperBean>? = null
        var failed: Int? = null
        override fun onWallPaperListLoaded(list: ArrayList<WallPaperBean>) { this.list = list }
        override fun onDayRecommendLoaded(info: HomeDayRecommendInfo) {}
        override fun onLoadFailed(code: Int) { failed = code }
    }

    @Test
    fun aPageOfTheTabsCategoryReachesTheTab() {
        val tab = Tab()
        HomePresenter(tab).loadHomeTabList(2, 1, 2, 1, "Animals")
        // Waiting on either field means a failure ends the wait at once instead of running until
        // the await gives up.
        server.await { tab.list != null || tab.failed != null }
        assertEquals(listOf("Sleeping cat", "Owl"), tab.list!!.map { it.wallpaperName })
        // The backend's second wallpaper must keep its id through the presenter's mapping.
        assertEquals(109, tab.list!![1].id)
        // what the detail reads: the static detail for wallpaperType 1, the first image under img_url
        assertEquals(listOf(1, 1), tab.list!!.map { it.wallpaperType })
        // Image URLs are relative to the replacement backend, so the expected value is built from
        // its base URL at run time.
        assertEquals(server.backend.baseUrl() + "/files/blank.png", tab.list!![0].imageGroup!![0].img_url)
    }

    @Test
    fun serverDownReachesTheTabsOnLoadFailed() {
        // Stopping the server before the call makes the request itself fail, which must reach
        // onLoadFailed rather than leave both fields null.
        server.stop()
        val tab = Tab()
        HomePresenter(tab).loadHomeTabList(2, 1, 20, 0, "Animals")
        server.await { tab.list != null || tab.failed != null }
        assertNull(tab.list)
        // The presenter reports this failure with the code -1.
        assertEquals(-1, tab.failed)
    }

    /** Categories (loadCategories) shown again after the no-network view's retry: the magic and landing pages have one page and tab each. */
    @Test
    @Config(shadows = [ShadowBlankColor::class])
    fun categoriesShownAgainGiveOnePageAndTabEach() {
        val magic = Robolectric.buildActivity(MagicActivity::class.java).setup().get()
        val landing = LandingWallpaperFragment()
        Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            .supportFragmentManager.beginTransaction().add(android.R.id.content, landing).commitNow()
        // Both pages start their category load on their own, so the wait covers both before
        // anything is clicked.
        server.await { magic.fragments.isNotEmpty() && landing.fragments.isNotEmpty() }
        // These first fragments are kept so that a rebuilt list can be recognised by its new
        // instances.
        val first = magic.fragments + landing.fragments
        magic.findViewById<View>(R.id.baseTabNoNetRoot).performClick()
        landing.requireView().findViewById<View>(R.id.baseTabNoNetRoot).performClick()
        // A last fragment not among the first ones proves each page rebuilt its list after the
        // retry click.
        server.await { magic.fragments.last() !in first && landing.fragments.last() !in first }
        // With two categories from the backend, a reload appended to the first result would show 4
        // here instead of 2.
        assertEquals(listOf(2, 2, 2, 2), listOf(magic.adapter.itemCount, magic.findViewById<TabLayout>(R.id.baseTabOptions).tabCount,
            landing.adapter.itemCount, landing.requireView().findViewById<TabLayout>(R.id.baseTabOptions).tabCount))
    }

    /** The same on the effects tab's magic page and the home tab's page, which keep their own pages and tabs. */
    @Test
    @Config(shadows = [ShadowBlankColor::class])
    fun categoriesShownAgainOnTheMagicAndHomePagesGiveOnePageAndTabEach() {
        val magic = MagicFragment()
        val home = HomeFragment().withTabIndex(0)
        Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            .supportFragmentManager.beginTransaction().add(android.R.id.content, magic).add(android.R.id.content, home).commitNow()
        val tabs = listOf(magic.requireView().findViewById<TabLayout>(R.id.magicTbHome), home.requireView().findViewById<TabLayout>(R.id.tbHome))
        server.await { tabs.all { it.tabCount > 0 } }
        // The first tab's custom view is kept as an identity marker for the tab set before the
        // retry.
        val first = tabs.map { it.getTabAt(0)!!.customView }
        magic.requireView().findViewById<View>(R.id.clNoNetRoot).performClick()
        home.requireView().findViewById<View>(R.id.clNoNetRoot).performClick()
        // Compared with !==, so a tab set built anew counts even if its contents look the same.
        server.await { tabs.indices.all { tabs[it].getTabAt(0)?.customView !== first[it] } } // the tabs made again
        // The magic page expects 2 pages and tabs and the home page 3; each count must match its
        // own adapter.
        assertEquals(listOf(2, 2, 3, 3), listOf(magic.pagerAdapter.itemCount, tabs[0].tabCount, home.pagerAdapter.itemCount, tabs[1].tabCount))
    }
}
