/*
 * A bottom popup that asks whether to upload, tied to one QRCodeWpBean; creation and each button
 * log an analytics event carrying the bean's id. Upload dismisses the popup and then runs the
 * caller's callback, while cancel only dismisses. show builds it through XPopup and displays it.
 */
package com.dalritro.pipi.wallpaper.qrcode.detail

import android.content.Context
import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.databinding.DialogQrCodeWpUploadBinding
import com.dalritro.pipi.wallpaper.qrcode.list.bean.QRCodeWpBean
import unnamed.AnalyticsTracker
import unnamed.CipherStrings
import com.lxj.xpopup.XPopup
class QRCodeWpUploadDialog(context: Context, private val qrCodeBean: QRCodeWpBean, private val onClickUpload: () -> Unit) : BaseBottomPopupView(context) {

    override fun onCreate() {
        logEvent("", CipherStrings.decodeText(""))
        // The layout is bound from popupImplView, which holds the view inflated from
        // getImplLayoutId.
        val binding = DialogQrCodeWpUploadBinding.bind(this.popupImplView)
        binding.upload.setOnClickListener { onUploadClick(it) }
        binding.cancel.setOnClickListener { onCancelClick(it) }
    }

    private fun onUploadClick(view: View?) { logEvent(CipherStrings.decodeText(""), CipherStrings.decodeText(""))
        // The popup is dismissed before onClickUpload runs, so the callback starts its work with
        // this popup already closing.
        dismiss(); run {
            onClickUpload()
        }
    }

    private fun onCancelClick(view: View?) { logEvent(CipherStrings.decodeText(""), CipherStrings.decodeText(""))
        dismiss()
    }
    override fun getImplLayoutId(): Int { return R.layout.dialog_qr_code_wp_upload }

    /**
     * 记录事件
     */
    private fun logEvent(event: String, action: String) {
        // buildJson gets the event and action plus the bean id as text, and track2 sends the
        // result.
        AnalyticsTracker.track2(CipherStrings.decodeText(""), AnalyticsTracker.buildJson(CipherStrings.decodeText(""), CipherStrings.decodeText(""), event, action, contentId = qrCodeBean.id.toString()))
    }

    companion object {
        fun show(context: Context, bean: QRCodeWpBean, function: () -> Unit) {
            // Unlike the setup dialog, no dismissOnBackPressed setting is made here.
            XPopup.Builder(context).asCustom(QRCodeWpUploadDialog(context, bean, function)).show()
        }
    }
}
