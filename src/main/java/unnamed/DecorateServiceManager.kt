/*
 * Coordinates wallpaper decoration: flags and the chosen wallpaper are persisted with SPUtils, the
 * wallpaper is also cached in memory, and saving it or starting with a screen enabled binds
 * DecorateService, whose binder is held only through a weak reference. Refresh and reset requests
 * go through that binder and do nothing while it is absent. Permission requests store one pending
 * callback, which notifyPermissionGranted or notifyPermissionFailed later fires and clears.
 */
package unnamed

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.provider.Settings
import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.decorate.DecorateAccessibilityService
import com.dalritro.pipi.wallpaper.decorate.DecorateService
import com.dalritro.pipi.wallpaper.decorate.PermissionForDecorateViewActivity
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.lang.ref.WeakReference

object DecorateServiceManager {

    fun enableLockScreen(enable: Boolean) {
        SPUtils.getInstance().put(lockScreenEnabledKey, enable)
    }

    fun enableHomeScreen(enable: Boolean) {
        SPUtils.getInstance().put(homeScreenEnabledKey, enable)
    }

    fun resetDecorate() {
        getBinder()?.clearCache()
    }

    /**
     * Returns true only when the first secure setting reads 1 and the second, split on colons,
     * holds an entry equal, ignoring case, to packageName/canonical name of
     * DecorateAccessibilityService; a missing first setting leaves 0 and gives false.
     */
    fun isAccessibilityEnabled(context: Context): Boolean {
        val serviceName = context.packageName + "/" + DecorateAccessibilityService::class.java.canonicalName
        var accessibilityEnabled = 0
        try {
            accessibilityEnabled =
                    Settings.Secure.getInt(context.applicationContext.contentResolver, CipherStrings.decodeText(""))
        } catch (e: Settings.SettingNotFoundException) {
        }
        val mStringColonSplitter = TextUtils.SimpleStringSplitter(':')
        if (accessibilityEnabled == 1) {
            val settingValue = Settings.Secure.getString(
                context.applicationContext.contentResolver,
                CipherStrings.decodeText("")
            )
            if (settingValue != null) {
                mStringColonSplitter.setString(settingValue)
                while (mStringColonSplitter.hasNext()) {
                    val accessibilityService = mStringColonSplitter.next()
                    if (accessibilityService.equals(serviceName, true)) {
                        return true
                    }
                }
            }
        }
        return false
    }

    private var permissionCallback: PermissionCallback? = null

    fun openAccessibilitySettings(context: Context) {
        context.startActivity(Intent(CipherStrings.decodeText("")))
    }

    /**
     * Only one request can be pending: a new call replaces the stored callback, so an earlier
     * caller is never answered; the result is 1 when granted and 0 when failed.
     */
    fun requestPermission(context: Context, callback: ResultCallback<Int>) {
        this.permissionCallback = object : PermissionCallback {
            override fun onGranted() {
                callback.call(1)
            }

            override fun onFailed() {
                callback.call(0)
            }
        }
        context.startActivity(Intent(context, PermissionForDecorateViewActivity::class.java))
    }

    fun requestPermission(context: Context, callback: Callback3<Int>) =
        requestPermission(context, object : ResultCallback<Int> {
            override fun call(result: Int) = callback.call(result)
        })

    /**
     * Clearing after the call makes each pending callback fire at most once; a later notify with
     * nothing pending does nothing.
     */
    fun notifyPermissionGranted() {
        permissionCallback?.onGranted()
        this.permissionCallback = null
    }

    fun notifyPermissionFailed() {
        permissionCallback?.onFailed()
        this.permissionCallback = null
    }

    fun isDecorateEnabled(): Boolean {
        return SPUtils.getInstance().getBoolean(decorateEnableKey, false)
    }

    private fun enableDecorate() {
        SPUtils.getInstance().put(decorateEnableKey, true)
    }

    private fun disableDecorate() {
        SPUtils.getInstance().put(decorateEnableKey, false)
    }

    private var cachedWallpaper: WallPaperBean? = null
    /**
     * Loads from the stored JSON on first use and keeps the parsed bean; an empty stored string or
     * a parse failure returns null and leaves the cache empty, so the next call tries again.
     */
    fun getCachedWallpaper(): WallPaperBean? {
        if (cachedWallpaper == null) {
            val json = SPUtils.getInstance().getString(wallpaperKey)
            if (!TextUtils.isEmpty(json)) {
                try {
                    val wallPaperBean = GsonUtils.fromJson(json, WallPaperBean::class.java)
                    try {
                        cachedWallpaper = wallPaperBean
                    } catch (ignored: Exception) {
                    }
                    return wallPaperBean
                } catch (e: Exception) {
                    return null
                }
            }
        }
        return cachedWallpaper
    }

