/*
 * Feeds PushNotificationCustomManager.handleNotificationIntent an intent that carries a push's
 * content as a string extra, then reads the activity started on a throwaway launcher activity. A
 * JSON push with targetPage 4 leads to the hot subject list with FLAG_ACTIVITY_NEW_TASK set. An
 * unknown targetPage and text that is not JSON both fall back to MainActivity, so every tap opens
 * some page.
 */
package com.dalritro.pipi.wallpaper.push

import android.app.Activity
import android.content.Intent
import com.dalritro.pipi.wallpaper.home.act.HotSubjectWallpaperListAct
import com.dalritro.pipi.wallpaper.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import unnamed.CipherStrings
import unnamed.FreshProcessRunner

/** J30: a tapped custom push opens the page it names (PageRouter), marked as coming from a push. */
@RunWith(FreshProcessRunner::class)
class PushNotificationTest {

    private fun tap(message: String): Intent {
        // A fresh launcher per tap keeps each started intent in its own queue.
        val launcher = Robolectric.buildActivity(Activity::class.java).create().get()
        // the notification's click intent carries the push content under the key the app reads it from
        val intent = Intent().putExtra(CipherStrings.decodeText(""), message)
        PushNotificationCustomManager.handleNotificationIntent(launcher, intent)
        return shadowOf(launcher).nextStartedActivity
    }

    @Test
    fun aPushForASubjectOpensTheSubjectPage() {
        val started = tap("""{"targetPage":4,"copywritingContent":"new subject"}""")
        assertEquals(HotSubjectWallpaperListAct::class.java.name, started.component!!.className)
        // The flag is tested by bitmask, so other flags may be set alongside it.
        assertTrue(started.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
    }

    @Test
    fun anUnknownOrBrokenPushOpensTheHomePage() {
        assertEquals(MainActivity::class.java.name, tap("""{"targetPage":9}""").component!!.className)
        // Malformed content takes the same fallback as an unknown page; the handler still starts
        // an activity instead of throwing.
        assertEquals(MainActivity::class.java.name, tap("not json").component!!.className)
    }
}
