/*
 * Shows a centered popup after a QR code has been set successfully, and reports an analytics event
 * when it is shown and when either button is pressed. Every event carries qrCodeBeanId as its
 * entrance source. onCreate binds the layout supplied by getImplLayoutId and wires both buttons.
 * Each click logs its event first and then dismisses the popup.
 */
package com.dalritro.pipi.wallpaper.qrcode.detail

import android.content.Context
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.databinding.DialogQrCodeSetSuccessfulBinding
import unnamed.AnalyticsTracker
import unnamed.CipherStrings

class QRCodeSetSuccessfulDialog(context: Context,private val qrCodeBeanId: String = "") :
    BaseCenterPopupView(context) {



    override fun onCreate() {
        super.onCreate()
        // Report that the dialog was shown
        AnalyticsTracker.trackEvent(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildParams(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                action = CipherStrings.decodeText(""),
                entranceSource = qrCodeBeanId,
                state = CipherStrings.decodeText("")
            )
        )
        // Binds to popupImplView, the view inflated from getImplLayoutId, so both buttons must
        // exist in that layout.
        val binding = DialogQrCodeSetSuccessfulBinding.bind(popupImplView)
        binding.confirmButton.setOnClickListener { 
            // The event is tracked before dismiss, so the click is logged even though the popup
            // closes right after.
            AnalyticsTracker.trackEvent(
                CipherStrings.decodeText(""),
                AnalyticsTracker.buildParams(
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    action = CipherStrings.decodeText(""),
                    entranceSource = qrCodeBeanId,
                    state = CipherStrings.decodeText("")
                )
            )
            dismiss()
        }
        binding.cancelButton.setOnClickListener { 
            // Cancel uses the same track-then-dismiss order as confirm.
            AnalyticsTracker.trackEvent(
                CipherStrings.decodeText(""),
                AnalyticsTracker.buildParams(
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    action = CipherStrings.decodeText(""),
                    entranceSource = qrCodeBeanId,
                    state = CipherStrings.decodeText("")
                )
            )
            dismiss() 
        }
    }

    /**
     * Supplies the layout that the popup inflates as popupImplView and that onCreate binds.
     */
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_qr_code_set_successful
    }


}
