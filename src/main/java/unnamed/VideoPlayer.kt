/*
 * Drives an Android MediaPlayer from a background thread: control methods such as prepare, start2
 * and pause2 only post message codes, and PlayerHandler applies them to the player in posting
 * order. Player callbacks feed the same queue: preparation sets the prepared flag and posts a
 * start, and completion posts a replay, so playback loops. setSurface, setDisplay, setVolume and
 * getDuration bypass the queue and act on the caller's thread.
 */
package unnamed

import android.media.MediaPlayer
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.Surface
import android.view.SurfaceHolder
import java.io.IOException

class VideoPlayer : BasePlayer() {

    /**
     * Started in init before PlayerHandler is built, because getLooper returns null for an
     * unstarted thread and the looper!! would then throw.
     */
    private val handlerThread = HandlerThread(CipherStrings.decodeText(""))

    private val preparedListener = MediaPlayer.OnPreparedListener {
        handlePrepared(this, it)
    }

    private val completionListener = MediaPlayer.OnCompletionListener {
        handleCompletion(this,it)
    }

    private val errorListener = MediaPlayer.OnErrorListener { mp, what, extra ->
        handleError(mp, what, extra)
    }

    private lateinit var handler: Handler

    private val mediaPlayer: MediaPlayer?

    init {
        handlerThread.start()
        handler = PlayerHandler(handlerThread.looper)
        mediaPlayer = MediaPlayer()
        mediaPlayer?.run {
            setOnPreparedListener(preparedListener)
            setOnCompletionListener(completionListener)
            setOnErrorListener(errorListener)
            setOnVideoSizeChangedListener { _, width, height ->
                getOnVideoSizeChangedListener()?.onVideoSizeChanged(width, height)
            }
        }
    }

    /**
     * Runs on handlerThread, so player state changes happen one at a time in posting order.
     */
    inner class PlayerHandler(looper: Looper?) : Handler(looper!!) {

        override fun handleMessage(msg: Message) {
            when (msg.what) {
                // Stops any current playback, resets the player to idle and prepares the URL
                // asynchronously; playback starts later from the prepared callback, and an
                // IOException leaves the player unprepared.
                MSG_LOAD -> {
                    mediaPlayer?.run {
                        try {
                            if (isPlaying2()) {
                                stop()
                            }
                            reset()
                            setDataSource(getPlayUrl())
                            prepareAsync()
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    }
                }
                MSG_STOP -> {
                    mediaPlayer?.run {
                        if (isPlaying) {
                            stop()
                        }
                    }
                }
                MSG_START -> {
                    mediaPlayer?.run {
                        // Ignored until the prepared callback has set the flag, so an early start
                        // does nothing.
                        if (isPrepared()) {
                            start()
                        }
                    }
                }
                MSG_PAUSE -> {
                    mediaPlayer?.run {
                        if (isPlaying) {
                            pause()
                        }
                    }
                }

                // Clearing the flag after release makes isPlaying2 return false and MSG_START skip
                // start().
                MSG_RELEASE -> {
                    mediaPlayer?.run {
                        release()
                        setPreparedFlag(false)
                    }
                }
                // Posted on completion to seek to the beginning and play again; an
                // IllegalStateException is printed and ignored.
                MSG_REPLAY -> {
                    mediaPlayer?.run {
                        try {
                            seekTo(0)
                            start()
                        } catch (e: IllegalStateException) {
                            e.printStackTrace()
                        }
                    }
                }
                MSG_RESET -> {
                    mediaPlayer?.run {
                        try {
                            if (isPlaying2()) {
                                stop()
                            }
                            reset()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // Cleared even when stop or reset threw, so a new start waits for the next
                        // prepare.
                        setPreparedFlag(false)
                    }
                }
            }
        }
    }

    /**
     * Returning false reports the error as unhandled, so MediaPlayer then calls the completion
     * listener, which posts a replay.
     */
    private fun handleError(mp: MediaPlayer, what: Int, extra: Int):Boolean {
        return false
    }

    override fun isPrepared(): Boolean {
        return getPreparedFlag()
    }

    /**
     * Reports playing only once prepared; if isPlaying throws, the exception is caught and the
     * result is false.
     */
    override fun isPlaying2(): Boolean{
        mediaPlayer?.run {
            if (isPrepared()) {
                try {
                    return isPlaying
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        return false
    }

    override fun reset2() {
        handler.sendEmptyMessage(MSG_RESET)
    }

    override fun start2() {
        handler.sendEmptyMessage(MSG_START)
    }

    /**
     * TextUtils.isEmpty also treats null as empty, so neither a null nor an empty URL posts a
     * load.
     */
    override fun prepare() {
        if (TextUtils.isEmpty(getPlayUrl())) {
            return
        }
        handler.sendEmptyMessage(MSG_LOAD)
    }

    override fun pause2() {
        handler.sendEmptyMessage(MSG_PAUSE)
    }

    override fun setSurface(surface: Surface?) {
        mediaPlayer!!.setSurface(surface)
    }

    override fun setDisplay(holder: SurfaceHolder?) {
        mediaPlayer!!.setDisplay(holder)
    }

    override fun stop2() {
        handler.sendEmptyMessage(MSG_STOP)
    }

    override fun release2() {
        handler.sendEmptyMessage(MSG_RELEASE)
    }

    override  fun getDuration(): Long {
        // Falls back to 0 only when mediaPlayer is null; otherwise the millisecond duration is
        // widened to Long.
        return mediaPlayer?.duration?.toLong() ?: 0
    }

    override fun setVolume(leftVolume: Float, rightVolume: Float) {
        mediaPlayer!!.setVolume(leftVolume, rightVolume)
    }

    companion object {

        private val TAG = VideoPlayer::class.java.simpleName
        /**
         * Message codes for PlayerHandler, matched by equality, so only their distinctness
         * matters.
         */
        private const val MSG_LOAD = 2
        private const val MSG_STOP = 4
        private const val MSG_START = 8
        private const val MSG_PAUSE = 16
        private const val MSG_RELEASE = 32
        private const val MSG_REPLAY = 64
        private const val MSG_RESET = 128


        /**
         * Sets the flag before posting MSG_START so the isPrepared check passes when that message
         * is handled.
         */
        private fun handlePrepared(videoPlayer: VideoPlayer ,mp: MediaPlayer) {
            videoPlayer.setPreparedFlag(true)
            videoPlayer.handler.sendEmptyMessage(MSG_START)
        }

        private fun handleCompletion(videoPlayer: VideoPlayer,mp: MediaPlayer) {
            videoPlayer.handler.sendEmptyMessage(MSG_REPLAY)
        }

    }
}
