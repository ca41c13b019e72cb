/*
 * A centered popup that logs an analytics event when shown; its close icon and its look button
 * each log their own event, call the callback's onVipClick and then dismiss the popup. Its width
 * is capped at 312 dp, converted to pixels for the device's screen density.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.AnalyticsTracker
import unnamed.CipherStrings

class RetainVipDialog(var activity: Activity, var callback: RetainVipCallback) : BaseCenterPopupView(activity) {

    override fun getImplLayoutId(): Int = R.layout.dialog_retain_vip

    /**
     * The cap is converted for the device's density, so at a density of 3 the limit is 936 px.
     */
    override fun getMaxWidth(): Int = ConvertUtils.dp2px(312f)

    override fun onCreate() {
        super.onCreate()

        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            AnalyticsTracker.track(
                CipherStrings.decodeText(""),
                AnalyticsTracker.buildJson(
                    CipherStrings.decodeText(""), CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""), CipherStrings.decodeText("")
                )
            )
            // The callback runs before dismiss, so the host reacts while the popup is still
            // showing.
            callback.onVipClick()
            dismiss()
        }

        findViewById<TextView>(R.id.tvLook).setOnClickListener {
            AnalyticsTracker.track(
                CipherStrings.decodeText(""),
                AnalyticsTracker.buildJson(
                    CipherStrings.decodeText(""), CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""), CipherStrings.decodeText("")
                )
            )
            callback.onVipClick()
            dismiss()
        }
    }

    override fun onShow() {
        super.onShow()
        // third field is left empty for the show event
        AnalyticsTracker.track(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildJson(
                CipherStrings.decodeText(""), CipherStrings.decodeText(""),
                null, CipherStrings.decodeText("")
            )
        )
    }

    /**
     * The host implements this to learn that one of the two buttons was tapped; the call does not
     * say which one.
     */
    interface RetainVipCallback {
        fun onVipClick()
    }
}
