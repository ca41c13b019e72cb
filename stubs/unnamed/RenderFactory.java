// Stand-in for the 4D wallpaper's render engine (a renderer, not rebuilt): the engine it builds for a theme draws
// the frame in one plain colour, lighter as the device tilts, so that a preview shows and follows the sensors.
package unnamed;

import android.opengl.GLES20;

import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.RenderObject;
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.ThemesListObject;

public final class RenderFactory {
    private RenderFactory() {
    }

    public static final class Builder {
        private Builder() {
        }

        public static WallpaperEngine.EngineListener create(RenderObject renderObject, ThemesListObject theme) {
            return new WallpaperEngine.EngineListener() {
                @Override
                public void onSurfaceChanged(int width, int height) {
                    GLES20.glViewport(0, 0, width, height);
                }

                @Override
                public void onDrawFrame(float[] tilt) {
                    float shade = Math.min(1f, 0.2f + Math.abs(tilt[0]) * 0.1f + Math.abs(tilt[1]) * 0.1f);
                    GLES20.glClearColor(0.1f, 0.1f, shade, 1f);
                    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                }
            };
        }
    }
}
