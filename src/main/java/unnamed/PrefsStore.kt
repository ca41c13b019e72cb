package unnamed

import com.blankj.utilcode.util.SPUtils

/**
 * 制作 / 锁屏 / 宠物等页面用的默认 SharedPreferences（SPUtils 的默认实例）。
 */
object PrefsStore {
    val spUtils: SPUtils
        get() = SPUtils.getInstance()

    fun prefs(): SPUtils = spUtils

    fun getPrefs(): SPUtils = spUtils
}
