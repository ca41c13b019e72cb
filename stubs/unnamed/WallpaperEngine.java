// Stand-in for the 4D wallpaper's render engine (a renderer, not rebuilt): what a preview's renderer asks of the
// engine that draws a theme. RenderFactory builds the stand-in engine.
package unnamed;

public final class WallpaperEngine {
    private WallpaperEngine() {
    }

    public interface EngineListener {
        void onSurfaceChanged(int width, int height);

        /** Draws one frame, the device tilted by tilt (x, y, z). */
        void onDrawFrame(float[] tilt);
    }
}
