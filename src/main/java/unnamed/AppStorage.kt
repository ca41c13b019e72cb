/*
 * Gives SPUtils' default instance; prefs and getPrefs return the same object.
 */
package unnamed

import com.blankj.utilcode.util.SPUtils

/**
 * 应用默认的 SharedPreferences（SPUtils 的默认实例）。
 */
object AppStorage {
    fun prefs(): SPUtils = SPUtils.getInstance()

    fun getPrefs(): SPUtils = prefs()
}
