package com.dalritro.pipi.wallpaper.home

import com.dalritro.pipi.wallpaper.home.bean.HomeDayRecommendInfo
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import unnamed.HomeTabView
import unnamed.ReplacementBackendRule

/** The home tab's page of wallpapers: HomePresenter (as WallpaperListFragment uses it) against the replacement backend. */
@Config(application = android.app.Application::class)
@RunWith(RobolectricTestRunner::class)
class HomePresenterTest {

    @get:Rule
    val server = ReplacementBackendRule()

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
        HomePresenter(tab).loadHomeTabList(2, 1, 2, 0, "Animals")
        server.await { tab.list != null || tab.failed != null }
        assertEquals(listOf("Red fox", "Puppy"), tab.list!!.map { it.wallpaperName })
        assertEquals(105, tab.list!![1].id)
    }

    @Test
    fun serverDownReachesTheTabsOnLoadFailed() {
        server.stop()
        val tab = Tab()
        HomePresenter(tab).loadHomeTabList(2, 1, 20, 0, "Animals")
        server.await { tab.list != null || tab.failed != null }
        assertNull(tab.list)
        assertEquals(-1, tab.failed)
    }
}
