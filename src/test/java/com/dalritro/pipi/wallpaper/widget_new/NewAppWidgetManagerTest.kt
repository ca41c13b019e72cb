package com.dalritro.pipi.wallpaper.widget_new

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.os.Bundle
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget22Provider
import com.dalritro.pipi.wallpaper.widget_new.receiver.PinAppWidgetReceiver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAppWidgetManager
import unnamed.WidgetConfigEntity
import unnamed.FreshProcessRunner

/** J21 "add to desktop": the launcher is asked to pin a size widget, and to report back to PinAppWidgetReceiver. */
@Config(shadows = [NewAppWidgetManagerTest.PinHost::class])
@RunWith(FreshProcessRunner::class)
class NewAppWidgetManagerTest {

    /** Robolectric's widget host, keeping the pin requests a launcher gets. */
    @Implements(AppWidgetManager::class)
    class PinHost : ShadowAppWidgetManager() {
        @Implementation
        override fun requestPinAppWidget(provider: ComponentName, extras: Bundle?, callback: PendingIntent?): Boolean {
            requests += provider to callback
            return true
        }

        companion object {
            val requests = mutableListOf<Pair<ComponentName, PendingIntent?>>()
        }
    }

    private val app = RuntimeEnvironment.getApplication()

    private val saved = WidgetConfigEntity(id = 5, code = "Clock_Simple_22", name = "clock", category = "22")

    @Test
    fun addToDesktopAsksTheLauncherToPinASizeWidget() {
        PinHost.requests.clear()
        shadowOf(AppWidgetManager.getInstance(app)).setRequestPinAppWidgetSupported(true)
        assertTrue(NewAppWidgetManager.requestPinWidget(app, saved))

        val (provider, callback) = PinHost.requests.single()
        assertEquals(AppWidget22Provider::class.java.`package`!!.name, provider.className.substringBeforeLast('.'))
        assertTrue(shadowOf(callback).isBroadcast)
        assertEquals(PinAppWidgetReceiver::class.java.name, shadowOf(callback).savedIntent.component!!.className)
    }

    @Test
    fun aLauncherThatCannotPinIsNotAsked() {
        PinHost.requests.clear()
        shadowOf(AppWidgetManager.getInstance(app)).setRequestPinAppWidgetSupported(false)
        assertFalse(NewAppWidgetManager.requestPinWidget(app, saved))
        assertTrue(PinHost.requests.isEmpty())
    }
}
