package com.dalritro.pipi.wallpaper.assorted

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.assorted.theme.AssortedThemeSetIconAndWidgetDialog
import com.dalritro.pipi.wallpaper.assorted.theme.IconListAdapter
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.bean.InnerAdConfigBean
import com.dalritro.pipi.wallpaper.base.bean.DevicesUserInfo
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.theme.appsThatIconsDressAndAPinningLauncher
import com.dalritro.pipi.wallpaper.theme.bindFirstRowAgainOnScreen
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import unnamed.BeanRequest
import unnamed.ReplacementBackendRule
import unnamed.ShadowBlankColor
import unnamed.FreshProcessRunner

/** J20: a video set whose id is the ad config's opens the combo page; its theme step waits behind its reward ad; a basic VIP gets the theme icons at once. */
@Config(shadows = [ShadowBlankColor::class])
@RunWith(FreshProcessRunner::class)
class AssortedWallpaperActivityTest {

    @get:Rule
    val server = ReplacementBackendRule()

    private fun themeDialog(): View? = ShadowDialog.getLatestDialog()
        ?.findViewById<ViewGroup>(android.R.id.content)?.getChildAt(0)
        ?.takeIf { it is AssortedThemeSetIconAndWidgetDialog }

    @Test
    fun theThemeStepIsBehindTheAdUnlessTheUserIsVip() {
        // the inner-ad config as the launcher's step keeps it (LauncherPresenter.requestInnerAdConfig, after the launch's stop):
        // it names the backend's video of the assorted set
        BeanRequest.one<InnerAdConfigBean>("/config/innerAd", JSONObject(), InnerAdConfigBean::class.java, {}) { AdManager.setAdConfig(it) }
        server.await { AdManager.getAdConfig() != null }
        val video = server.wallpapers(BeanRequest.page(1, 1).put("type", 0)).single()
        // that video set: its success step opens the assorted page (the set itself stops on a hidden key before it)
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        WallPaperModuleHelper.showSettingSuccessfulDialog(host, SetSuccessScene.DYNAMIC_WALLPAPER, video)
        val started = shadowOf(host).nextStartedActivity
        assertEquals(AssortedWallpaperActivity::class.java.name, started.component!!.className)
        val activity = Robolectric.buildActivity(AssortedWallpaperActivity::class.java, started).setup().get()
        ShadowLooper.idleMainLooper()
        val setup = activity.findViewById<View>(R.id.setup)

        // not paid: the reward ad is asked for and, with no ad to show, the step stays locked
        setup.performClick()
        repeat(100) { ShadowLooper.idleMainLooper(); Thread.sleep(10) }
        assertNull(themeDialog())

        // the test's own call makes the user a basic VIP: no ad, the theme's icon dialog opens
        AppManager.saveDevicesUserInfo(GsonUtils.fromJson(
            """{"wallpaperVipDto":{"wallpaperVipList":[{"vipType":1}]}}""", DevicesUserInfo::class.java))
        setup.performClick()
        server.await { themeDialog() != null }
    }

    @Test
    fun noWallpaperOpensNoPageAndTheThemeIconsInstallPastOneThatFailsToLoad() {
        val shortcuts = appsThatIconsDressAndAPinningLauncher()
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        AssortedWallpaperActivity.start(host, null)
        assertNull(shadowOf(host).nextStartedActivity)
        AssortedWallpaperActivity.start(host, server.wallpapers(BeanRequest.page(1, 1).put("type", 0)).single())
        val activity = Robolectric.buildActivity(AssortedWallpaperActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        AppManager.saveDevicesUserInfo(GsonUtils.fromJson(
            """{"wallpaperVipDto":{"wallpaperVipList":[{"vipType":1}]}}""", DevicesUserInfo::class.java))
        ShadowLooper.idleMainLooper()
        activity.findViewById<View>(R.id.setup).performClick()
        fun icons() = themeDialog()?.findViewById<RecyclerView>(R.id.rcvList)
        server.await { icons()?.adapter?.itemCount == 2 }
        val icons = icons()!!
        icons.bindFirstRowAgainOnScreen()
        // one icon's picture is missing on the backend: the other is still pinned
        (icons.adapter as IconListAdapter).data[0].url = server.backend.baseUrl() + "/files/missing.png"
        themeDialog()!!.findViewById<View>(R.id.tvInstallIcon).performClick()
        server.await { shortcuts.pinnedShortcuts.size == 1 }
    }
}
