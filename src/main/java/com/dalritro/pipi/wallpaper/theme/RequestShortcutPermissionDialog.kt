/*
 * A centered popup with two buttons. Cancel only closes it. Open sends the user to this app's
 * system details screen and then closes the popup.
 */
package com.dalritro.pipi.wallpaper.theme

import android.content.Context
import android.view.View
import com.blankj.utilcode.util.AppUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

/**
 * 没有“创建桌面快捷方式”权限时的提示：去系统的应用详情页打开权限
 */
class RequestShortcutPermissionDialog(context: Context) : BaseCenterPopupView(context) {

    override fun getImplLayoutId() = R.layout.dialog_request_shortcut_permission

    override fun initViews() {
        findViewById<View>(R.id.tvShortcutPermissionCancel).setOnClickListener { dismiss() }
        findViewById<View>(R.id.tvShortcutPermissionOpen).setOnClickListener {
            // launchAppDetailsSettings with no arguments opens the details screen for the running
            // app. Calling dismiss afterwards means the popup is already gone when the user comes
            // back.
            AppUtils.launchAppDetailsSettings()
            dismiss()
        }
    }
}
