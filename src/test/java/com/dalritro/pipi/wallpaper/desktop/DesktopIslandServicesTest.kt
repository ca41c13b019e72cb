package com.dalritro.pipi.wallpaper.desktop

import android.content.Context
import android.content.Intent
import android.view.WindowManager
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.desktop.service.DesktopIslandServices
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowWindowManagerImpl

/** J10: the island floats over the desktop once its service is bound, and a tap on it opens the island settings. */
// MainApplication.onCreate stops on a preference read under a hidden key (SignInManager): a plain Application hosts this test
@Config(application = android.app.Application::class)
@RunWith(RobolectricTestRunner::class)
class DesktopIslandServicesTest {

    @Test
    fun theBoundIslandFloatsOverTheDesktopAndATapOpensItsSettings() {
        val app = RuntimeEnvironment.getApplication()
        val service = Robolectric.buildService(DesktopIslandServices::class.java).create().get()
        val intent = Intent(app, DesktopIslandServices::class.java)
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.component, service.onBind(intent))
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
