/*
 * Puts a video-ringtone config into AppManager, hosts WallpaperListFragment in a plain
 * FragmentActivity, and taps the home bell. The started intent is followed into WebViewActivity,
 * whose WebView must have loaded the configured page. The page's URL is built from the replacement
 * backend's base URL, so it points at the test server.
 */
package com.dalritro.pipi.wallpaper.web

import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.appconfig.VideoRingtoneConfig
import com.dalritro.pipi.wallpaper.home.fragment.WallpaperListFragment
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import unnamed.ReplacementBackendRule
import unnamed.FreshProcessRunner

/** J26: the home bell opens the video-ringtone page that the start's ringtone config names. */
@RunWith(FreshProcessRunner::class)
class VideoRingtoneTest {

    @get:Rule
    val server = ReplacementBackendRule()

    @Test
    fun theHomeBellOpensTheConfiguredRingtonePage() {
        val page = server.backend.baseUrl() + "/files/ringtone.html"
        // as the launcher keeps the config it fetched
        AppManager.setVideoRingtoneConfig(GsonUtils.fromJson("""{"natureEnable":1,"videoRingtoneUrl":"$page"}""", VideoRingtoneConfig::class.java))
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // commitNow adds the fragment at once, so the bell view exists for the click straight
        // after.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, WallpaperListFragment().withTabType(0)).commitNow()

        host.findViewById<android.view.View>(R.id.imgHomeBell).performClick()
        val started = shadowOf(host).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, started.component!!.className)
        // Building WebViewActivity from the intent the fragment started runs its setup, and that
        // is when the page checked below is loaded.
        val web = Robolectric.buildActivity(WebViewActivity::class.java, started).setup().get()
        assertEquals(page, shadowOf(web.findViewById<WebView>(R.id.seahorseWebview)).lastLoadedUrl)
    }
}
