/*
 * Builds file paths under the app's internal files directory: icons go in widget_icons and voices
 * in widget_audio, each file named by the given name or voice id. Only paths are built; no folder
 * or file is created or checked here.
 */
package unnamed

import android.content.Context
import java.io.File

/**
 * Where the widgets keep the files they make or fetch: the quick-start apps' icons (saved from the picked app) and
 * the desktop-audio voices with their icons, in the app's own files folder.
 */
object AppIconStorage {
    private const val ICON_DIR = "widget_icons"
    private const val AUDIO_DIR = "widget_audio"

    /**
     * For example, the name "a.png" gives <filesDir>/widget_icons/a.png. getIconFilePath and
     * resolvePath return exactly the same path.
     */
    fun getIconPath(context: Context, name: String): String = File(File(context.filesDir, ICON_DIR), name).path

    fun getIconFilePath(context: Context, name: String): String = getIconPath(context, name)

    fun resolvePath(context: Context, name: String): String = getIconPath(context, name)

    /**
     * For example, the voice id "v1" gives <filesDir>/widget_audio/v1, with no extension added.
     */
    fun getAudioFilePath(context: Context, voiceId: String): String = File(File(context.filesDir, AUDIO_DIR), voiceId).path
}
