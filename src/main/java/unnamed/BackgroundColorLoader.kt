/*
 * Checks the sources in a fixed order and returns after the first one that applies. A stored file
 * wins over a resource id, and both win over a colour string. Glide loads the file asynchronously
 * into the view.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import java.io.File

/**
 * Shows a widget's chosen background on its image view: the picture the user picked, else the built-in image,
 * else the colour; when the choice holds none of them (or a colour that does not parse), [fallback] shows the
 * widget's default.
 */
object BackgroundColorLoader {
    @JvmStatic
    val instance: BackgroundColorLoader get() = this

    @JvmStatic
    fun loadBackgroundColor(context: Context, target: ImageView, choose: BackgroundColorChoose, fallback: () -> Unit) {
        val path = choose.filePath
        // The path must point to an existing regular file; a deleted picture falls through to the
        // resource id.
        if (!path.isNullOrEmpty() && File(path).isFile) {
            Glide.with(context).load(File(path)).into(target)
            return
        }
        if (choose.resId > 0) {
            target.setImageResource(choose.resId)
            return
        }
        // Example: "#FF0000" parses to red and is drawn as a ColorDrawable; "xyz" makes parseColor
        // throw, runCatching turns that into null, and fallback runs.
        val color = choose.color?.takeIf { it.isNotEmpty() }?.let { runCatching { Color.parseColor(it) }.getOrNull() }
        if (color != null) target.setImageDrawable(ColorDrawable(color)) else fallback()
    }
}
