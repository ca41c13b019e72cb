/*
 * Two flags, each false until set, record whether each permission was granted.
 */
package unnamed

import androidx.annotation.Keep

/**
 * 充电动画需要的权限是否已授予（锁屏显示、后台弹出界面），本地保存
 */
@Keep
class ChargeSettings {
    var isLockGranted: Boolean = false
    var isPopGranted: Boolean = false
}
