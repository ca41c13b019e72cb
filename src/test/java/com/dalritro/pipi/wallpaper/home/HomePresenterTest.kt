/*
 * Tests HomePresenter as a list page uses it, with a recording view. The presenter loads a
 * category page from the backend and calls back either onWallPaperListLoaded or onLoadFailed on
 * the view. The tests check a loaded page's names, ids, types and image URLs, and the failure code
 * when the backend is stopped.
 */
package com.dalritro.pipi.wallpaper.home

import com.dalritro.pipi.wallpaper.home.bean.HomeDayRecommendInfo
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import unnamed.HomeTabView
import unnamed.ReplacementBackendRule
import unnamed.FreshProcessRunner

/** The home tab's page of wallpapers: HomePresenter (as WallpaperListFragment uses it) against the replacement backend. */
@RunWith(FreshProcessRunner::class)
class HomePresenterTest {

    /**
     * The backend serves the category page; stopping it makes requests fail.
     */
    @get:Rule
    val server = ReplacementBackendRule()

    /**
     * Records whichever callback fires so the test can tell a loaded list from a failure.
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
        // Waits on either outcome, so a failure ends the wait at once instead of timing out.
        server.await { tab.list != null || tab.failed != null }
        assertEquals(listOf("Sleeping cat", "Owl"), tab.list!!.map { it.wallpaperName })
        assertEquals(109, tab.list!![1].id)
        // what the detail reads: the static detail for wallpaperType 1, the first image under img_url
        assertEquals(listOf(1, 1), tab.list!!.map { it.wallpaperType })
        // The image URL is the backend's base URL with the file path appended.
        assertEquals(server.backend.baseUrl() + "/files/blank.png", tab.list!![0].imageGroup!![0].img_url)
    }

    @Test
    fun serverDownReachesTheTabsOnLoadFailed() {
        // With the server stopped, the request cannot succeed, so the presenter must report
        // onLoadFailed.
        server.stop()
        val tab = Tab()
        HomePresenter(tab).loadHomeTabList(2, 1, 20, 0, "Animals")
        server.await { tab.list != null || tab.failed != null }
        assertNull(tab.list)
        // -1 is the code the presenter passes to the view when the request fails.
        assertEquals(-1, tab.failed)
    }
}
