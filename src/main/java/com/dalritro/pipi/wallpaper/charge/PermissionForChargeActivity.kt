/*
 * Guides the user through three charge-animation grants: the draw-over-apps permission (0), and
 * two grants the user confirms by hand (1 for lock, 2 for pop) that are stored as flags in
 * ChargeManager settings. The lock and pop buttons set toGrant and open the app details settings.
 * When the activity starts again, onStart shows a CheckPermissionDialog for that grant, and a
 * confirmation records the flag and updates the views. The overlay permission is requested
 * directly through PermissionUtils. onPageResume redraws the status from settings, and onDestroy
 * fires ChargeManager.animCallback only when all three are granted, then clears it.
 */
package com.dalritro.pipi.wallpaper.charge

import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.detail.elment.CheckPermissionDialog
import unnamed.AnalyticsTracker
import unnamed.CipherStrings
import com.lxj.xpopup.XPopup
import unnamed.FullScreenAdLifecycle

/**
 * 描述: 授权页面
 */
class PermissionForChargeActivity : BaseActivity() {

    /**
     * -1 means no settings visit is pending; 1 or 2 names the grant the user left to set, read
     * once by onStart and then reset.
     */
    var toGrant = -1

    override fun getLayoutId(): Int =
        R.layout.activity_permission_for_charge

    override fun onDestroy() {
        super.onDestroy()
        // Below M the callback is never fired; on M and above, the overlay permission is checked
        // live with the system, while the other two come from the saved flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val chargeSettings = ChargeManager.loadSettings()
            val permissionAllGranted =
                PermissionUtils.isGrantedDrawOverlays() && chargeSettings.isPopGranted
                        && chargeSettings.isLockGranted
            if (permissionAllGranted) {
                //手机一键锁屏,浮层权限,弹窗权限,完全授权
                ChargeManager.animCallback?.onChanged()
            }
        }
        // Cleared whether or not it fired, so the callback is not kept once this screen is gone.
        ChargeManager.animCallback = null
    }

    override fun onStart() {
        super.onStart()
        // onStart also runs on first launch and after the overlay request, where toGrant is -1, so
        // no dialog appears then.
        if (toGrant == -1) {
            return
        }
        XPopup.Builder(this)
            .asCustom(CheckPermissionDialog(this, toGrant)
                .withCallBack(object : CheckPermissionDialog.PermissionCallback {
                    // This toGrant is the value given when the dialog was built, because the field
                    // is reset to -1 right after show().
                    override fun onPermissionChoice(toGrant: Int, code: Int) {
                        // Only code 1 counts as a confirmation; any other code leaves settings and
                        // views unchanged.
                        if (code == 1) {
                            if (toGrant == 1) {
                                AnalyticsTracker.track2(
                                    CipherStrings.decodeText(
                                        ""
                                    ), AnalyticsTracker.buildJson(
                                        CipherStrings.decodeText(""),
                                        CipherStrings.decodeText(""),
                                        CipherStrings.decodeText(""),
                                        CipherStrings.decodeText("")
                                    )
                                )
                            } else if (toGrant == 2) {
                                AnalyticsTracker.track2(
                                    CipherStrings.decodeText(""),
                                    AnalyticsTracker.buildJson(
                                        CipherStrings.decodeText(""),
                                        CipherStrings.decodeText(""),
                                        CipherStrings.decodeText(""),
                                        CipherStrings.decodeText("")
                                    )
                                )
                            }
                            updateStatusViews(toGrant)
                        }
                    }
                })).show()
        // Reset right away so a later onStart, such as on return from another screen, does not
        // show the dialog again.
        toGrant = -1
    }

    override fun onPageBack() {
        super.onPageBack()
        AnalyticsTracker.track2(
            CipherStrings.decodeText(
                ""
            ), AnalyticsTracker.buildJson(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                status = CipherStrings.decodeText("")
            )
        )
    }

    private fun onLockClick(v: View) {
        //跳转去授权 手机一键锁屏
        toGrant = 1
        // The let block runs after markAdReady returns and does not use its result.
        FullScreenAdLifecycle.markAdReady().let {
            PermissionUtils.launchAppDetailsSettings()
        }
    }

    private fun onFloatClick(v: View) {
        //浮层权限
        toGrant = -1
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FullScreenAdLifecycle.markAdReady().let {
                PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                    override fun onGranted() {
                        AnalyticsTracker.track2(
                            CipherStrings.decodeText(
                                ""
                            ), AnalyticsTracker.buildJson(
                                CipherStrings.decodeText(""),
                                CipherStrings.decodeText(""),
                                CipherStrings.decodeText(""),
                                CipherStrings.decodeText("")
                            )
                        )
                        // Grant 0 only changes the views; the overlay permission is not saved in
                        // settings and is read again from the system on resume and on destroy.
                        updateStatusViews(0)
                    }

                    override fun onDenied() {
                        ToastUtils.showShort(CipherStrings.decodeText(""))
                    }
                })
            }
        }

    }

    private fun onSettingsClick(v: View) {
        //跳转设置页授权 弹窗权限
        toGrant = 2

        FullScreenAdLifecycle.markAdReady().let {
            PermissionUtils.launchAppDetailsSettings()
        }
    }

    private fun onCloseClick(v: View) {
        finish()
    }

    /**
     * Every call loads settings, may set one flag, and saves them back; for 0 or any value other
     * than 1 and 2, the settings are saved unchanged. Setting a flag that is already true leaves
     * it true.
     */
    fun updateStatusViews(toGrant: Int) {
        val chargeSettings = ChargeManager.loadSettings()
        when (toGrant) {
            0 -> {
                findViewById<TextView>(R.id.tvOpenFloatPermission).visibility = View.GONE
                findViewById<ImageView>(R.id.imgOpenFloatOk).visibility = View.VISIBLE
            }

            1 -> {
                findViewById<TextView>(R.id.tvOpenLockShow).visibility = View.GONE
                findViewById<ImageView>(R.id.imgOpenLockOk).visibility = View.VISIBLE
                chargeSettings.isLockGranted = true
            }

            2 -> {
                findViewById<TextView>(R.id.tvOpenPop).visibility = View.GONE
                findViewById<ImageView>(R.id.imgOpenPopOk).visibility = View.VISIBLE
                chargeSettings.isPopGranted = true
            }
        }
        ChargeManager.saveSettings(chargeSettings)
    }

    override fun onPageResume() {
        super.onPageResume()
        val chargeSettings = ChargeManager.loadSettings()
        val needUpdateFloat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
        // Below M the overlay grant is treated as held without asking the system.
        if (!needUpdateFloat || PermissionUtils.isGrantedDrawOverlays()) {
            updateStatusViews(0)
        }
        // Example: with both flags saved and the overlay permission granted, this pass calls
        // updateStatusViews three times, once each with 0, 1 and 2, and saves settings three
        // times.
        if (chargeSettings.isLockGranted) {
            updateStatusViews(1)
        }
        if (chargeSettings.isPopGranted) {
            updateStatusViews(2)
        }
    }

    override fun bindListeners() {
        super.bindListeners()
        // Each button is bound to its handler by function reference; the back image only finishes
        // the activity.
        findViewById<ImageView>(R.id.imgBack).setOnClickListener(::onCloseClick)
        findViewById<TextView>(R.id.tvOpenFloatPermission).setOnClickListener(::onFloatClick)
        findViewById<TextView>(R.id.tvOpenLockShow).setOnClickListener(::onLockClick)
        findViewById<TextView>(R.id.tvOpenPop).setOnClickListener(::onSettingsClick)
    }

}
