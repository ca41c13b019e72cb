package com.dalritro.pipi.wallpaper.base

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.dalritro.pipi.wallpaper.R
import com.lxj.xpopup.XPopup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

// MainApplication's start stops on hidden-key collisions (README): a plain Application hosts this test
@Config(application = android.app.Application::class)
@RunWith(RobolectricTestRunner::class)
class BasePopupViewTest {

    @Test
    fun loadingDialogShowsItsLayoutWithTheTextAndDismisses() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).create().get()
        val dialog = LoadingDialog(activity, "loading")

        XPopup.Builder(activity).asCustom(dialog).show()
        ShadowLooper.idleMainLooper()
        assertTrue(dialog.isShow())
        assertEquals("loading", dialog.findViewById<TextView>(R.id.tvProgress)?.text.toString())

        dialog.dismiss()
        ShadowLooper.idleMainLooper()
        assertTrue(dialog.isDismiss())
        assertFalse(dialog.isShow())
    }
}
