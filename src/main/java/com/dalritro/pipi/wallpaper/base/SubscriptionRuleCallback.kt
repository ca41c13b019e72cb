/*
 * On a result of 1, shows a SubscriptionRuleDialog over the pay arguments' activity; if that
 * dialog then reports 1, payment is dispatched with the same arguments. Any other result shows
 * nothing.
 */
package com.dalritro.pipi.wallpaper.base

import com.dalritro.pipi.wallpaper.base.pay.dialog.SubscriptionRuleDialog
import unnamed.Callback3
import com.lxj.xpopup.XPopup
import unnamed.PayArgs

class SubscriptionRuleCallback(
    private val payArgs: PayArgs
) : Callback3<Int> {

    override fun call(result: Int) = showSubscriptionRule2(result)

    fun showSubscriptionRule2(result: Int) {
        if (result == 1) {
            val dialog = SubscriptionRuleDialog(payArgs) {
                if (it == 1) {
                    payArgs.apply {
                        PayManager.dispatchPay(this)
                    }
                }
            }

            // The popup is built so that a back press does not dismiss it.
            XPopup.Builder(payArgs.activity)
                .dismissOnBackPressed(false)
                .asCustom(dialog)
                .show()
        }
    }
}
