/*
 * Plays one sound at a time through ExoPlayer, from a URI or a raw resource. Every play releases
 * the previous player and builds a fresh one, so at most one instance is held; release() frees it
 * when playback is no longer wanted.
 */
package unnamed

import android.content.Context
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player

class SoundPlayer {

    private var player: ExoPlayer? = null

    private fun createPlayer(context: Context) {
        player = ExoPlayer.Builder(context)
            .build()
            .apply {
                repeatMode = Player.REPEAT_MODE_OFF
                volume = 1.0f
            }
    }

    private fun play(context: Context, uri: String, listener: Player.Listener) {
        // 先释放上一次音频资源
        release()
        // 再重新new
        createPlayer(context)
        // The listener is added after prepare() and before play(), on a player that is new for
        // this call.
        player?.apply {
            setMediaItem(MediaItem.fromUri(uri))
            prepare()
            addListener(listener)
            play()
        }
    }

    /**
     * exo播放
     */
    fun playUri(context: Context, uri: String, listener: Player.Listener) {
        play(context, uri, listener)
    }

    /**
     * exo播放
     */
    fun playRawResource(context: Context, rawId: Int, listener: Player.Listener) {
        // The path is a decoded prefix, then the package name, then "/" and the raw resource id.
        val rawPath = CipherStrings.decodeText("") + context.packageName + "/$rawId"
        play(context, rawPath, listener)
    }

    /**
     * 释放
     */
    fun release() {
        player?.release()
        // Clearing the field makes later release() calls do nothing.
        player = null
    }
}
