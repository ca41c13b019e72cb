/*
 * Scans the product list in order and stops at the first auto-renew product with a positive
 * freeDay and a non-empty showAmount. That product's showAmount plus a decoded suffix is written
 * to PayManager's fromPageTag and groupId. Later matches are ignored, and with no match both
 * fields stay unchanged.
 */
package com.dalritro.pipi.wallpaper.base

import android.text.TextUtils

import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

import java.util.ArrayList

import unnamed.CipherStrings

object SupportAuthorButtonCallback : (ArrayList<VipProductBean>) -> Unit {
    override fun invoke(p1: ArrayList<VipProductBean>) {
        for (productBean in p1) {
            if (PayManager.isAutoRenewProduct(productBean) && productBean.freeDay > 0 && !TextUtils.isEmpty(productBean.showAmount)) {
                PayManager.fromPageTag = productBean.showAmount + CipherStrings.decodeText("")
                PayManager.groupId = productBean.showAmount + CipherStrings.decodeText("")
                break
            }
        }
    }
}
