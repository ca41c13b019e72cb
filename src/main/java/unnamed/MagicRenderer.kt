/*
 * Touch methods only toggle the inherited touching flag.
 */
package unnamed

import android.content.Context

/**
 * Stand-in for the magic wallpaper's OpenGL renderer (a renderer is not rebuilt): it fills the surface with one
 * colour, lighter while a finger is down, so that the touch shows; it draws no particles.
 */
class MagicRenderer(context: Context) :
    SolidColorRenderer(floatArrayOf(0.1f, 0.05f, 0.3f), floatArrayOf(0.5f, 0.4f, 0.9f)) {

    fun onTouchMove(x: Float, y: Float) {
        // The coordinates are ignored; any move marks the finger down until onTouchUp.
        touching = true
    }

    fun onTouchUp() {
        touching = false
    }
}
