package com.dalritro.pipi.wallpaper.landing

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.landing.data.LandingBeanList
import com.dalritro.pipi.wallpaper.landing.preview.LandingPreviewActivity
import java.io.File
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import unnamed.FreshProcessRunner
import unnamed.ItemListener
import unnamed.LandingConfig
import unnamed.ReplacementBackendRule
import unnamed.DownloaderServiceHost

/**
 * J14: a landing wallpaper of the backend opened in its preview on the tapped page: its image and first element group
 * downloaded, "set" is enabled. "Set" then stops at LandingConfig.isLiveWallpaperActive, which asks for the wallpaper
 * service under a hidden name.
 */
@RunWith(FreshProcessRunner::class)
class LandingPreviewTest {

    @get:Rule
    val server = ReplacementBackendRule()

    @Test
    fun theOpenedPageDownloadsItsElementGroupAndEnablesSet() {
        AdManager.disableAd() // ads off, as the backend's ad switch says
        val app = RuntimeEnvironment.getApplication()
        DownloaderServiceHost.bind() // the system binds the downloader's service
        // the backend's landings of category 1, as NatureLandingItemFragment asks for its category's (LandingItemFragment's
        // category code is a hidden string, which comes back empty and finds none)
        val landings = ArrayList<LandingBean>()
        HomePresenter(object : ItemListener { override fun showLandingList(list: ArrayList<LandingBean>) { landings += list } }).getLandingList("1", 1)
        server.await { landings.isNotEmpty() }
        val list = Robolectric.buildActivity(Activity::class.java).setup().get()
        LandingPreviewActivity.show(list, LandingBeanList().apply { setPosition(1); setListData(landings) }, null) // as LandingItemFragment opens it

        val preview = Robolectric.buildActivity(LandingPreviewActivity::class.java, shadowOf(list).nextStartedActivity).setup().visible().get()
        ShadowLooper.idleMainLooper()
        val page = preview.findViewById<RecyclerView>(R.id.rcvLandingPreview).findViewHolderForAdapterPosition(1)!!.itemView
        val set = page.findViewById<View>(R.id.landingSetWallpaper)
        // the downloader hands its answers on through the main looper with a short delay
        server.await { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); set.isEnabled }
        assertTrue(File(LandingConfig.buildPath(landings[1].elementGroup[0].groupCode!!)).isFile)
    }
}
