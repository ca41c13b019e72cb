/*
 * Shows a full-screen guide for the text lock with the same confirm and close flow as the charge
 * animation guide, but without analytics. A tap on the ivCharge image sets closeState to 1, calls
 * onConfirm and dismisses. Any other tap on the content dismisses with closeState left at 0.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView

class GuideSetTextLockDialog(var mContext: Context, var callback: ActionCallback? = null) : BaseFullScreenPopupView(mContext) {
    // 1 once the dialog was closed through the confirm button
    var closeState = 0
    override fun getImplLayoutId(): Int {
        return R.layout.guide_set_text_lock
    }

    override fun onCreate() {
        super.onCreate()
        popupImplView.setOnClickListener { dismiss() }

        popupImplView.findViewById<ImageView>(R.id.ivCharge).setOnClickListener {
            closeState =1
            callback?.onConfirm()
            dismiss()
        }
    }

    override fun onShow() {
        super.onShow()
    }

    override fun onDismiss() {
        super.onDismiss()
        // Every dismissal reports closeState, and on the confirm path this comes after onConfirm.
        callback?.onStateChanged(closeState)
    }

    interface ActionCallback{
        fun onStateChanged(state: Int)
        fun onConfirm()
    }
}
