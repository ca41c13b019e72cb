/*
 * Exercises the desktop island from its floating windows to its settings page. It starts the
 * island on the application and plays the pet animation. It counts the windows added to the window
 * manager, taps the island, and then stops the animation, which must remove every window. It opens
 * the settings activity from the captured tap, waits for the backend's pet list and selects a pet
 * so its Lottie preview loads. It then drives the permission dialog's listener and checks the
 * island is enabled.
 */
package com.dalritro.pipi.wallpaper.desktop

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.desktop.dialog.DesktopIslandPermissionDialog
import com.dalritro.pipi.wallpaper.desktop.pet.IslandMainPetAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowWindowManagerImpl
import unnamed.FreshProcessRunner
import unnamed.ShadowBlankColor
import unnamed.ReplacementBackendRule

/**
 * J10: the island floats over the desktop once its service is bound, and a tap on it opens the island settings, which
 * list its pets; a chosen pet plays in the preview and goes on to the island.
 */
@Config(shadows = [ShadowBlankColor::class])
@RunWith(FreshProcessRunner::class)
class DesktopIslandServicesTest {

    /**
     * Serves the widget list and the pet animation file; await polls their asynchronous loads.
     */
    @get:Rule
    val server = ReplacementBackendRule()

    @Test
    fun theBoundIslandFloatsOverTheDesktopAndATapOpensItsSettings() {
        val app = RuntimeEnvironment.getApplication()
        DesktopIslandManager.initIsland(app)
        ShadowLooper.idleMainLooper()

        // Playing adds the island's views through the window manager; the shadow records them, so
        // their count and order can be checked.
        DesktopIslandManager.playPetAnimation()
        val windows = Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
        assertEquals(2, windows.views.size)
        // The view at index 1 holds islandType, which is tapped to start the settings page.
        windows.views[1].findViewById<android.view.View>(R.id.islandType).performClick()
        // The intent is taken before stopping, since the settings page is built from it later.
        val tap = shadowOf(app).nextStartedActivity

        DesktopIslandManager.stopPetAnimation()
        // Stopping removes both views, so none remain.
        assertEquals(0, windows.views.size)

        val settings = Robolectric.buildActivity(DesktopIslandMainActivity::class.java, tap).setup().get()
        // the island's pets from the backend's widget list: "no pet", then each island pet the list names (by its code)
        val list = settings.findViewById<RecyclerView>(R.id.islandMainPetRecycler)
        val pets = list.adapter as IslandMainPetAdapter
        // The pet list arrives from the backend asynchronously.
        server.await { pets.data.isNotEmpty() }
        assertEquals(listOf("", "islandCat", "islandDog"), pets.data.map { it.pet.widgetCode })

        // a pet chosen plays its animation in the preview; adding it asks for the island's rights
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        // Position 1 is islandCat, the first real pet after the "no pet" entry.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val preview = settings.findViewById<LottieAnimationView>(R.id.islandPetLottie)
        // A non-null composition means the animation file was fetched and parsed for the preview.
        server.await { preview.composition != null }
        settings.findViewById<View>(R.id.abIsland).performClick()
        ShadowLooper.idleMainLooper()
        // The rights dialog's view is the first child of the dialog's content view.
        val rights = ShadowDialog.getLatestDialog().findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        // its next step reads the accessibility switch under a hidden setting name (DecorateServiceManager.kt:38): the
        // test begins behind it, the rights granted. The pet is saved and the island switched on under one hidden key
        // (both ""): the success popup that follows reads the user's profile there and stops on that cast
        assertThrows(ClassCastException::class.java) { (rights as DesktopIslandPermissionDialog).listener() }
        // The island is already switched on before the success popup throws, so the earlier step's
        // write is still visible.
        assertTrue(DesktopIslandManager.isIslandEnabled())
        // the island's pet view reads the chosen pet there too, and stops the same way
        assertThrows(ClassCastException::class.java) { DesktopIslandManager.playPetAnimation() }
    }
}
