/*
 * Reads this package's install data from the PackageManager and ignores the appId argument. It
 * gives the installer package name, empty on any error or when none is recorded, the first install
 * time, 0 on any error, and the total bytes of the data partition.
 */
package unnamed

import android.os.Build
import android.os.Environment
import android.os.StatFs
import com.blankj.utilcode.util.Utils

/**
 * 上报用的安装与设备数据：应用的安装来源（安装它的商店包名）、首次安装时间和内部存储总量。
 * 参数为上报所属的应用 ID；本应用只有自己的安装记录，故按本包查询。
 */
object DeviceStats {

    fun getInstallSource(appId: String): String = try {
        val app = Utils.getApp()
        val pm = app.packageManager
        // API 30 and later use getInstallSourceInfo; older versions use the deprecated
        // getInstallerPackageName.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            pm.getInstallSourceInfo(app.packageName).installingPackageName.orEmpty()
        } else {
            @Suppress("DEPRECATION")
            pm.getInstallerPackageName(app.packageName).orEmpty()
        }
    } catch (e: Exception) {
        ""
    }

    fun getInstallTime(appId: String): Long = try {
        val app = Utils.getApp()
        app.packageManager.getPackageInfo(app.packageName, 0).firstInstallTime
    } catch (e: Exception) {
        0L
    }

    /** 内部存储总字节数 */
    fun getStorageSize(): Long = StatFs(Environment.getDataDirectory().path).totalBytes
}
