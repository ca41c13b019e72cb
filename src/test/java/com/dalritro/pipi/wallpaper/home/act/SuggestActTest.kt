package com.dalritro.pipi.wallpaper.home.act

import android.view.View
import android.widget.EditText
import backend.ReplacementBackend
import com.dalritro.pipi.wallpaper.R
import java.io.File
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import unnamed.NetConfig

/** J27 support: the feedback page sends the text to the backend and closes once it is taken. */
@Config(application = android.app.Application::class)
@RunWith(RobolectricTestRunner::class)
class SuggestActTest {

    private lateinit var backend: ReplacementBackend
    private var running = false

    @Before
    fun start() {
        val data = listOf(File("../stubs/backend/data"), File("stubs/backend/data")).first { it.isDirectory }
        backend = ReplacementBackend(data).start(0)
        running = true
        System.setProperty(NetConfig.BASE_URL_PROPERTY, backend.baseUrl())
    }

    @After
    fun stop() {
        if (running) backend.stop()
        System.clearProperty(NetConfig.BASE_URL_PROPERTY)
    }

    /** Types the text, submits it and waits up to [millis] for the page to close. */
    private fun submit(millis: Long): SuggestAct {
        val activity = Robolectric.buildActivity(SuggestAct::class.java).setup().get()
        activity.findViewById<EditText>(R.id.edtSuggestInput).setText("the clock widget is late")
        activity.findViewById<View>(R.id.tvSuggestSubmit).performClick()
        val deadline = System.currentTimeMillis() + millis
        while (!activity.isFinishing && System.currentTimeMillis() < deadline) {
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
        backend.stop()
        running = false
        assertFalse(submit(2_000).isFinishing)
    }
}
