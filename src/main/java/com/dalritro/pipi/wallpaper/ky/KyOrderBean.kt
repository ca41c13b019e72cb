package com.dalritro.pipi.wallpaper.ky

import androidx.annotation.Keep

/**
 * 酷音订单状态
 */
@Keep
data class KyOrderBean(
    var orderStatus: Int = 0
)
