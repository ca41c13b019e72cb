// Stand-in for the 4D wallpaper's renderer (a renderer, not rebuilt): hands the GL surface's frames to the engine
// with the sensors' latest reading, and asks its view to start drawing once the surface is there.
package unnamed;

import android.content.Context;
import android.opengl.GLSurfaceView;

import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.sensors.MySensorEventListener;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class WallpaperRenderer implements GLSurfaceView.Renderer {

    public interface RenderCallback {
        void resumeRendering();
    }

    private static final float[] LEVEL = new float[3];

    private WallpaperEngine.EngineListener engine;
    private RenderCallback renderCallback;
    private MySensorEventListener sensorListener;

    public WallpaperRenderer(Context context, WallpaperEngine.EngineListener engine) {
        this.engine = engine;
    }

    public void setRenderCallback(RenderCallback renderCallback) {
        this.renderCallback = renderCallback;
    }

    public void setSensorListener(MySensorEventListener sensorListener) {
        this.sensorListener = sensorListener;
    }

    public void destroy() {
        engine = null;
        if (sensorListener != null) {
            sensorListener.unregister();
            sensorListener = null;
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        if (renderCallback != null) {
            renderCallback.resumeRendering();
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        if (engine != null) {
            engine.onSurfaceChanged(width, height);
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if (engine != null) {
            engine.onDrawFrame(sensorListener != null ? sensorListener.getValues() : LEVEL);
        }
    }
}
