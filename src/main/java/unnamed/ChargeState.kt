/*
 * Holds the charge animation switch, off by default, and its type, LOTTIE by default.
 */
package unnamed

import com.dalritro.pipi.wallpaper.charge.ChargeAnimType

/**
 * 充电动画当前的开关和动画类型
 */
class ChargeState {
    var enabled: Boolean = false
    var animType: ChargeAnimType = ChargeAnimType.LOTTIE
}
