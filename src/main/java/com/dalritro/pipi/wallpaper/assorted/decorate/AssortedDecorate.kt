/*
 * Applies a chosen WallPaperBean through DecorateServiceManager once the app holds both the
 * draw-over-apps permission and the accessibility setting. setDecorate is the entry point. When
 * both permissions are present it applies the wallpaper at once. Otherwise it opens
 * PermissionForDecorateViewDialog and hands it applyWallpaper as the callback that the dialog runs
 * on dismissal. canDecorate is the shared permission check, and the dialog also calls it.
 */
package com.dalritro.pipi.wallpaper.assorted.decorate

import android.app.Activity
import android.content.Context
import android.os.Build

import com.blankj.utilcode.util.PermissionUtils
import com.dalritro.pipi.wallpaper.assorted.AssortedSettingSuccessfulDialog
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import unnamed.CipherStrings
import unnamed.DecorateServiceManager
import com.lxj.xpopup.XPopup

class AssortedDecorate(val activity: Activity) {
    companion object {
        private fun hasOverlayPermission(): Boolean {
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PermissionUtils.isGrantedDrawOverlays()
        }

        fun canDecorate(context: Context): Boolean {
            return hasOverlayPermission() && DecorateServiceManager.isAccessibilityEnabled(
                context
            )
        }
    }

    private fun applyWallpaper(bean: WallPaperBean) {
        val service = DecorateServiceManager
        // Lock and home screen flags and full opacity are set on the shared manager before
        // saveWallpaper receives the bean.
        service.enableLockScreen(true)
        service.enableHomeScreen(true)
        service.setOpacity(100)
        service.saveWallpaper(activity,bean)
        showSuccessDialog()

    }

    private fun showSuccessDialog() {
        // The success popup cannot be closed with the back button.
        XPopup.Builder(activity)
            .dismissOnBackPressed(false)
            .asCustom(AssortedSettingSuccessfulDialog(activity, CipherStrings.decodeText("")))
            .show()
    }


    fun setDecorate(bean: WallPaperBean?) {
        // A null bean does nothing: no wallpaper is applied and no dialog is shown.
        if (bean == null) {
            return
        }
        if (canDecorate(activity.applicationContext)) {
            applyWallpaper(bean)
        } else {
            XPopup.Builder(activity)
                .asCustom(PermissionForDecorateViewDialog(activity) {
                    applyWallpaper(bean)
                }).show()
        }

    }
}
