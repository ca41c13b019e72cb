package unnamed

import android.content.Context
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

/**
 * Stand-in for the transparent wallpaper's camera renderer (a renderer and a device are not rebuilt): it opens no
 * camera and fills the surface with one grey colour until it is released.
 */
class CameraRenderer(context: Context, private val view: GLSurfaceView?) : GLSurfaceView.Renderer {

    @Volatile
    var released = false
        private set

    fun release() {
        released = true
    }

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        released = false
        GLES20.glClearColor(0.5f, 0.5f, 0.5f, 1f)
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        GLES20.glViewport(0, 0, width, height)
    }

    override fun onDrawFrame(gl: GL10?) {
        if (!released) GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
    }
}
