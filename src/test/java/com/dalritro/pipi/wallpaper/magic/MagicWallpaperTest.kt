package com.dalritro.pipi.wallpaper.magic

import android.app.Activity
import android.app.Application
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.view.View
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.SystemWallpaperShadow
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.magic.core.view.MagicService
import com.dalritro.pipi.wallpaper.magic.element.ElementBean
import com.liulishuo.filedownloader.services.FileDownloadService
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import unnamed.ReplacementBackendRule
import unnamed.ScreenStartSteps

// MainApplication stops in its start under Robolectric for now: a plain Application hosts this test
/** J13: a magic wallpaper's materials downloaded for its preview, then offered to the system as our live wallpaper. */
@Config(application = Application::class, shadows = [SystemWallpaperShadow::class])
@RunWith(RobolectricTestRunner::class)
class MagicWallpaperTest {

    @get:Rule
    val server = ReplacementBackendRule()

    /** ads off, as the backend's ad switch says; SPUtils keeps its preferences from test to test */
    @Before
    fun start() {
        ScreenStartSteps.run()
        AdManager.disableAd()
    }

    @After
    fun backToDefaults() {
        AdManager.enableAd()
        SPUtils.getInstance().clear()
    }

    @Test
    fun aMagicWallpaperIsPreviewedAndOfferedToTheSystem() {
        val app = RuntimeEnvironment.getApplication()
        // the material paths come from the app object, which a plain Application host does not make: one on it
        MainApplication.instance = MainApplication().also {
            ReflectionHelpers.callInstanceMethod<Unit>(it, "attachBaseContext", ClassParameter.from(Context::class.java, app))
        }
        DownloadHelper.init(app) // as the app's start does
        // the system binds the downloader's service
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
