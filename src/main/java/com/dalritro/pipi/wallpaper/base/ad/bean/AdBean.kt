package com.dalritro.pipi.wallpaper.base.ad.bean

import androidx.annotation.Keep

/**
 * Description: 广告总开关配置
 */
@Keep
class AdBean {
    /**
     * 广告总开关 0 关闭，1 开启
     */
    var adOpenState = 1
}
