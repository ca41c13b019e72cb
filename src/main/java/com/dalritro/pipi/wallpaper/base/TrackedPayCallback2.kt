/*
 * Pay callback with two exits: onPay logs, sends an analytics event with the goods' display name
 * and dispatches payment, while close reports 1 to onResult without paying.
 */
package com.dalritro.pipi.wallpaper.base

import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.AnalyticsTracker
import unnamed.CipherStrings
import unnamed.PayArgs
import unnamed.PayCallback2

class TrackedPayCallback2(
    private val payArgs: PayArgs,
    private val onResult: (Int) -> Unit
) : PayCallback2 {

    override fun onPay() {
        Tag.logAndToast(CipherStrings.decodeText(""))
        // A null showGoodsName is tracked as an empty string.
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

        PayManager.dispatchPay(payArgs)
    }

    /**
     * Closing never dispatches payment; it only passes 1 to onResult.
     */
    override fun close() {
        onResult(1)
    }
}
