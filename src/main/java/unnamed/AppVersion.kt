/*
 * Reads the installed app's version code through AppUtils on each call.
 */
package unnamed

import com.blankj.utilcode.util.AppUtils

/**
 * 当前应用的版本号
 */
object AppVersion {

    fun getVersionCode(): Int = AppUtils.getAppVersionCode()
}
