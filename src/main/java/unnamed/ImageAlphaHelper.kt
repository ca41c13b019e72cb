/*
 * Every setter funnels into applyAlpha, which clamps to 0-100 and scales to 0-255 with integer
 * division; instance returns the object itself for Java callers.
 */
package unnamed

import android.widget.ImageView

/** The widgets' alpha setting (0-100, in percent) applied to the image of their background. */
object ImageAlphaHelper {
    @JvmStatic
    val instance: ImageAlphaHelper get() = this

    @JvmStatic
    fun applyAlpha(imageView: ImageView, alpha: Int) {
        // 50 gives 127, 150 is clamped to 100 and gives 255, and -5 gives 0.
        imageView.imageAlpha = alpha.coerceIn(0, 100) * 255 / 100
    }

    @JvmStatic
    fun setAlpha(imageView: ImageView, alpha: Int) = applyAlpha(imageView, alpha)

    @JvmStatic
    fun setImageAlpha(imageView: ImageView, alpha: Int) = applyAlpha(imageView, alpha)

    @JvmStatic
    fun applyImageAlpha(imageView: ImageView, alpha: Int) = applyAlpha(imageView, alpha)
}
