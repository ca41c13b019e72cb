package unnamed

import com.dalritro.pipi.wallpaper.base.bean.DevicesUserInfo

// 设备和VIP信息
data class DeviceVipInfo(
    // 设备中的用户信息
    var userInfo: DevicesUserInfo? = null,
    // VIP 详情文本
    var vipInfo : String = ""
)
