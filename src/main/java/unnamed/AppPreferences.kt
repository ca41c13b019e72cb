/*
 * Hands out SPUtils' default instance, the same one that AppStorage returns.
 */
package unnamed

import com.blankj.utilcode.util.SPUtils

/**
 * 桌面音频设置的 SharedPreferences（SPUtils 的默认实例）。
 */
object AppPreferences {
    fun getPreferences(): SPUtils = SPUtils.getInstance()
}
