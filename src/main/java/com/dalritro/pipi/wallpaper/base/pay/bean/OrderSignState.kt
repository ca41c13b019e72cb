package com.dalritro.pipi.wallpaper.base.pay.bean

import androidx.annotation.Keep

/**
 * 自动续费的签约状态：signStatus 为 2 时已签约
 */
@Keep
class OrderSignState {
    var signStatus = 0
}
