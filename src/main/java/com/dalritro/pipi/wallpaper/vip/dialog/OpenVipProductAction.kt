/*
 * Function object that, when invoked, pays for one fixed product through
 * NewOpenVipDialog.payProduct.
 */
package com.dalritro.pipi.wallpaper.vip.dialog

import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

class OpenVipProductAction(private val dialog: NewOpenVipDialog, private val bean: VipProductBean) : () -> Unit {
    override fun invoke() {
        NewOpenVipDialog.payProduct(dialog, bean)
    }
}
