/*
 * Checks the floating pets and the pet downloads. The first test stores a kept pet list in SPUtils
 * and lets the app's startup binding connect; resumeAll then adds one overlay window per kept pet.
 * It steps the paused Choreographer in 16 ms frames, a second at a time, until the window's x and
 * y stop changing, removes the pet there, and advances a minute. The second test binds the
 * downloader service host, opens the pet list, taps the first pet and opens its detail. It then
 * pumps the looper in 20 ms steps until the pet's folder holds four animation files.
 */
package com.dalritro.pipi.wallpaper.pet

import android.content.Context
import android.view.WindowManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import java.io.File
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowContextImpl
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowWindowManagerImpl
import unnamed.CipherStrings
import unnamed.PetOverlayManager
import unnamed.ReplacementBackendRule
import unnamed.FreshProcessRunner
import unnamed.DownloaderServiceHost

/**
 * J11: the pets kept from last time float over the desktop once the pet service is bound, until one is taken away;
 * a pet's page downloads its animations. The pet is never ready: its four animation files are named by hidden
 * strings (PetOverlayManager.getAnimName), which come back empty, so each names the pet's folder, not a file.
 */
@RunWith(FreshProcessRunner::class)
class PetServiceTest {

    @get:Rule
    val server = ReplacementBackendRule()

    @Test
    fun theKeptPetsFloatOverTheDesktopUntilOneIsRemoved() {
        val app = RuntimeEnvironment.getApplication()
        val windows = app.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // the pet view asks for the window manager under its hidden name: the test files it under that name
        Shadow.extract<ShadowContextImpl>(app.baseContext).setSystemService(CipherStrings.decodeText(""), windows)
        val pet = PetBean().apply { id = 7 }
        // The list resumeAll reads back, stored as JSON under the manager's key; the same PetBean
        // instance is later handed to containsPet and removePet.
        SPUtils.getInstance().put(PetOverlayManager.petListKey, GsonUtils.toJson(listOf(pet))) // the pets shown last time
        ShadowLooper.idleMainLooper() // the pet service that the app's start binds connects

        ShadowChoreographer.setPaused(true) // a frame each time the test's clock moves
        PetOverlayManager.resumeAll()
        val shown = Shadow.extract<ShadowWindowManagerImpl>(windows)
        // One kept pet gives exactly one added window view.
        assertEquals(1, shown.views.size)
        assertTrue(PetOverlayManager.containsPet(pet))
        val params = shown.views[0].layoutParams as WindowManager.LayoutParams
        var at: Pair<Int, Int>
        do { // the pet walks to a spot, then pauses there before its next walk
            at = params.x to params.y
            // 60 steps of 16 ms advance about 960 ms of frames; the loop ends only when a whole
            // such second passes with no move.
            repeat(60) { ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS) } // a second
        } while (at != params.x to params.y)

        PetOverlayManager.removePet(pet) // taken away while it pauses
        // The view leaves the window manager at once, with no looper step in between.
        assertEquals(0, shown.views.size)
        ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES) // it walks no more: a removed window can't be moved
    }

    @Test
    fun aPetsPageDownloadsItsAnimationsIntoThePetsFolder() {
        val app = RuntimeEnvironment.getApplication()
        DownloaderServiceHost.bind() // the system binds the downloader's service
        val pets = Robolectric.buildActivity(PetAct::class.java).setup().get()
        val list = pets.findViewById<RecyclerView>(R.id.petList)
        server.await { list.adapter!!.itemCount > 1 } // the backend's pets and the load-more row
        // A bare measure and a 1080 by 1920 layout make the recycler bind its rows, so a view
        // holder exists for position 0.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // currentPet is set by the row tap, so the folder is known before the detail page starts.
        val folder = File(PetOverlayManager.getPetDir(PetDetailAct.currentPet!!))
        Robolectric.buildActivity(PetDetailAct::class.java, shadowOf(pets).nextStartedActivity).setup()
        // the downloader hands its answers on through the main looper with a short delay; the pack is unpacked and removed
        server.await { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); folder.list()?.size == 4 }
        // Comparing sets ignores the order in which File.list returns names.
        assertEquals(setOf("up.json", "down.json", "left.json", "right.json"), folder.list()!!.toSet())
    }
}
