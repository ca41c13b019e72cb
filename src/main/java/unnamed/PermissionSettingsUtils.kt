/*
 * Opens this app's details screen in system settings through a package: URI. An Activity starts
 * the screen for a result under requestCode. Any other context must add FLAG_ACTIVITY_NEW_TASK to
 * start an activity, and requestCode is then unused.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/**
 * 打开本应用的系统设置页（权限），在 Activity 里时带请求码返回。
 */
object PermissionSettingsUtils {

    fun openSettings(context: Context, requestCode: Int) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.packageName))
        if (context is Activity) {
            context.startActivityForResult(intent, requestCode)
        } else {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
