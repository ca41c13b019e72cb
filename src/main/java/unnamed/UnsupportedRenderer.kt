/*
 * A BasePlayer whose overrides are empty or return fixed values (not playing, zero duration) and
 * whose constructor always throws IllegalStateException, so no instance is ever returned.
 * isEnabled delegates to isAvailable.
 */
package unnamed

import android.content.Context
import android.view.Surface
import android.view.SurfaceHolder

class UnsupportedRenderer(context: Context?) : BasePlayer() {
    override val isEnabled: Boolean
        get() = isAvailable()

    override fun prepare() {
    }

    override val isPlaying: Boolean
        get() = false

    override fun stop() {
    }

    override fun setSurfaceHolder(holder: SurfaceHolder?) {
    }

    override fun destroy() {
    }

    override fun getDuration(): Long {
        return 0L
    }


    override fun reset() {
    }

    override fun hideSurface() {
    }

    override fun setSurface(surface: Surface?) {
    }

    override fun setVolume(leftVolume: Float, rightVolume: Float) {
    }

    override fun pauseRendering() {
    }

    /**
     * This block runs after BasePlayer's constructor, so any superclass setup happens before the
     * throw.
     */
    init {
        throw IllegalStateException(CipherStrings.decodeText(""))
    }
}
