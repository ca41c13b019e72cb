package com.dalritro.pipi.wallpaper.base.enum_class

/**
 * 支付场景，info 为上报的场景标识
 */
enum class PayScene {
    PAY_VIEW,
    PAY_DIALOG,
    PAY_FAILED_DETAIN_DIALOG,
    SINGLE_PAY;

    val info: String get() = name
}
