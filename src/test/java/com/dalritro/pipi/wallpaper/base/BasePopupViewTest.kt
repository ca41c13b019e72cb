/*
 * Shows a LoadingDialog through XPopup on a created activity, checks that it is shown with its
 * text, then dismisses it and checks both state flags.
 */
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
import org.robolectric.shadows.ShadowLooper
import unnamed.FreshProcessRunner

@RunWith(FreshProcessRunner::class)
class BasePopupViewTest {

    @Test
    fun loadingDialogShowsItsLayoutWithTheTextAndDismisses() {
        // create() is enough here; the activity is neither started nor resumed.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).create().get()
        val dialog = LoadingDialog(activity, "loading")

        XPopup.Builder(activity).asCustom(dialog).show()
        // Idling the main looper runs the work posted by show before the state and text checks.
        ShadowLooper.idleMainLooper()
        assertTrue(dialog.isShow())
        assertEquals("loading", dialog.findViewById<TextView>(R.id.tvProgress)?.text.toString())

        dialog.dismiss()
        // The same is needed after dismiss, or the dismiss flags would be read too early.
        ShadowLooper.idleMainLooper()
        assertTrue(dialog.isDismiss())
        assertFalse(dialog.isShow())
    }
}
