/*
 * Result callback of an image save: either success, or the MediaSaveError that stopped it.
 */
package unnamed

import com.dalritro.pipi.wallpaper.base.utils.media.MediaSaveError

/** Told whether MediaSaver.saveImage put the image into the gallery. */
interface MediaSaveListener {
    fun onSuccess()

    fun onError(error: MediaSaveError)
}
