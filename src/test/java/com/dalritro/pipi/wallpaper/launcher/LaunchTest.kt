/*
 * Starts MyLauncherActivity and answers its consent dialog with either button. Refusing must start
 * GuestModeWallpaperListAct and finish the launcher. Agreeing must record consent in ReadyGate,
 * and the launch must then fail with a ClassCastException whose first app frame is in
 * Widget4DynamicWallpaperManager. Both paths share launchAndAnswerConsent, which idles the main
 * looper before and after the click.
 */
package com.dalritro.pipi.wallpaper.launcher

import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.guest.GuestModeWallpaperListAct
import com.dalritro.pipi.wallpaper.widget.Widget4DynamicWallpaperManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import unnamed.ReadyGate
import unnamed.ReplacementBackendRule
import unnamed.FreshProcessRunner

/**
 * The app's start, from the manifest (MainApplication, then the launcher): it asks for consent; refused, it opens
 * guest mode; given, the launcher's chain runs until a hidden key stops it.
 */
@RunWith(FreshProcessRunner::class)
class LaunchTest {

    @get:Rule
    val server = ReplacementBackendRule()

    /** Starts the launcher as the system does and presses [button] in the consent dialog it shows. */
    private fun launchAndAnswerConsent(button: Int): MyLauncherActivity {
        val launcher = Robolectric.buildActivity(MyLauncherActivity::class.java).setup().get()
        // Idling first lets work queued during setup run before getLatestDialog is read, so the
        // dialog exists by then.
        ShadowLooper.idleMainLooper()
        // getLatestDialog returns the most recently shown dialog, so this relies on the consent
        // dialog being the last one shown.
        ShadowDialog.getLatestDialog().findViewById<View>(button).performClick()
        ShadowLooper.idleMainLooper()
        return launcher
    }

    @Test
    fun refusingConsentOpensGuestMode() {
        val launcher = launchAndAnswerConsent(R.id.tvCancel)
        // component is nullable here. A missing component makes the comparison fail instead of
        // throwing.
        assertEquals(GuestModeWallpaperListAct::class.java.name, shadowOf(launcher).nextStartedActivity.component?.className)
        assertTrue(launcher.isFinishing)
    }

    @Test
    fun givenConsentTheLaunchRunsUntilAHiddenKeyStopsIt() {
        // the launcher's first step reads the saved widgets' ids under a hidden key (""), which the start has filled
        // with a value of another type: SharedPreferences throw, as on a device
        val stop = assertThrows(ClassCastException::class.java) { launchAndAnswerConsent(R.id.tvAgree) }
        assertTrue(ReadyGate.isConsentGranted())
        // Filters the stack to frames whose class starts with com.dalritro, so the check names the
        // top app class and not the SharedPreferences frames above it.
        assertEquals(Widget4DynamicWallpaperManager::class.java.name,
            stop.stackTrace.first { it.className.startsWith("com.dalritro") }.className)
    }
}
