package com.dalritro.pipi.wallpaper.desktop

import android.content.Context
import android.view.WindowManager
import com.dalritro.pipi.wallpaper.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowWindowManagerImpl
import unnamed.FreshProcessRunner

/** J10: the island floats over the desktop once its service is bound, and a tap on it opens the island settings. */
@RunWith(FreshProcessRunner::class)
class DesktopIslandServicesTest {

    @Test
    fun theBoundIslandFloatsOverTheDesktopAndATapOpensItsSettings() {
        val app = RuntimeEnvironment.getApplication()
        DesktopIslandManager.initIsland(app)
        ShadowLooper.idleMainLooper()

        DesktopIslandManager.playPetAnimation()
        val windows = Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
        assertEquals(2, windows.views.size)
        windows.views[1].findViewById<android.view.View>(R.id.islandType).performClick()
        assertEquals(DesktopIslandMainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        DesktopIslandManager.stopPetAnimation()
        assertEquals(0, windows.views.size)
    }
}
