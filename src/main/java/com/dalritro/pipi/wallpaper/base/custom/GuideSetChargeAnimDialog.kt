/*
 * Shows a full-screen guide popup for the charging animation and reports how it closed to an
 * optional ActionCallback. Tapping the ivCharge image sends an analytics event, sets closeState to
 * 1, calls onConfirm and dismisses. Tapping anywhere else on the content only dismisses. onShow
 * logs a show event, and onDismiss logs a separate event when closeState is not 1, then passes
 * closeState to onStateChanged, so on the confirm path onConfirm always comes before
 * onStateChanged.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import unnamed.AnalyticsTracker
import unnamed.CipherStrings

class GuideSetChargeAnimDialog(var mContext: Context, var callback: ActionCallback? = null) : BaseFullScreenPopupView(mContext) {
    // 1 once the dialog was closed through the confirm button
    var closeState = 0
    override fun getImplLayoutId(): Int {
        return R.layout.guide_set_charge_anim
    }

    override fun onCreate() {
        super.onCreate()
        popupImplView.setOnClickListener { dismiss() }

        popupImplView.findViewById<ImageView>(R.id.ivCharge).setOnClickListener {
            AnalyticsTracker.track2(
                CipherStrings.decodeText(""), AnalyticsTracker.buildJson(
                    CipherStrings.decodeText(""), CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""), CipherStrings.decodeText("")
                )
            )
            // This is set before dismiss() so that onDismiss sees 1, skips the close event and
            // reports 1 to the callback.
            closeState =1
            callback?.onConfirm()
            dismiss()
        }
    }

    override fun onShow() {
        super.onShow()
        AnalyticsTracker.track2(
            CipherStrings.decodeText(""), AnalyticsTracker.buildJson(
                CipherStrings.decodeText(""), CipherStrings.decodeText(""),
                null, CipherStrings.decodeText("")
            )
        )
    }

    override fun onDismiss() {
        super.onDismiss()
        if (closeState!=1){
            AnalyticsTracker.track2(
                CipherStrings.decodeText(""), AnalyticsTracker.buildJson(
                    CipherStrings.decodeText(""), CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""), CipherStrings.decodeText("")
                )
            )
        }
        // This runs on every dismissal and reports 0 after a tap outside the image, or 1 after a
        // confirm.
        callback?.onStateChanged(closeState)
    }

    interface ActionCallback{
        fun onStateChanged(state: Int)
        fun onConfirm()
    }
}
