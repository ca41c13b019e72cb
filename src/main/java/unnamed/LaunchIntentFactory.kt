/*
 * Builds the app-opening intent, falling back to a package-scoped MAIN/LAUNCHER intent when there
 * is no launch intent.
 */
package unnamed

import android.content.Context
import android.content.Intent

/** The intent that opens the app at its launcher screen, for taps on the old desktop widgets. */
object LaunchIntentFactory {

    fun intentFor(context: Context): Intent {
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)
            ?: Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.packageName)
        // NEW_TASK is needed because widget taps start it from a non-Activity context.
        return intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
}
