package unnamed

import android.content.Context
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

/**
 * Stand-in for the magic wallpaper's OpenGL renderer (a renderer is not rebuilt): it fills the surface with one
 * colour, lighter while a finger is down, so that the touch shows; it draws no particles.
 */
class MagicRenderer(context: Context) : GLSurfaceView.Renderer {

    @Volatile
    var touching = false
        private set

    fun onTouchMove(x: Float, y: Float) {
        touching = true
    }

    fun onTouchUp() {
        touching = false
    }

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        GLES20.glClearColor(0.1f, 0.05f, 0.3f, 1f)
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        GLES20.glViewport(0, 0, width, height)
    }

    override fun onDrawFrame(gl: GL10?) {
        if (touching) GLES20.glClearColor(0.5f, 0.4f, 0.9f, 1f) else GLES20.glClearColor(0.1f, 0.05f, 0.3f, 1f)
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
    }
}
