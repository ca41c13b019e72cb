/*
 * Builds an XPopup loading popup with no title and the QR-code loading layout. The enclosing
 * dialog class adds nothing of its own and only hosts this factory.
 */
package com.dalritro.pipi.wallpaper.qrcode.detail

import android.content.Context
import com.lxj.xpopup.impl.LoadingPopupView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.lxj.xpopup.XPopup

class QRCodeLoadingDialog(context: Context) : BaseCenterPopupView(context) {
    companion object LoadingViewFactory {
        fun createLoadingView(context: Context): LoadingPopupView {
            // The popup is shown before it is returned, so the caller must keep the reference to
            // dismiss it.
            return XPopup.Builder(context).asLoading(
                "",
                R.layout.dialog_qr_code_loading
            ).apply { show() }
        }
    }
}
