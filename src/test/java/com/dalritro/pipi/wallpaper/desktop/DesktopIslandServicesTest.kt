package com.dalritro.pipi.wallpaper.desktop

import android.content.Context
import android.view.WindowManager
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.desktop.pet.IslandMainPetAdapter
import com.dalritro.pipi.wallpaper.desktop.pet.IslandPetEnum
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowWindowManagerImpl
import unnamed.FreshProcessRunner
import unnamed.ShadowBlankColor
import unnamed.ReplacementBackendRule

/** J10: the island floats over the desktop once its service is bound, and a tap on it opens the island settings, which list its pets. */
@Config(shadows = [ShadowBlankColor::class])
@RunWith(FreshProcessRunner::class)
class DesktopIslandServicesTest {

    @get:Rule
    val server = ReplacementBackendRule()

    @Test
    fun theBoundIslandFloatsOverTheDesktopAndATapOpensItsSettings() {
        val app = RuntimeEnvironment.getApplication()
        DesktopIslandManager.initIsland(app)
        ShadowLooper.idleMainLooper()

        DesktopIslandManager.playPetAnimation()
        val windows = Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
        assertEquals(2, windows.views.size)
        windows.views[1].findViewById<android.view.View>(R.id.islandType).performClick()
        val tap = shadowOf(app).nextStartedActivity

        DesktopIslandManager.stopPetAnimation()
        assertEquals(0, windows.views.size)

        val settings = Robolectric.buildActivity(DesktopIslandMainActivity::class.java, tap).setup().get()
        // the island's pets from the backend: none of its widgets is a pet, so the list offers "no pet" alone
        val pets = settings.findViewById<RecyclerView>(R.id.islandMainPetRecycler).adapter as IslandMainPetAdapter
        server.await { pets.data.isNotEmpty() }
        assertEquals(listOf(IslandPetEnum.Null), pets.data.map { it.pet })
    }
}
