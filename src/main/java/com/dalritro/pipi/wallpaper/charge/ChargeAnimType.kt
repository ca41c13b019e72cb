/*
 * Pairs each charge animation kind with the integer code that is stored locally.
 */
package com.dalritro.pipi.wallpaper.charge

/**
 * 充电动画的类型，code 为本地保存的值
 */
enum class ChargeAnimType(val code: Int) {
    LOTTIE(0),
    VIDEO(1)
}
