package com.dalritro.pipi.wallpaper.base.bean

import androidx.annotation.Keep

import unnamed.CipherStrings

@Keep
class DevicesUserInfo {
    var prdId = 0
    var deviceId: String = ""//设备ID
    //根据该字段显示 可以推广赚钱(1级以上显示)
    var userLevel = 0
    //使用分钟
    var useNum = 0
    //唯一ID
    var id: Int = 0


    //当前用户vip 0:普通用户，1:月度vip(xx天后过期)，2：年度vip（xx天后过期），3：永久vip
    var vip = 0

    //当前的vip level
    //注意：该字段0:普通用户 1:VIP
    var vipFeatures = 0
    //注意：该字段0:普通用户 1：实验组
    var firstStartAdPositionAB = 0

    //注意：该字段0:普通用户 1:安卓灰度测试，2：苹果灰度测试
    var isPopAdForSlideHomeList = 0

    //当前vip名称
    var curVipName: String? = ""
    //性别
    var sex: Int = 0

    var vipDoc: String = "" //用户中心VIP详称描述 最近过期描述短语

    var firstDay: Boolean = true

    /**
     * "1:VIP","ShowAd":"1:开启，0：不开启"
     */
    var wallpaperVipDto: WallpaperVipDto? = null

    //注意：该字段0:关闭 ，1：开启
    var qqWxSkinAB = 1

    override fun toString(): String {
        return "${CipherStrings.decodeText("")}${prdId}${CipherStrings.decodeText("")}${userLevel}${CipherStrings.decodeText("")}${useNum}${CipherStrings.decodeText("")}${id}${CipherStrings.decodeText("")}${deviceId}${CipherStrings.decodeText("")}${vip})"
    }
}
