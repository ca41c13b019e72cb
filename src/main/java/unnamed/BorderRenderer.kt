/*
 * Looks up preset pictures by a linear search over the enum values in declaration order and takes
 * the first match. drawBorder turns a border name into an image on an ImageView, with -1 as the
 * no-border result.
 */
package unnamed

import android.widget.ImageView
import com.dalritro.pipi.wallpaper.widget_new.utils.PictureBorderEnum
import com.dalritro.pipi.wallpaper.widget_new.utils.ShakeAvatarEnum

/**
 * The preset pictures that the photo widgets lay over their photos: the border chosen by name (one picture for
 * every widget size) and the shake-avatar widget's preset avatar chosen by its saved resource name.
 */
object BorderRenderer {

    /** The picture of the border named [borderName], or -1 when the name is no preset border ("no border"). */
    fun getBorderResId(widget: WidgetConfigEntity, borderName: String): Int =
        PictureBorderEnum.values().firstOrNull { it.borderName == borderName }?.previewResId ?: -1

    /** Shows the border named [borderName] on [imageView], or clears it when there is none. */
    fun drawBorder(imageView: ImageView, widget: WidgetConfigEntity, borderName: String) {
        val resId = getBorderResId(widget, borderName)
        // Clearing on -1 keeps a reused ImageView from still showing an earlier border.
        if (resId != -1) {
            imageView.setImageResource(resId)
        } else {
            imageView.setImageDrawable(null)
        }
    }

    /** The preset avatar saved under [resName], or null when none has that name. */
    fun findByResName(resName: String): ShakeAvatarEnum? =
        ShakeAvatarEnum.values().firstOrNull { it.resName == resName }
}
