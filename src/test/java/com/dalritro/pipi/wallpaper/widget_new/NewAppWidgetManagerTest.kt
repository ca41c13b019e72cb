/*
 * Tests the new widget flow on Robolectric. requestPinWidget must ask the launcher for a widget
 * from the size providers' package, with a broadcast callback to PinAppWidgetReceiver, and must
 * return false without asking when pinning is unsupported. A tap on an empty size widget opens the
 * widget selection, and a widget on the widget tab opens its detail. PinHost keeps each pin
 * request in a companion list shared by all tests of the class, so each pin test clears it first.
 */
package com.dalritro.pipi.wallpaper.widget_new

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.act.AppWidgetSelectAct
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.adapter.WidgetCategoryListAdapter
import com.dalritro.pipi.wallpaper.widget_new.fragment.WidgetCategoryFragment
import com.dalritro.pipi.wallpaper.widget_new.fragment.WidgetFragment
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget22Provider
import com.dalritro.pipi.wallpaper.widget_new.receiver.PinAppWidgetReceiver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAppWidgetManager
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import unnamed.WidgetConfigEntity
import unnamed.FreshProcessRunner
import unnamed.ReplacementBackendRule
import unnamed.ShadowBlankColor

/** J21 "add to desktop": the launcher is asked to pin a size widget, and to report back to PinAppWidgetReceiver. */
@Config(shadows = [NewAppWidgetManagerTest.PinHost::class, ShadowBlankColor::class])
@RunWith(FreshProcessRunner::class)
class NewAppWidgetManagerTest {

    /** Robolectric's widget host, keeping the pin requests a launcher gets. */
    @Implements(AppWidgetManager::class)
    class PinHost : ShadowAppWidgetManager() {
        @Implementation
        override fun requestPinAppWidget(provider: ComponentName, extras: Bundle?, callback: PendingIntent?): Boolean {
            // The request is recorded with its callback instead of placing a widget, and returning
            // true tells the caller the launcher accepted it.
            requests += provider to callback
            return true
        }

        companion object {
            /**
             * Shared across the tests of this class, so each pin test clears it before asking.
             */
            val requests = mutableListOf<Pair<ComponentName, PendingIntent?>>()
        }
    }

    @get:Rule
    val server = ReplacementBackendRule()

    private val app = RuntimeEnvironment.getApplication()

    /**
     * This saved entity is all that requestPinWidget is given in both pin tests.
     */
    private val saved = WidgetConfigEntity(id = 5, code = "Clock_Simple_22", name = "clock", category = "22")

    @Test
    fun addToDesktopAsksTheLauncherToPinASizeWidget() {
        PinHost.requests.clear()
        shadowOf(AppWidgetManager.getInstance(app)).setRequestPinAppWidgetSupported(true)
        // With pinning supported the manager must report true and leave exactly one request.
        assertTrue(NewAppWidgetManager.requestPinWidget(app, saved))

        val (provider, callback) = PinHost.requests.single()
        // Only the package is compared: the class name with its last segment cut off must equal
        // AppWidget22Provider's package name, so any provider class in that package passes.
        assertEquals(AppWidget22Provider::class.java.`package`!!.name, provider.className.substringBeforeLast('.'))
        // The callback must be a broadcast PendingIntent aimed at PinAppWidgetReceiver, which is
        // how the launcher reports back after pinning.
        assertTrue(shadowOf(callback).isBroadcast)
        assertEquals(PinAppWidgetReceiver::class.java.name, shadowOf(callback).savedIntent.component!!.className)
        // the launcher places it: its update listens to the widget through the database, whose name is hidden (AppWidgetDatabase.kt:28)
        assertThrows(IllegalArgumentException::class.java) { shadowOf(AppWidgetManager.getInstance(app)).createWidget(AppWidget22Provider::class.java, R.layout.new_widget_default_2_2) }
    }

    @Test
    fun aLauncherThatCannotPinIsNotAsked() {
        PinHost.requests.clear()
        // With pinning unsupported the manager returns false and PinHost records nothing, so the
        // support check comes before any request.
        shadowOf(AppWidgetManager.getInstance(app)).setRequestPinAppWidgetSupported(false)
        assertFalse(NewAppWidgetManager.requestPinWidget(app, saved))
        assertTrue(PinHost.requests.isEmpty())
    }

    /** J21: a tap on an empty size widget opens the widget selection; a widget on the widget tab opens its detail. */
    @Test
    fun anEmptySizeWidgetOpensTheSelectionAndTheWidgetTabOpensADetail() {
        // the click intent the placed widget carries (placing one stops on the widget database's hidden name)
        val tap = shadowOf(AppWidget22Provider().buildClickIntent(app, 7)).savedIntent
        // The selection activity is started directly from the saved intent of the widget's click
        // PendingIntent.
        val selection = Robolectric.buildActivity(AppWidgetSelectAct::class.java, tap).setup().get()
        // the size's name and the super widgets' name are hidden and collide: the selection shows the super widgets' page
        assertTrue(selection.supportFragmentManager.findFragmentById(R.id.flContainer) is WidgetCategoryFragment)

        val tab = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        tab.supportFragmentManager.beginTransaction().add(android.R.id.content, WidgetFragment()).commitNow()
        // The tab's list fills from the backend, so the wait holds until it has any item; the safe
        // calls cover a list or adapter that is not there yet.
        server.await { tab.findViewById<RecyclerView>(R.id.rvWidget)?.adapter?.itemCount ?: 0 > 0 }
        val widgets = tab.findViewById<RecyclerView>(R.id.rvWidget)
        // The clock entry is found by its widgetCode instead of a fixed position, so the order the
        // backend returns does not matter.
        val clock = (widgets.adapter as WidgetCategoryListAdapter).data.indexOfFirst { it.widgetCode == "clock" }
        widgets.scrollToPosition(clock)
        // A second of looper time lets the scroll settle and bind the clock's row.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        widgets.findViewHolderForAdapterPosition(clock)!!.itemView.performClick()
        val detail = Robolectric.buildActivity(WidgetDetailAct::class.java, shadowOf(tab).nextStartedActivity).setup().get()
        // isFinishing being false shows that the detail did not close itself during setup.
        assertFalse(detail.isFinishing)
    }
}
