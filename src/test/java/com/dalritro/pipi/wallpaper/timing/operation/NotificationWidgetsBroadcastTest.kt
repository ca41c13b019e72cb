package com.dalritro.pipi.wallpaper.timing.operation

import android.content.Intent
import com.dalritro.pipi.wallpaper.core.VideoWallpaperService
import com.dalritro.pipi.wallpaper.detail.SystemWallpaperShadow
import com.dalritro.pipi.wallpaper.notification.operate.OperateNotificationBroadcast
import com.dalritro.pipi.wallpaper.notification.operate.PendingIntentEnum
import com.google.android.exoplayer2.ExoPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.util.ReflectionHelpers
import unnamed.CipherStrings
import unnamed.FreshProcessRunner
import unnamed.OperationScheduler
import unnamed.ReplacementBackendRule

/**
 * J5: the timed operation's alarm broadcast asks the backend for the new wallpapers; with the answer the app sets the
 * next alarm, and stops there: it asks for the alarm service under a hidden name ("" here), which no service answers.
 * The operation's notification: its sound button switches the video wallpaper's sound.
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

        val stop = assertThrows(NullPointerException::class.java) { server.await { false } }
        val frames = stop.stackTrace.map { it.className to it.methodName }
        assertEquals(OperationScheduler::class.java.name to "scheduleAlarm", frames.first())
        assertEquals("unnamed.BrandNewWallpapersCallback" to "onSuccess", frames[1])
    }

    @Config(shadows = [SystemWallpaperShadow::class])
    @Test
    fun theNotificationsSoundButtonGivesTheVideoWallpaperItsSoundWhenItShowsAgain() {
        val app = RuntimeEnvironment.getApplication()
        // the sound button's broadcast; its on/off flag shares the id's hidden key, so it reads "off": the tap turns sound on
        app.sendBroadcast(Intent(app, OperateNotificationBroadcast::class.java)
            .putExtra(CipherStrings.decodeText(""), PendingIntentEnum.Sound.id))
        ShadowLooper.idleMainLooper()

        val engine = Robolectric.setupService(VideoWallpaperService::class.java).onCreateEngine()
        engine.onCreate(engine.surfaceHolder)
        engine.onVisibilityChanged(true)
        ShadowLooper.idleMainLooper()
        assertEquals(1f, ReflectionHelpers.getField<ExoPlayer>(engine, "player").volume)
    }
}
