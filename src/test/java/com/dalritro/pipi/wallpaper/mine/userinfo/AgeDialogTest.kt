package com.dalritro.pipi.wallpaper.mine.userinfo

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import backend.ReplacementBackend
import com.dalritro.pipi.wallpaper.R
import com.lxj.xpopup.XPopup
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import unnamed.NetConfig
import unnamed.OnAgeSelectedListener

/** J27 user info: the age dialog sends the picked age to the account backend and reports the answer. */
@Config(application = android.app.Application::class)
@RunWith(RobolectricTestRunner::class)
class AgeDialogTest {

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

    /** Shows the dialog, presses confirm and returns what the listener got. */
    private fun pickAndConfirm(): String? {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).create().get()
        val answers = mutableListOf<String?>()
        val dialog = AgeDialog(activity, arrayListOf("18-24", "25-30"), object : OnAgeSelectedListener {
            override fun onAgeSelected(age: String?) {
                answers.add(age)
            }
        })
        XPopup.Builder(activity).asCustom(dialog).show()
        ShadowLooper.idleMainLooper()
        dialog.findViewById<View>(R.id.confirm).performClick()
        val deadline = System.currentTimeMillis() + 10_000
        while (answers.isEmpty() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
        assertTrue("no answer in time", answers.isNotEmpty())
        return answers.first()
    }

    @Test
    fun confirmingSendsTheFirstAgeAndTheListenerGetsIt() {
        assertEquals("18-24", pickAndConfirm())
    }

    @Test
    fun whenTheBackendIsDownTheListenerGetsNoAge() {
        backend.stop()
        running = false
        assertEquals(null, pickAndConfirm())
    }
}
