/*
 * Holds one payment channel code of a product.
 */
package com.dalritro.pipi.wallpaper.vip.bean

import androidx.annotation.Keep

/**
 * 商品支持的支付渠道，channelCode 与 PayType.code 对应
 */
@Keep
class PayChannel {
    var channelCode = 0
}
