package com.dalritro.pipi.wallpaper.lock

import android.content.Intent
import com.dalritro.pipi.wallpaper.base.MyForegroundService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.FreshProcessRunner

/**
 * J9: the text lock service, once bound, keeps the app in the foreground (so that it can watch for locked apps)
 * and starts unlocked. The lock view itself cannot be built here: its pattern view's colours are hidden strings.
 */
@RunWith(FreshProcessRunner::class)
class TextLockServiceTest {

    @Test
    fun theBoundLockServiceStaysInTheForegroundAndStartsUnlocked() {
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices() // the app's start's own
        val service = Robolectric.buildService(TextLockService::class.java).create().get()
        assertEquals(MyForegroundService::class.java.name, shadowOf(service).nextStartedService.component!!.className)
        assertTrue((service.onBind(Intent()) as TextLockService.TextLockBinder).isUnlocked)
    }
}
