package com.dalritro.pipi.wallpaper.qrcode.detail

import android.content.Context
import com.lxj.xpopup.impl.LoadingPopupView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.Popups

class QRCodeLoadingDialog(context: Context) : BaseCenterPopupView(context) {
    companion object LoadingViewFactory {
        fun createLoadingView(context: Context): LoadingPopupView {
            return Popups.DialogBuilder(context).asLoading(
                "",
                R.layout.dialog_qr_code_loading
            ).apply { show() }
        }
    }
}
