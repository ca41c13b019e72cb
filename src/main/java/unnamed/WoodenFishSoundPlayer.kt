/*
 * Plays one bundled sound at a time with ExoPlayer. Each play call releases any existing player
 * and builds a new one, so an earlier sound stops when a new one starts. release frees the player
 * and clears the reference.
 */
package unnamed

import android.content.Context
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.dalritro.pipi.wallpaper.widget_new.utils.WoodenFishSound

class WoodenFishSoundPlayer {
    private var player: ExoPlayer? = null

    private fun initPlayer(context: Context) {
        player = ExoPlayer.Builder(context).build()
        // Sounds play once at full volume, without looping.
        player?.repeatMode = Player.REPEAT_MODE_OFF
        player?.volume = 1f
    }

    fun release() {
        player?.release()
        player = null
    }

    fun play(context: Context, sound: WoodenFishSound) {
        // Tearing down first means only one player exists at a time.
        release()
        initPlayer(context)
        player?.also {
            // Builds the URI from a decoded prefix, the package name and the sound's resource id.
            it.setMediaItem(
                MediaItem.fromUri(
                    CipherStrings.decodeText("") + context.packageName + "/" + sound.resId
                )
            )
            it.prepare()
            it.play()
        }
    }

}
