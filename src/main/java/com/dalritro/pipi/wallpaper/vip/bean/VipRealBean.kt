/*
 * Holds one discount option: its actual amount, goods id, discount amount, text and id.
 */
package com.dalritro.pipi.wallpaper.vip.bean

import androidx.annotation.Keep

@Keep
class VipRealBean {
    var actualAmount: String = "" //实际金额
    var actualGoodsId: String = ""
    var discountAmount: String = ""//优惠金额
    var discountDoc: String = ""
    var discountId: Int = 0
}
