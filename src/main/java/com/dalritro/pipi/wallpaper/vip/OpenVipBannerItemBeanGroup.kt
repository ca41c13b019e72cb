/*
 * Wraps the pay page banner items under the lamps field.
 */
package com.dalritro.pipi.wallpaper.vip

import androidx.annotation.Keep

/**
 * 开通会员页的轮播
 */
@Keep
class OpenVipBannerItemBeanGroup {
    var lamps: ArrayList<OpenVipBannerItemBean>? = null
}
