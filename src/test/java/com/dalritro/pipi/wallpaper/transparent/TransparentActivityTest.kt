/*
 * Opens TransparentActivity, taps its setup button and checks that the next activity started is
 * GrantVipAct.
 */
package com.dalritro.pipi.wallpaper.transparent

import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.vip.GrantVipAct
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import unnamed.FreshProcessRunner

/** J16: the transparent wallpaper is for VIP users: anybody else who asks for it is sent to the VIP page. */
@RunWith(FreshProcessRunner::class)
class TransparentActivityTest {

    @Test
    fun aUserWithoutVipIsSentToTheVipPageInsteadOfTheWallpaperChooser() {
        val controller = Robolectric.buildActivity(TransparentActivity::class.java).setup()
        // Nothing in this test makes the user VIP, so the tap takes the branch that sends the user
        // to the VIP page.
        controller.get().findViewById<View>(R.id.transparent_screen_setup).performClick()
        assertEquals(GrantVipAct::class.java.name, shadowOf(controller.get()).nextStartedActivity.component!!.className)
        controller.destroy()
    }
}
