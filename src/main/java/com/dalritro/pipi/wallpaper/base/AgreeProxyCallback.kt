/*
 * Function object that, when given the result 1, ticks the agreement checkbox and then dispatches
 * payment with the held arguments; other results do nothing.
 */
package com.dalritro.pipi.wallpaper.base

import android.widget.CheckBox
import unnamed.PayArgs

class AgreeProxyCallback(
    private val cbAgree: CheckBox,
    private val payArg: PayArgs
) : (Int) -> Unit {

    override fun invoke(result: Int) {
        if (result == 1) {
            cbAgree.isChecked = true
            PayManager.dispatchPay(payArg)
        }
    }
}
