package unnamed

import android.content.Context

/**
 * Stand-in for the landing wallpaper's OpenGL renderer (a renderer is not rebuilt): it fills the surface with one
 * colour; it draws no element groups.
 */
class LandingRenderer2(context: Context) : SolidColorRenderer(floatArrayOf(0.05f, 0.25f, 0.2f))