    fun isLockScreenEnabled(): Boolean = SPUtils.getInstance().getBoolean(lockScreenEnabledKey, false)

    fun isHomeScreenEnabled(): Boolean = SPUtils.getInstance().getBoolean(homeScreenEnabledKey, false)

    /**
     * Acts only while decoration is enabled: the lock or home key refreshes only when that
     * screen's flag is on, and any other key clears the service cache.
     */
    fun onSettingChanged(key: String) {
        if (isDecorateEnabled()) {
            when (key) {
                lockScreenAction -> {
                    if (isLockScreenEnabled()) refreshDecorateIfBound()
                }
                homeScreenAction -> {
                    if (isHomeScreenEnabled()) refreshDecorateIfBound()
                }
                else -> {
                    resetDecorateOnUnknown()
                }
            }
        }
    }

    private val scaleKey = CipherStrings.decodeText("")

    fun getStoredOpacity(): Float {
        return SPUtils.getInstance().getFloat(scaleKey, 0.5F)
    }

    private var opacity = 50
    fun getOpacity(): Int {
        return opacity
    }

    /**
     * Example: progress 50 gives 0.1 + 0.5 × 0.6 = 0.4, and 100 gives 0.7; the raw progress lives
     * only in memory while the mapped value is persisted.
     */
    fun setOpacity(opacity: Int) {
        this.opacity = opacity
        // 将 0..100 的进度映射到 0.1..0.7
        val dialogScale = 0.1F + (opacity.toFloat() / 100) * 0.6F
        SPUtils.getInstance().put(scaleKey, dialogScale)
    }

    /**
     * Sets the enabled flag and the cache before persisting, then binds; the binder becomes usable
     * only once onServiceConnected has run.
     */
    fun saveWallpaper(context: Context,wallPaperBean: WallPaperBean) {
        enableDecorate()
        cachedWallpaper = wallPaperBean
        val json = GsonUtils.toJson(wallPaperBean)
        SPUtils.getInstance().put(wallpaperKey, json)
        bindDecorateService(context)
    }

    /**
     * Needs a cached or stored wallpaper; without one, or before the service connects, nothing
     * happens.
     */
    fun refreshDecorate() {
        if (getCachedWallpaper() != null) {
            getBinder()?.refreshDecorate()
        }
    }

    /**
     * Enables and binds only when at least one screen flag is set; otherwise the stored enabled
     * flag is left unchanged.
     */
    fun startDecorateIfEnabled(context: Context) {
        if (isHomeScreenEnabled() || isLockScreenEnabled()) {
            enableDecorate()
            bindDecorateService(context)
        }
    }

    private fun refreshDecorateIfBound() {
        refreshDecorate()
    }

    private fun resetDecorateOnUnknown() {
        resetDecorate()
    }

    private fun bindDecorateService(context: Context) {
        context.bindService(Intent(context, DecorateService::class.java), serviceConnection, Context.BIND_AUTO_CREATE)
    }

    /**
     * Weak so this singleton does not keep the binder alive; getBinder returns null once it has
     * been collected.
     */
    private var binderRef: WeakReference<DecorateService.DecorateBinder?>? = null

    fun getBinderRef(): WeakReference<DecorateService.DecorateBinder?>? {
        return binderRef
    }

    fun setBinderRef(binderRef: WeakReference<DecorateService.DecorateBinder?>?) {
        this.binderRef = binderRef
    }

    private fun getBinder() : DecorateService.DecorateBinder? {
        return binderRef?.get()
    }

    private val wallpaperKey = CipherStrings.decodeText("")
    private val decorateEnableKey = CipherStrings.decodeText("")
    private val lockScreenEnabledKey = CipherStrings.decodeText("")
    private val homeScreenEnabledKey = CipherStrings.decodeText("")
    private val lockScreenAction = CipherStrings.decodeText("")
    private val homeScreenAction = CipherStrings.decodeText("")
    private var serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            Tag.logAndToast(CipherStrings.decodeText(""))
            // The cast throws if the returned IBinder is not a DecorateBinder.
            val b: DecorateService.DecorateBinder = service as DecorateService.DecorateBinder
            setBinderRef(WeakReference(b))
        }

        // Only logs here, so the stored reference stays until it is replaced or collected.
        override fun onServiceDisconnected(name: ComponentName) {
            Tag.logAndToast(CipherStrings.decodeText(""))
        }
    }

    interface PermissionCallback {
        fun onGranted()
        fun onFailed()
    }
}
