/*
 * Gives static access, through the companion object, to the running Application, build-time flags
 * and ids, the device id and the last focused Activity. The Application comes from setNetConfig,
 * else from Utils.getApp. The debug, environment, suffix, app id and channel answers read
 * constants of AppConfig4 and AppConfig5, so they are fixed for a build. Many accessors are
 * aliases that share one source each, so changing that source changes them all.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.provider.Settings
import com.blankj.utilcode.util.Utils
import java.lang.ref.WeakReference

/**
 * 应用级配置：包后缀、调试与日志开关、应用上下文、渠道、应用 id、设备 id、运行环境。
 * 常量取自构建配置 AppConfig4 / AppConfig5。
 */
class AppConfig3 {

    companion object {
        /**
         * Null until setNetConfig runs.
         */
        private var application: Application? = null

        /** 启动时由 MainApplication 交来应用与网络配置；网络配置由 NetConfig 自己保存为当前配置 */
        fun setNetConfig(app: Application, config: NetConfig) {
            // A later call replaces the stored Application.
            application = app
        }

        /**
         * Before setNetConfig has run, this answers with Utils.getApp instead.
         */
        fun getApplication(): Application = application ?: Utils.getApp()

        /**
         * appContext, getAppContext, applicationContext, getContext and the two context properties
         * all return this same Application.
         */
        fun appContext(): Context = getApplication()

        fun getAppContext(): Context = getApplication()

        fun applicationContext(): Context = getApplication()

        val applicationContext: Context
            @JvmName("applicationContextValue") get() = getApplication()

        fun getContext(): Context = getApplication()

        val context: Context
            /**
             * Renamed on the JVM because the property getter would otherwise be getContext, the
             * same signature as the function above it.
             */
            @JvmName("contextValue") get() = getApplication()

        fun isDebug(): Boolean = AppConfig5.DEBUG

        val isDebuggable: Boolean
            get() = AppConfig5.DEBUG

        /**
         * True in a debug build, or whenever AdLogger reports debug, so a release build can still
         * log.
         */
        fun isLogEnabled(): Boolean = AppConfig5.DEBUG || AdLogger.isDebug()

        val isLogEnabled: Boolean
            /**
             * Renamed on the JVM because the getter would otherwise be isLogEnabled, clashing with
             * the function of that name.
             */
            @JvmName("isLogEnabledValue") get() = isLogEnabled()

        /** 调试包才显示的开发者入口与提示 */
        fun isEnabled(): Boolean = isDebug()

        /**
         * Like isEnabled and isFlagEnabled, this follows the debug flag alone.
         */
        fun shouldShowToast(): Boolean = isDebug()

        fun isFlagEnabled(): Boolean = isDebug()

        /** 运行环境：0 测试，1 正式 */
        fun getEnvironment(): Int = if (AppConfig4.TEST_MODE) 0 else 1

        /**
         * True only when AppConfig4.TEST_MODE is set, since getEnvironment then gives 0.
         */
        fun isTestEnvironment(): Boolean = getEnvironment() == 0

        /** 产品后缀，即应用标识中下划线后的部分 */
        fun getPackageSuffix(): String = AppConfig4.APP_TAG.substringAfterLast('_')

        /**
         * Same value as getPackageSuffix: the text after the last underscore of APP_TAG, or the
         * whole tag if it has none. For example, "a_b_c" gives "c".
         */
        fun getFlavor(): String = getPackageSuffix()

        val caseType: String
            get() = getFlavor()

        fun getAppId(): String = AppConfig4.APP_ID_NUMBER

        /**
         * The channel is the build constant CHANNEL_KEY; the six functions and the property below
         * all return it.
         */
        fun getCurrentChannel(): String = AppConfig4.CHANNEL_KEY

        fun getChannel(): String = getCurrentChannel()

        fun getChannelName(): String = getCurrentChannel()

        fun appChannel(): String = getCurrentChannel()

        fun getMarket(): String = getCurrentChannel()

        fun getSource(): String = getCurrentChannel()

        fun getConfigValue(): String = getCurrentChannel()

        val configValue: String
            /**
             * Renamed on the JVM because the getter would otherwise be getConfigValue, clashing
             * with the function of that name.
             */
            @JvmName("configValueValue") get() = getConfigValue()

        /** 设备 id：ANDROID_ID */
        @SuppressLint("HardwareIds")
        fun getDeviceId(): String =
            Settings.Secure.getString(getApplication().contentResolver, Settings.Secure.ANDROID_ID) ?: ""

        /** 统计用的用户标识：设备 id */
        val userId: String
            get() = getDeviceId()

        /**
         * Held weakly, so a destroyed Activity can still be garbage-collected; focusedActivity
         * then gives null.
         */
        private var focused: WeakReference<Activity>? = null

        /** 最近获得窗口焦点的页面 */
        fun focusedActivity(): Activity? = focused?.get()

        fun onWindowFocused(activity: Activity) {
            // Each call replaces the reference, so only the latest Activity to gain focus is kept.
            focused = WeakReference(activity)
        }

        fun onWindowFocusGained(activity: Activity) = onWindowFocused(activity)
    }
}
