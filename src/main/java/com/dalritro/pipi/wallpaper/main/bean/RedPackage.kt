/*
 * Mutable holder; amount is kept as a string, and both fields start null.
 */
package com.dalritro.pipi.wallpaper.main.bean

import androidx.annotation.Keep

/**
 * 红包：amount 为金额，redPackageDes 为说明
 */
@Keep
class RedPackage {
    var amount: String? = null
    var redPackageDes: String? = null
}
