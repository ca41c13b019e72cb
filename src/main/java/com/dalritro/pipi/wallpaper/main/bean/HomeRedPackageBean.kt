/*
 * Mutable holder; nonReceive starts false and redEnvelope starts null until set.
 */
package com.dalritro.pipi.wallpaper.main.bean

import androidx.annotation.Keep

/**
 * 红包活动：nonReceive 为 true 时用户还未领取，redEnvelope 为可领的红包
 */
@Keep
class HomeRedPackageBean {
    var nonReceive = false
    var redEnvelope: RedPackage? = null
}
