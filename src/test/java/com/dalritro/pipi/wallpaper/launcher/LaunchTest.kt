package com.dalritro.pipi.wallpaper.launcher

import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.guest.GuestModeWallpaperListAct
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import unnamed.MmkvHelper
import unnamed.ReadyGate
import unnamed.ReplacementBackendRule

/** §3.1 the app's start: the launcher asks for consent; refused, it opens guest mode. */
// MainApplication's start binds services that Robolectric connects without their binders: a plain Application hosts
@Config(application = android.app.Application::class)
@RunWith(RobolectricTestRunner::class)
class LaunchTest {

    @get:Rule
    val server = ReplacementBackendRule()

    @Before
    fun firstStart() {
        MmkvHelper.initialize(RuntimeEnvironment.getApplication())
        ReadyGate.initConsent()
    }

    /** Starts the launcher as the system does and presses [button] in the consent dialog it shows. */
    private fun launchAndAnswerConsent(button: Int): MyLauncherActivity {
        val launcher = Robolectric.buildActivity(MyLauncherActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        ShadowDialog.getLatestDialog().findViewById<View>(button).performClick()
        ShadowLooper.idleMainLooper()
        return launcher
    }

    @Test
    fun refusingConsentOpensGuestMode() {
        val launcher = launchAndAnswerConsent(R.id.tvCancel)
        assertEquals(GuestModeWallpaperListAct::class.java.name, shadowOf(launcher).nextStartedActivity.component?.className)
        assertTrue(launcher.isFinishing)
    }
}
