/*
 * Shows a popup that asks the user to grant the floating window permission, with a close button
 * and an open button. The show, close and open analytics events are reported only when sceneType
 * is 0, so the default of -1 skips all of them. Only the open button reaches the caller: it
 * dismisses the popup, plays the floating-window voice hint and then calls onConfirm. Closing only
 * dismisses the popup and calls no callback.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.VoiceHintHelper
import unnamed.AnalyticsTracker
import unnamed.CipherStrings

class RequestFloatPermissionDialog(
    context: Context,
    callback: FloatPermissionCallback? = null,
    sceneType: Int = -1
) : BaseCenterPopupView(context) {
    var mContext = context
    var callback: FloatPermissionCallback? = callback
    /**
     * Defaults to -1, and only the value 0 turns on the analytics calls below.
     */
    var sceneType = sceneType

    override fun getImplLayoutId(): Int = R.layout.layout_request_float_permission_dialog

    override fun onCreate() {
        super.onCreate()
        contentView.findViewById<ImageView>(R.id.imgClose).setOnClickListener(this::onCloseClick)
        contentView.findViewById<TextView>(R.id.tvOpen).setOnClickListener(this::onOpenClick)
    }

    override fun onShow() {
        super.onShow()
        if (sceneType == 0) {
            AnalyticsTracker.track2(
                CipherStrings.decodeText(""),
                AnalyticsTracker.buildJson(
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    actionType = CipherStrings.decodeText("")
                )
            )
        }
    }

    private fun onCloseClick(view: View) {
        if (sceneType == 0) {
            AnalyticsTracker.track2(
                CipherStrings.decodeText(""),
                AnalyticsTracker.buildJson(
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText("")
                )
            )
        }
        // No callback here; only the open button notifies the caller.
        dismiss()
    }

    private fun onOpenClick(view: View) {
        if (sceneType == 0) {
            AnalyticsTracker.track2(
                CipherStrings.decodeText(""),
                AnalyticsTracker.buildJson(
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText("")
                )
            )
        }
        // The popup is dismissed before the voice hint plays and before onConfirm runs, so the
        // caller acts while the popup is already closing.
        dismiss()
        VoiceHintHelper.playHint(context, VoiceHintHelper.SceneType.FLOAT)
        callback?.onConfirm()
    }

    interface FloatPermissionCallback {
        fun onConfirm()
    }
}
