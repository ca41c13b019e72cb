/*
 * Checks that SoundPlayer.playUri passes an ExoPlayer read error on to the listener it is given. A
 * file URI in the cache folder that was never created must produce exactly one onPlayerError, with
 * code ERROR_CODE_IO_FILE_NOT_FOUND.
 */
package unnamed

import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import java.io.File
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(FreshProcessRunner::class)
class SoundPlayerTest {

    @Test
    fun aSoundThatCannotBeReadReachesTheListenerAsAnError() {
        val app = RuntimeEnvironment.getApplication()
        val missing = File(app.cacheDir, "missing.mp3")
        val errors = mutableListOf<Int>()
        val player = SoundPlayer()

        player.playUri(app, missing.toURI().toString(), object : Player.Listener {
            override fun onPlayerError(error: PlaybackException) { errors += error.errorCode }
        })
        // ExoPlayer reads on its playback thread, by the (test) clock, and reports on the main looper
        repeat(250) { if (errors.isEmpty()) { Thread.sleep(5); ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS) } }
        // The loop above gives up after 250 rounds, at least 1.25 s of real sleep and 5 s of
        // looper time; if no error came, the assertion below fails on an empty list.
        player.release()

        assertEquals(listOf(PlaybackException.ERROR_CODE_IO_FILE_NOT_FOUND), errors)
    }
}
