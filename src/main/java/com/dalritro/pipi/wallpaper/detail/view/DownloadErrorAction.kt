/*
 * Shows a short toast and then hides the adapter's progress, the reverse of
 * DownloadCompleteAction, which hides progress first.
 */
package com.dalritro.pipi.wallpaper.detail.view

import com.blankj.utilcode.util.ToastUtils
import kotlin.jvm.functions.Function0
import unnamed.CipherStrings

class DownloadErrorAction(
    private val adapter: BaseDetailAdapter
) : Function0<Unit> {
    override fun invoke() {
        ToastUtils.showShort(CipherStrings.decodeText(""))
        BaseDetailAdapter.hideProgress(adapter)
    }
}
