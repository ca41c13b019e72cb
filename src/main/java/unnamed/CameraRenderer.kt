/*
 * Extends SolidColorRenderer with a mid-grey colour and opens no camera. release() stops frame
 * drawing, and a new surface resets released so drawing starts again.
 */
package unnamed

import android.content.Context
import android.opengl.GLSurfaceView
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

/**
 * Stand-in for the transparent wallpaper's camera renderer (a renderer and a device are not rebuilt): it opens no
 * camera and fills the surface with one grey colour until it is released.
 */
class CameraRenderer(context: Context, private val view: GLSurfaceView?) :
    SolidColorRenderer(floatArrayOf(0.5f, 0.5f, 0.5f)) {

    /**
     * Volatile because release() may run on a thread other than the GL thread that reads the flag.
     */
    @Volatile
    var released = false
        private set

    fun release() {
        released = true
    }

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        released = false
    }

    override fun onDrawFrame(gl: GL10?) {
        if (!released) super.onDrawFrame(gl)
    }
}
