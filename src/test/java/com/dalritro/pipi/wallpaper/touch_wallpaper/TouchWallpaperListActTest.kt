/*
 * Both tests load the touch wallpaper list against the replacement backend, one with it running
 * and one after stopping it, and compare the no-network view's visibility once the load settles.
 */
package com.dalritro.pipi.wallpaper.touch_wallpaper

import android.view.View
import com.dalritro.pipi.wallpaper.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import unnamed.ReplacementBackendRule
import unnamed.FreshProcessRunner

/**
 * J15: the touch wallpaper list asks the backend for its page and tells the user when it cannot be reached. The page
 * holds no touch wallpaper: the list's content type (TouchWallpaperListAct.kt:42) is a hidden string, which comes back
 * empty, so it asks for the wallpapers' list, not the backend's touch wallpapers (kind touches).
 */
@RunWith(FreshProcessRunner::class)
class TouchWallpaperListActTest {

    @get:Rule
    val server = ReplacementBackendRule()

    /**
     * INVISIBLE is a state neither outcome sets, so the wait ends only once the load has made the
     * view GONE or VISIBLE; the activity is destroyed before the visibility is returned.
     */
    private fun noNetworkViewAfterLoad(): Int {
        val controller = Robolectric.buildActivity(TouchWallpaperListAct::class.java).setup()
        val noNet = controller.get().findViewById<View>(R.id.clNoNetRoot)
        noNet.visibility = View.INVISIBLE // neither answer yet
        controller.get().loadData()
        server.await { noNet.visibility != View.INVISIBLE }
        controller.destroy()
        return noNet.visibility
    }

    @Test
    fun anAnsweredPageHidesTheNoNetworkView() {
        assertEquals(View.GONE, noNetworkViewAfterLoad())
    }

    @Test
    fun anUnreachableBackendShowsTheNoNetworkView() {
        // Stopping the server before the load makes the request fail.
        server.stop()
        assertEquals(View.VISIBLE, noNetworkViewAfterLoad())
    }
}
