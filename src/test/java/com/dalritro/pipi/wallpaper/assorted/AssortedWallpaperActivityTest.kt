package com.dalritro.pipi.wallpaper.assorted

import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.assorted.theme.AssortedThemeSetIconAndWidgetDialog
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.bean.DevicesUserInfo
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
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
import unnamed.ReplacementBackendRule
import unnamed.ShadowBlankColor
import unnamed.FreshProcessRunner

/** J20: the combo page's theme step waits behind its reward ad; a basic VIP gets the theme icons at once. */
@Config(shadows = [ShadowBlankColor::class])
@RunWith(FreshProcessRunner::class)
class AssortedWallpaperActivityTest {

    @get:Rule
    val server = ReplacementBackendRule()

    private fun themeDialog(): View? = (ShadowDialog.getLatestDialog() as Dialog?)
        ?.findViewById<ViewGroup>(android.R.id.content)?.getChildAt(0)
        ?.takeIf { it is AssortedThemeSetIconAndWidgetDialog }

    @Test
    fun theThemeStepIsBehindTheAdUnlessTheUserIsVip() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        AssortedWallpaperActivity.start(host, WallPaperBean().apply { id = 100; wallpaperName = "Mountain lake" })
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
}
