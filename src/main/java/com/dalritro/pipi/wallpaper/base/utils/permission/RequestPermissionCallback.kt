/*
 * Turns the permission explanation dialog's answer into an action: confirming opens this app's
 * settings page with request code code, and cancelling reports onDenied to the wrapped callback.
 */
package com.dalritro.pipi.wallpaper.base.utils.permission

import android.app.Activity

/**
 * 权限说明弹窗的结果：去设置时打开本应用的设置页（请求码 code），取消时按拒绝回调。
 */
class RequestPermissionCallback(
    private val callback: PermissionHelper.PermissionCallback,
    private val activity: Activity,
    private val code: Int
) : RequestPermissionDialog.PermissionCallback {

    override fun onConfirm() {
        PermissionHelper.openAppSettings(activity, code)
    }

    override fun onCancel() {
        callback.onDenied()
    }
}
