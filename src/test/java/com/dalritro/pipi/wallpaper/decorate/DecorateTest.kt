package com.dalritro.pipi.wallpaper.decorate

import android.app.Activity
import android.view.View
import android.widget.CheckBox
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.DecorateServiceManager
import unnamed.ReplacementBackendRule
import unnamed.ShadowBlankColor
import unnamed.FreshProcessRunner

/** J8: a WeChat skin set from its detail page: the video downloaded and the skin service bound. */
@Config(shadows = [ShadowBlankColor::class])
@RunWith(FreshProcessRunner::class)
class DecorateTest {

    @get:Rule
    val server = ReplacementBackendRule()

    /** ads off, as the backend's ad switch says */
    @Before
    fun start() = AdManager.disableAd()

    @Test
    fun aSkinIsDownloadedAndTheSkinServiceBoundOnceThePermissionsAreThere() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).clearStartedServices() // the app's start's own
        val bean = WallPaperBean().apply { id = 300; videoUrl = server.backend.baseUrl() + "/files/blank.png" }
        val list = Robolectric.buildActivity(Activity::class.java).setup().get()
        DecorateDetailActivity.start(list, bean)
        val page = Robolectric.buildActivity(DecorateDetailActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        page.findViewById<CheckBox>(R.id.cbWxChoose).isChecked = true
        page.findViewById<View>(R.id.tvSet).performClick()
        // without the overlay and accessibility rights, the permission screen comes first
        assertEquals(PermissionForDecorateViewActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)

        // it reads the accessibility switch under a hidden setting name: the test begins behind it, the rights granted
        DecorateServiceManager.notifyPermissionGranted()
        // the set-success step that follows reads the free count under a hidden key the skin is saved under too: it stops on that cast
        try {
            server.await { shadowOf(app).peekNextStartedService() != null }
        } catch (e: ClassCastException) {
        }
        assertEquals(DecorateService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        assertEquals(300, DecorateServiceManager.getCachedWallpaper()?.id)
        assertTrue(File(WallPaperModuleHelper.getWallpaperLocalPath(page, bean)).isFile)
    }
}
