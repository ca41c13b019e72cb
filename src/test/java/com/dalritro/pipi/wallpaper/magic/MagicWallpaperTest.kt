package com.dalritro.pipi.wallpaper.magic

import android.app.Activity
import android.app.WallpaperManager
import android.content.Intent
import android.content.ComponentName
import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.liulishuo.filedownloader.services.FileDownloadService
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.detail.SystemWallpaperShadow
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.magic.core.view.MagicService
import com.dalritro.pipi.wallpaper.magic.element.ElementBean
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import unnamed.ReplacementBackendRule
import unnamed.FreshProcessRunner

/** J13: a magic wallpaper's materials downloaded for its preview, then offered to the system as our live wallpaper. */
@Config(shadows = [SystemWallpaperShadow::class])
@RunWith(FreshProcessRunner::class)
class MagicWallpaperTest {

    @get:Rule
    val server = ReplacementBackendRule()

    /** ads off, as the backend's ad switch says */
    @Before
    fun adsOff() = AdManager.disableAd()

    @Test
    fun aMagicWallpaperIsPreviewedAndOfferedToTheSystem() {
        val app = RuntimeEnvironment.getApplication()
        // the system binds the downloader's service (in a process of its own)
        val downloads = Robolectric.setupService(FileDownloadService.SeparateProcessService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, FileDownloadService.SeparateProcessService::class.java), downloads.onBind(Intent()))
        val list = Robolectric.buildActivity(Activity::class.java).setup().get()
        val bean = MagicBean().apply {
            id = 720
            elementGroup = arrayListOf(ElementBean().apply { materialNo = "m720"; imgUrl = server.backend.baseUrl() + "/files/blank.png" })
        }
        MagicPreviewActicity.launch(list, bean, null)
        val page = Robolectric.buildActivity(MagicPreviewActicity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        val set = page.findViewById<View>(R.id.tvSetWallpaper)
        // the downloader hands its answers on through the main looper with a short delay
        server.await { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); set.isEnabled }
        set.performClick()
        ShadowLooper.idleMainLooper()
        val chooser = shadowOf(page).nextStartedActivityForResult
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.intent.action)
        assertEquals(ComponentName(page, MagicService::class.java), chooser.intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT))
    }
}
