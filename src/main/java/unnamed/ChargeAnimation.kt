/*
 * Contract for a charge animation: createView builds its view, setPercent shows the battery level,
 * and resume, pause and release follow its host's lifecycle.
 */
package unnamed

import android.content.Context
import android.view.ViewGroup
import com.dalritro.pipi.wallpaper.charge.ChargeAnimType

/**
 * 充电动画（视频 / Lottie）：ChargeManager 创建、更新电量并管理其生命周期
 */
interface ChargeAnimation {
    val styleType: ChargeAnimType
    val rootView: ViewGroup?
    fun createView(context: Context): ViewGroup
    fun setPercent(percent: Int)
    fun resume(context: Context)
    fun pause()
    fun release()
}
