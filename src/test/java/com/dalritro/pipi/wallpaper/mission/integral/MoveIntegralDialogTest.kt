/*
 * Shows MoveIntegralDialog through XPopup on a bare activity, taps its exchange button and checks
 * that the next started activity is the SDK's web page. The start is read from the application's
 * shadow, since that is where this start is recorded.
 */
package com.dalritro.pipi.wallpaper.mission.integral

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.dalritro.pipi.wallpaper.R
import com.lxj.xpopup.XPopup
import com.yao.guang.pack.activity.YGSdkWebActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import unnamed.FreshProcessRunner

/** J29 points: the points-centre layer's exchange button opens the points centre page. */
@RunWith(FreshProcessRunner::class)
class MoveIntegralDialogTest {

    @Test
    fun exchangeOpensThePointsCentre() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).create().get()
        val dialog = MoveIntegralDialog(activity)
        XPopup.Builder(activity).asCustom(dialog).show()
        // Runs the popup's posted show, so its views are inflated before findViewById.
        ShadowLooper.idleMainLooper()
        dialog.findViewById<View>(R.id.exchange).performClick()
        val started = shadowOf(activity.application).nextStartedActivity
        // The safe call makes a missing component fail the assert as null instead of throwing.
        assertEquals(YGSdkWebActivity::class.java.name, started.component?.className)
    }
}
