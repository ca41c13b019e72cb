/*
 * Sends the alarm broadcast of the brandNewWallpapers operation to NotificationWidgetsBroadcast
 * and proves how far the work gets by reading the stack trace of the exception it ends in. The
 * replacement backend answers the request in between.
 */
package com.dalritro.pipi.wallpaper.timing.operation

import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import unnamed.CipherStrings
import unnamed.FreshProcessRunner
import unnamed.OperationScheduler
import unnamed.ReplacementBackendRule

/**
 * J5: the timed operation's alarm broadcast asks the backend for the new wallpapers; with the answer the app sets the
 * next alarm, and stops there: it asks for the alarm service under a hidden name ("" here), which no service answers.
 */
@RunWith(FreshProcessRunner::class)
class NotificationWidgetsBroadcastTest {

    @get:Rule
    val server = ReplacementBackendRule()

    @Test
    fun theAlarmFetchesTheNewWallpapersAndStopsAtTheHiddenAlarmService() {
        val app = RuntimeEnvironment.getApplication()
        // the broadcast of OperationScheduler's alarm, the operation's id under the extra key the receiver reads
        app.sendBroadcast(Intent(app, NotificationWidgetsBroadcast::class.java)
            .putExtra(CipherStrings.decodeText(""), OperationType.brandNewWallpapers.id))

        // The condition never holds, so await can only end by throwing, and the
        // NullPointerException raised inside the app's work is what surfaces here.
        val stop = assertThrows(NullPointerException::class.java) { server.await { false } }
        // The first frame is where the exception was raised and the second is its caller:
        // scheduleAlarm called from BrandNewWallpapersCallback.onSuccess shows that the backend's
        // answer arrived.
        val frames = stop.stackTrace.map { it.className to it.methodName }
        assertEquals(OperationScheduler::class.java.name to "scheduleAlarm", frames.first())
        assertEquals("unnamed.BrandNewWallpapersCallback" to "onSuccess", frames[1])
    }
}
