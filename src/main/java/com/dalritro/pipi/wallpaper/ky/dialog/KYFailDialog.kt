/*
 * Centered popup with a close icon and a confirm button that both just dismiss it. The callback
 * given at construction runs from onDismiss, so it fires however the dialog closes.
 */
package com.dalritro.pipi.wallpaper.ky.dialog

import android.app.Activity
import android.view.View
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import kotlinx.android.synthetic.main.dialog_ky_fail.view.*

class KYFailDialog(activity: Activity, closeCallback: ()->Unit) : BaseCenterPopupView(activity) {
    var closeCallback: () -> Unit = closeCallback

    override fun getImplLayoutId(): Int = R.layout.dialog_ky_fail

    // Caps the width at the screen width less 80dp. For example, a 1080px screen at density 3
    // gives 1080 − 240 = 840px.
    override fun getMaxWidth(): Int = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(80f)

    override fun onCreate() {
        super.onCreate()
        imgClose.setOnClickListener { it: View ->
            dismiss()
        }
        tvSure.setOnClickListener {
            dismiss()
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        closeCallback.invoke()
    }
}
