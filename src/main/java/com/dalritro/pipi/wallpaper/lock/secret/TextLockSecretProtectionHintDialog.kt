/*
 * A bottom popup that asks the user to confirm abandoning the current setting; it records an
 * analytics event when created and when either choice button is tapped. Only the quit button runs
 * the supplied callback, while close dismisses without tracking or calling back.
 */
package com.dalritro.pipi.wallpaper.lock.secret

import android.app.Activity

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView

import kotlinx.android.synthetic.main.dialog_text_lock_secret_protection_hint.view.*

import unnamed.AnalyticsTracker
import unnamed.CipherStrings

/**
 * 确认放弃设置.
 */
class TextLockSecretProtectionHintDialog(
    mContext: Activity,
    val listeners: () -> Unit
) : BaseBottomPopupView(mContext) {

    override fun onCreate() {
        // The creation event passes its own source, overriding the default used by the button
        // events.
        trackEvent(
            eventAction = "",
            eventSource = CipherStrings.decodeText("")
        )

        bindClickListeners()
    }

    private fun bindClickListeners() {
        close.setOnClickListener { dismiss() }

        goOnSetting.setOnClickListener {
            trackEvent(eventAction = CipherStrings.decodeText(""))
            dismiss()
        }

        quitSetting.setOnClickListener {
            trackEvent(eventAction = CipherStrings.decodeText(""))
            // The callback runs before dismiss, so it executes while the popup is still showing.
            listeners()
            dismiss()
        }
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_text_lock_secret_protection_hint

    /**
     * Both values are nullable; toString turns a null into the text "null" instead of failing.
     */
    private fun trackEvent(
        eventAction: String?,
        eventSource: String? = CipherStrings.decodeText("")
    ) {
        AnalyticsTracker.track2(
            eventName = CipherStrings.decodeText(""),
            properties = AnalyticsTracker.buildJson(
                event_name = CipherStrings.decodeText(""),
                control_class = CipherStrings.decodeText(""),
                event_action = eventAction.toString(),
                event_source = eventSource.toString()
            )
        )
    }

}
