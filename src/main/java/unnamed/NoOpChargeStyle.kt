package unnamed

import android.content.Context
import android.view.Surface
import android.view.SurfaceHolder

class NoOpChargeStyle(context: Context?) : BasePlayer() {

    override fun isPlaying(): Boolean {
        return isPlayingState()
    }

    override fun unmute() {

    }

    override fun resume() {

    }

    override fun reset() {

    }

    override fun canSeek(): Boolean {
        return false
    }

    override fun prepareSurface() {

    }

    override fun setSurface(surface: Surface?) {

    }

    override fun setSurfaceHolder(surfaceHolder: SurfaceHolder?) {

    }

    override fun mute() {
    }

    override fun setScale(scale: Float, scalingFactor: Float) {

    }

    override fun getPosition(): Long {
        return 0
    }

    override fun rewind() {

    }

    init {
        // This runs on every construction, so no instance ever exists to receive the calls above.
        throw IllegalStateException(CipherStrings.decodeText(""))
    }
}
