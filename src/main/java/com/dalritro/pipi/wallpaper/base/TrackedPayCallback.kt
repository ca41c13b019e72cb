/*
 * When onPay fires, sends an analytics event carrying the goods' display name, shows a log toast,
 * sets goods.pay4Second and then launches the in-app pay flow with the same arguments.
 */
package com.dalritro.pipi.wallpaper.base

import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.AnalyticsTracker
import unnamed.CipherStrings
import unnamed.PayArgs
import unnamed.PayCallback

class TrackedPayCallback(
    private val payArgs: PayArgs
) : PayCallback {

    override fun onPay() {
        // A null showGoodsName is sent as an empty string, so the event is always built.
        AnalyticsTracker.track2(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildJson(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                payArgs.goods.showGoodsName ?: ""
            )
        )

        Tag.logAndToast(CipherStrings.decodeText(""))
        payArgs.apply {
            goods.pay4Second = true
        }
        // pay4Second is set before this call, so launchInnerPay sees the flag on the shared
        // arguments.
        PayManager.launchInnerPay(payArgs)
    }

}
