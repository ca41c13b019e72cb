/*
 * Sets a video wallpaper as the charging animation. setPicture makes sure the overlay permission
 * is held, asking for it when it is missing, and only then calls apply. apply hands the wallpaper
 * to ChargeManager and shows the success dialog on the activity.
 */
package unnamed

import android.app.Activity
import android.os.Build
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.assorted.AssortedSettingSuccessfulDialog
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.lxj.xpopup.XPopup

/**
 * 组合设置的“充电动画”一步：把这张视频壁纸设为充电动画（需要悬浮窗权限，没有时先去申请），成功后弹出设置成功
 */
class PictureSetter(private val activity: Activity) {

    fun setPicture(bean: WallPaperBean?) {
        // A null wallpaper does nothing and shows no message.
        if (bean == null) return
        // Below Android M the overlay permission is granted at install, so no runtime check is
        // needed there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PermissionUtils.isGrantedDrawOverlays()) {
            apply(bean)
            return
        }
        PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
            override fun onGranted() = apply(bean)

            // On denial the wallpaper is not set and only a toast is shown.
            override fun onDenied() {
                ToastUtils.showShort(CipherStrings.decodeText(""))
            }
        })
    }

    private fun apply(bean: WallPaperBean) {
        ChargeManager.setWallpaper(bean)
        // The success dialog cannot be closed with the back key.
        XPopup.Builder(activity)
            .dismissOnBackPressed(false)
            .asCustom(AssortedSettingSuccessfulDialog(activity, CipherStrings.decodeText("")))
            .show()
    }
}
