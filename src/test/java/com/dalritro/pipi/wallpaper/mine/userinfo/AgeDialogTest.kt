/*
 * Drives AgeDialog, shown through XPopup on a bare AppCompatActivity. pickAndConfirm records every
 * value handed to the OnAgeSelectedListener, presses confirm and waits on the replacement backend
 * until an answer arrives, then returns the first one. With the backend up, the listener gets the
 * first option in the list. After server.stop() the same flow yields null, so the listener is
 * called when the request fails as well.
 */
package com.dalritro.pipi.wallpaper.mine.userinfo

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.dalritro.pipi.wallpaper.R
import com.lxj.xpopup.XPopup
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper
import unnamed.OnAgeSelectedListener
import unnamed.ReplacementBackendRule
import unnamed.FreshProcessRunner

/** J27 user info: the age dialog sends the picked age to the account backend and reports the answer. */
@RunWith(FreshProcessRunner::class)
class AgeDialogTest {

    @get:Rule
    val server = ReplacementBackendRule()

    /** Shows the dialog, presses confirm and returns what the listener got. */
    private fun pickAndConfirm(): String? {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).create().get()
        val answers = mutableListOf<String?>()
        // The order matters: confirming without scrolling sends the first entry, "18-24".
        val dialog = AgeDialog(activity, arrayListOf("18-24", "25-30"), object : OnAgeSelectedListener {
            override fun onAgeSelected(age: String?) {
                answers.add(age)
            }
        })
        XPopup.Builder(activity).asCustom(dialog).show()
        ShadowLooper.idleMainLooper()
        dialog.findViewById<View>(R.id.confirm).performClick()
        // The wait ends on the listener's first call; first() would throw if it never came.
        server.await { answers.isNotEmpty() }
        return answers.first()
    }

    @Test
    fun confirmingSendsTheFirstAgeAndTheListenerGetsIt() {
        assertEquals("18-24", pickAndConfirm())
    }

    @Test
    fun whenTheBackendIsDownTheListenerGetsNoAge() {
        server.stop()
        assertEquals(null, pickAndConfirm())
    }
}
