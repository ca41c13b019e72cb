/*
 * Holds per-device settings: VIP text, popup and A/B switch flags, and a nested DevicesUserInfo
 * that stays null until it is set.
 */
package com.dalritro.pipi.wallpaper.base.bean

import androidx.annotation.Keep

import unnamed.CipherStrings

@Keep
class DeviceInfo {

    // vip 配置文档
    var vipDoc: String? = ""
    // 开屏弹窗的广告是否成功展示xx次后关闭（0表示一直显示，1表示不显示）
    var popVipWindows = 0
    /**
     * Nullable, so every reader must handle a missing user record.
     */
    var userInfo: DevicesUserInfo? = null

    //注意：该字段0:普通用户 1:安卓灰度测试，2：苹果灰度测试
    var isPopAdForSlideHomeList = 0

    //注意：该字段0:普通用户 1：实验组
    var firstStartAdPositionAB = 0

    //注意：该字段0:普通用户 1：实验组  用处：VIP页面将任务合并，1的时候使用任务合并的界面，0的时候使用老的界面
    var taskAB = 0

    //注意：该字段0:关闭 ，1：开启
    var qqWxSkinAB = 1

    override fun toString(): String {
        // Prints userInfo through its own toString, or "null" when unset, then vipDoc and
        // popVipWindows.
        return "${CipherStrings.decodeText("")}${userInfo}${CipherStrings.decodeText("")}${vipDoc}${CipherStrings.decodeText("")}${popVipWindows})"
    }
}
