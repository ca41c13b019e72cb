package com.dalritro.pipi.wallpaper.lock

import android.content.Intent
import com.dalritro.pipi.wallpaper.base.MyForegroundService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * J9: the text lock service, once bound, keeps the app in the foreground (so that it can watch for locked apps)
 * and starts unlocked. The lock view itself cannot be built here: its pattern view's colours are hidden strings.
 */
// MainApplication.onCreate stops on a preference read under a hidden key (SignInManager): a plain Application hosts this test
@Config(application = android.app.Application::class)
@RunWith(RobolectricTestRunner::class)
class TextLockServiceTest {

    @Test
    fun theBoundLockServiceStaysInTheForegroundAndStartsUnlocked() {
        val service = Robolectric.buildService(TextLockService::class.java).create().get()
        assertEquals(MyForegroundService::class.java.name, shadowOf(service).nextStartedService.component!!.className)
        assertTrue((service.onBind(Intent()) as TextLockService.TextLockBinder).isUnlocked)
    }
}
