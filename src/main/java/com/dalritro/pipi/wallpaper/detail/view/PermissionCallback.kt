/*
 * Permission request callback: when granted, it sets the charge wallpaper for the bean via
 * BaseDetailAdapter.callSetChargeWallpaper. When denied, it only shows a short toast and sets
 * nothing.
 */
package com.dalritro.pipi.wallpaper.detail.view

import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.CipherStrings

class PermissionCallback(private val adapter: BaseDetailAdapter, private val bean: WallPaperBean) :
    PermissionUtils.SimpleCallback {
    override fun onGranted() {
        BaseDetailAdapter.callSetChargeWallpaper(adapter, bean)
    }

    override fun onDenied() {
        ToastUtils.showShort(CipherStrings.decodeText(""))
    }
}
