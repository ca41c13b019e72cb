/*
 * Turns the video-making screen into a charging-wallpaper maker. It reuses the parent's layout and
 * save flow, and relabels the set button. On Android M and later it lets the parent save only once
 * drawing over other apps is allowed. If that permission is missing, a dialog explains it, and
 * only a grant from the system request resumes the save. When content loads, a user-made wallpaper
 * record is handed to ChargeManager and a success dialog follows.
 */
package com.dalritro.pipi.wallpaper.make.chargeo

import android.os.Build
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.detail.elment.RequestFloatPermissionDialog
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperSetUpDialog
import com.dalritro.pipi.wallpaper.make.dialog.SetUpDialogType
import com.dalritro.pipi.wallpaper.make.video.MakeVideoActivity
import unnamed.CipherStrings
import com.lxj.xpopup.XPopup
class MakeChargeoActivity : MakeVideoActivity() {

    override fun getSourceId() = CipherStrings.decodeText("")

    override fun getLayoutId(): Int {
        return R.layout.activity_make_video
    }

    override fun startSaveWallpaper() {
        // Drawing over other apps must be allowed before the charging wallpaper is saved
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionUtils.isGrantedDrawOverlays()) {
                super.startSaveWallpaper()
            } else {
                XPopup.Builder(this)
                    .asCustom(RequestFloatPermissionDialog(this,object:RequestFloatPermissionDialog.FloatPermissionCallback{
                        override fun onConfirm() {
                            PermissionUtils.requestDrawOverlays(object :PermissionUtils.SimpleCallback{
                                override fun onGranted() {
                                    // Plain super inside this anonymous callback would refer to
                                    // SimpleCallback, so the label is needed to reach the parent
                                    // activity's save.
                                    super@MakeChargeoActivity.startSaveWallpaper()
                                }

                                override fun onDenied() {
                                    // On denial nothing is saved; the user only sees a short
                                    // toast.
                                    ToastUtils.showShort(CipherStrings.decodeText(""), *emptyArray<Any>())
                                }

                            })
                        }
                    }))
                    .show()
            }
        } else {
            // Before M, Android grants overlay permission at install time, so no check is made.
            super.startSaveWallpaper()
        }
    }

    override fun bindListeners() {
        super.bindListeners()

        findViewById<BoomTextView>(R.id.tvSetWallpaper).text = CipherStrings.decodeText("")
    }

    override fun onLoadContent() {
        val bean = WallPaperBean()
        bean.userMakeWallpaper = true
        // The record's id comes from buildOutputFileName(), which ties the charge wallpaper to
        // that name.
        bean.userMakeWallpaperId = buildOutputFileName()
        ChargeManager.setWallpaper(bean)
        // The success dialog cannot be dismissed by tapping outside, so the user must act on it.
        XPopup.Builder(this)
            .dismissOnTouchOutside(false)
            .asCustom(MakeWallpaperSetUpDialog(this, SetUpDialogType.success, null, getSourceId()))
            .show()
    }
}
