package com.dalritro.pipi.wallpaper.base.ab.bean

import androidx.annotation.Keep

/**
 * 列表分组实验的配置：code 为实验编码，abValue 为分到的组
 */
@Keep
class ListGroupingConfigInfo {
    var code = 0
    var abValue: String? = null
}
