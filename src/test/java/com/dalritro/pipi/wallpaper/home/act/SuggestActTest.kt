/*
 * Drives the feedback page with Robolectric against the server that ReplacementBackendRule runs.
 * One test expects a submitted text to finish the activity. The other stops the server first and
 * expects the page to stay open. Both go through submit, which keeps idling the main looper until
 * the activity finishes or a deadline passes.
 */
package com.dalritro.pipi.wallpaper.home.act

import android.view.View
import android.widget.EditText
import com.dalritro.pipi.wallpaper.R
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper
import unnamed.ReplacementBackendRule
import unnamed.FreshProcessRunner

/** J27 support: the feedback page sends the text to the backend and closes once it is taken. */
@RunWith(FreshProcessRunner::class)
class SuggestActTest {

    @get:Rule
    val server = ReplacementBackendRule()

    /** Types the text, submits it and waits up to [millis] for the page to close. */
    private fun submit(millis: Long): SuggestAct {
        val activity = Robolectric.buildActivity(SuggestAct::class.java).setup().get()
        activity.findViewById<EditText>(R.id.edtSuggestInput).setText("the clock widget is late")
        activity.findViewById<View>(R.id.tvSuggestSubmit).performClick()
        val deadline = System.currentTimeMillis() + millis
        // The loop ends on whichever comes first. With the 10 s budget a success returns early,
        // while a submission that never finishes the page uses the whole 2 s.
        while (!activity.isFinishing && System.currentTimeMillis() < deadline) {
            // Runs the tasks posted to the main looper, so an answer delivered there can finish
            // the page. The sleep gives other threads time between rounds.
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
        return activity
    }

    @Test
    fun submittedFeedbackClosesThePage() {
        assertTrue(submit(10_000).isFinishing)
    }

    @Test
    fun feedbackThatCannotBeSentKeepsThePageOpen() {
        // The server is stopped before the page is built, so the submission cannot reach it.
        server.stop()
        assertFalse(submit(2_000).isFinishing)
    }
}
