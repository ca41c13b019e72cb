/*
 * A singleton that can be passed wherever a (VipProductBean) -> Unit callback is expected.
 */
package com.dalritro.pipi.wallpaper.vip

import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

/**
 * des: vip页商品选项的回调
 */
object VipProductOpenCallBack : (VipProductBean) -> Unit {
    override fun invoke(p1: VipProductBean) {
    }
}
