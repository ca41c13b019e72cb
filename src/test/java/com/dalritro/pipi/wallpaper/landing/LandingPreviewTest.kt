package com.dalritro.pipi.wallpaper.landing

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.landing.preview.LandingPreviewActivity
import java.io.File
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import unnamed.FreshProcessRunner
import unnamed.LandingConfig
import unnamed.ReplacementBackendRule
import unnamed.DownloaderServiceHost
import unnamed.ShadowBlankColor

/**
 * J14: the interactive tab's landing list shows the backend's landing wallpapers; the one tapped opens in its preview on
 * that page: its image and first element group downloaded, "set" is enabled. "Set" then stops at
 * LandingConfig.isLiveWallpaperActive, which asks for the wallpaper service under a hidden name. The list's placeholder
 * colours are hidden strings: ShadowBlankColor makes them grey.
 */
@Config(shadows = [ShadowBlankColor::class])
@RunWith(FreshProcessRunner::class)
class LandingPreviewTest {

    @get:Rule
    val server = ReplacementBackendRule()

    @Test
    fun aLandingTappedInTheListDownloadsItsElementGroupAndEnablesSet() {
        AdManager.disableAd() // ads off, as the backend's ad switch says
        DownloaderServiceHost.bind() // the system binds the downloader's service
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = LandingItemFragment() // as the interactive tab makes it
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // its category code is a hidden string, which comes back empty and finds none: the list asks for category 1,
        // as NatureLandingItemFragment asks for its category's
        fragment.getPresenter().getLandingList("1", 1)
        val list = host.findViewById<RecyclerView>(R.id.recyclerViewLandingItem)
        fun landings() = (list.adapter as LandingItemFragmenAdapter).data
        server.await { landings().isNotEmpty() }
        assertEquals(listOf("Falling leaves", "Snowfall"), landings().take(2).map { it.wallpaperName })
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()

        val preview = Robolectric.buildActivity(LandingPreviewActivity::class.java, shadowOf(host).nextStartedActivity).setup().visible().get()
        ShadowLooper.idleMainLooper()
        val page = preview.findViewById<RecyclerView>(R.id.rcvLandingPreview).findViewHolderForAdapterPosition(1)!!.itemView
        val set = page.findViewById<View>(R.id.landingSetWallpaper)
        // the downloader hands its answers on through the main looper with a short delay
        server.await { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); set.isEnabled }
        assertTrue(File(LandingConfig.buildPath(landings()[1].elementGroup[0].groupCode!!)).isFile)
    }

    @Test
    fun landingPagesKeepTheirCategoryWhenMadeAgainAndMarkAFailedNextPageFailed() {
        AdManager.disableAd()
        val nature = Robolectric.buildActivity(FragmentActivity::class.java).create().start().resume()
        nature.get().supportFragmentManager.beginTransaction()
            .add(android.R.id.content, NatureLandingItemFragment(CategoryBean().apply { code = "1" })).commitNow()
        fun adapterOf(host: ActivityController<FragmentActivity>) =
            host.get().findViewById<RecyclerView>(R.id.recyclerViewLandingItem).adapter as LandingItemFragmenAdapter
        server.await { adapterOf(nature).data.isNotEmpty() }
        nature.recreate() // as after a rotation: the system makes the page again with its no-argument constructor
        server.await { adapterOf(nature).data.isNotEmpty() }
        val landing = Robolectric.buildActivity(FragmentActivity::class.java).create().start().resume()
        val fragment = LandingItemFragment()
        landing.get().supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        server.await { adapterOf(landing).loadMoreModule.loadMoreStatus == LoadMoreStatus.End } // its own first page comes back empty
        fragment.getPresenter().getLandingList("1", 1)
        server.await { adapterOf(landing).data.isNotEmpty() }
        server.stop() // offline: the next page, which the list asks for once shown, fails
        landing.visible()
        server.await { adapterOf(landing).loadMoreModule.loadMoreStatus == LoadMoreStatus.Fail }
    }
}
