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
        Tag.logAndToast(CipherStrings.decrypt(""))
        AnalyticsTracker.track2(
            CipherStrings.decrypt(""),
            AnalyticsTracker.buildJson(
                CipherStrings.decrypt(""),
                CipherStrings.decrypt(""),
                CipherStrings.decrypt(""),
                CipherStrings.decrypt(""),
                payArgs.goods.showGoodsName ?: ""
            )
        )

        PayManager.dispatchPay(payArgs)
    }

    override fun close() {
        onResult(1)
    }
}
