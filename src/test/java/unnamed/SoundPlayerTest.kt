package unnamed

import android.media.MediaPlayer
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.sound.dialog.SoundSetDialog
import com.dalritro.pipi.wallpaper.sound.list.SoundBean
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import java.io.File
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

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
        player.release()

        assertEquals(listOf(PlaybackException.ERROR_CODE_IO_FILE_NOT_FOUND), errors)
    }

    /** The sound dialog's preview, whose sound could not be read once, plays on the next tap, tapped twice while it prepares. */
    @Test
    fun theSoundPreviewPlaysAgainAfterAFailedPreparation() {
        val url = "https://example.org/sounds/rain.mp3" // a remote sound: the player reads it while it prepares
        val players = mutableListOf<ShadowMediaPlayer>()
        // players as on a device: a call their state does not allow puts them in their error state
        ShadowMediaPlayer.setCreateListener { _, player -> player.invalidStateBehavior = ShadowMediaPlayer.InvalidStateBehavior.EMULATE; players += player }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), ShadowMediaPlayer.MediaInfo(1000, -1)) // still preparing
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        SoundSetDialog.show(activity, SoundBean(name = "Light rain", resourceUrl = url, types = listOf("qq")))
        ShadowLooper.idleMainLooper()
        val play = ShadowDialog.getLatestDialog().findViewById<View>(R.id.ivPlay)

        play.performClick()
        players.last().invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO) // the sound could not be read
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), ShadowMediaPlayer.MediaInfo(1000, 100))
        play.performClick()
        play.performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertTrue(play.isSelected)
        assertEquals(ShadowMediaPlayer.State.STARTED, players.last().state)
    }
}
