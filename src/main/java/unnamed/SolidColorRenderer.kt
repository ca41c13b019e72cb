/*
 * Each frame clears the whole surface, so a change to touching shows on the next frame.
 */
package unnamed

import android.opengl.GLES20
import android.opengl.GLSurfaceView
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

/**
 * What the stand-in wallpaper renderers share (a renderer is not rebuilt): each frame fills the surface with one
 * colour (r, g, b), the touched colour while a finger is down.
 */
open class SolidColorRenderer(private val idle: FloatArray, private val touched: FloatArray = idle) :
    GLSurfaceView.Renderer {

    /**
     * Volatile so a subclass's write from another thread reaches the GL thread; only subclasses
     * may set it.
     */
    @Volatile
    var touching = false
        protected set

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {}

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        GLES20.glViewport(0, 0, width, height)
    }

    override fun onDrawFrame(gl: GL10?) {
        // Both arrays need three entries, and alpha stays 1; when touched is omitted it equals
        // idle, so a touch then shows nothing new.
        val c = if (touching) touched else idle
        GLES20.glClearColor(c[0], c[1], c[2], 1f)
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
    }
}
