package com.dalritro.pipi.wallpaper.base.enum_class

/**
 * 支付方式：code 为下单和上报用的支付渠道编号（与商品的 PayChannel.channelCode 对应；内购 pay 的渠道：1 支付页，2 支付宝），des 为日志描述
 */
enum class PayType(val code: Int) {
    ALI(2),
    WX(1);

    val des: String get() = name
}
