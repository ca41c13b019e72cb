package com.dalritro.pipi.wallpaper.lock

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.IBinder
import android.provider.Settings
import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.decorate.DecorateAccessibilityService
import com.dalritro.pipi.wallpaper.decorate.PermissionForDecorateViewActivity
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.lock.dialog.Permission4TextLockDialog
import com.dalritro.pipi.wallpaper.theme.AppInfoBean
import java.io.File
import java.lang.ref.WeakReference
import unnamed.ActivityHelper
import unnamed.Callback3
import unnamed.CipherStrings
import unnamed.DownloadListener2
import com.lxj.xpopup.XPopup
import unnamed.PrefsStore
import unnamed.StringUtils2

/**
 * 负责控制文字锁屏功能的逻辑
 */
object TextLockManager {

    /** the object itself, as the callers that reach it through an instance write it */
    val instance: TextLockManager get() = this

    /**
     * 控制监听权限回调的内部接口
     */
    interface PermissionCallback {
        fun onFailed()
        fun onGranted()
    }

    private val textLockEnabledKey = CipherStrings.decodeText("")

    private val lockStateKey = CipherStrings.decodeText("")

    private val textLockShownKey = CipherStrings.decodeText("")

    // first text content
    private val firstTextKey = CipherStrings.decodeText("")

    // second text content
    private val secondTextKey = CipherStrings.decodeText("")

    private val textContentKey = CipherStrings.decodeText("")

    private val lockedPackagesKey = CipherStrings.decodeText("")

    // 记录是否已经申请过权限
    private val permissionRequestedKey = CipherStrings.decodeText("")

    // 记录当前设置的壁纸信息
    private val wallPaperJsonKey = CipherStrings.decodeText("")

    private var permissionCallback: PermissionCallback? = null

    // 记录文字锁是否已应用
    private val textLockAppliedKey = CipherStrings.decodeText("")

    private var binderRef: WeakReference<TextLockService.TextLockBinder>? = null

    // 记录已设置文字锁的应用列表
    private var lockedApps: ArrayList<AppInfoBean>? = null

    // 记录当前设置的壁纸信息
    private var currentWallPaper: WallPaperBean? = null

    // 上次记录的检测时间, 单位毫秒, 用来控制刷新间隔
    private var lastActionMillis: Long = 0

    // 刷新的最小间隔, 毫秒
    private var retryIntervalMillis = 1000L

    /**
     * 切换到其他应用时调用, 已锁定的应用刷新文字锁, 否则隐藏
     */
    fun onAppSwitched(packageName: String) {
        if (isTextLockEnabled()) {
            if (getLockedPackages().contains(packageName)) {
                refreshTextLock()
            } else {
                stopTextLockBinder()
            }
        }
    }

    /**
     * 关闭文字锁
     */
    fun disableTextLock() {
        SPUtils.getInstance().put(textLockEnabledKey, false)
    }

    /**
     * 标记文字锁已经显示
     */
    fun markTextLockShown() {
        SPUtils.getInstance().put(textLockShownKey, true)
    }

    /**
     * 重置文字锁显示状态
     */
    fun resetTextLockShown() {
        SPUtils.getInstance().put(textLockShownKey, false)
    }

    /**
     * 判断是否申请过权限
     */
    fun isPermissionRequested(): Boolean =
        SPUtils.getInstance().getBoolean(permissionRequestedKey, false)

    /**
     * 判断文字锁是否已设置
     */
    fun isTextLockApplied(): Boolean =
        SPUtils.getInstance().getBoolean(textLockAppliedKey, false)

    /**
     * 标记文字锁已设置
     */
    fun markTextLockApplied() {
        SPUtils.getInstance().put(textLockAppliedKey, true)
    }

    /**
     * 检查权限、准备壁纸后设置文字锁
     */
    fun setTextLock(
        activity: Activity?,
        wallPaperBean: WallPaperBean?,
        onSetSuccess: () -> Unit = {}  // 设置成功后的回调函数
    ) {
        // 参数为空时直接返回
        activity ?: return
        if (wallPaperBean == null) return

        // （第一步）权限检查
        checkOverlayPermission(activity) {
            Tag.logAndToast(CipherStrings.decodeText(""))

            // （第二步）壁纸文件确保
            prepareWallPaper(activity, wallPaperBean) {
                Tag.logAndToast(CipherStrings.decodeText(""))

                // （第三步）应用文字锁
                applyTextLock(activity, wallPaperBean, onSetSuccess)
            }
        }
    }

    /**
     * 按指定 action 启动页面
     */
    fun startActionActivity(context: Context) {
        context.startActivity(Intent(CipherStrings.decodeText("")))
    }

    /**
     * 判断当前设备是否已开启悬浮窗权限
     */
    fun canDrawOverlays(): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PermissionUtils.isGrantedDrawOverlays()

    /**
     * 【权限验证】确保悬浮窗和无障碍权限均已开启
     *
     * @param activity 上下文环境，用于跳转权限设置
     * @param onPermissionOK 全部权限验证通过后的回调
     */
    private fun checkOverlayPermission(activity: Activity, onPermissionOK: (Int) -> Unit) {
        // 当且仅当 悬浮窗权限 和 无障碍权限 都开启时才继续
        if (canDrawOverlays() && isAccessibilityServiceEnabled(activity)) {
            onPermissionOK(200)
        } else {
            // 任一权限未通过则弹窗请求
            XPopup.Builder(activity)
                .asCustom(
                    Permission4TextLockDialog(activity) { permissionScene ->
                        // 回调值为 200 时继续
                        if (permissionScene == 200) {
                            onPermissionOK(200)
                        }
                    }
                ).show()
        }
    }

    /**
     * 【壁纸预处理】确保待设置的壁纸已下载到本地
     * @param activity 上下文环境
     * @param bean 需要设置的壁纸信息
     * @param onReady 壁纸就绪后的回调
     */
    private fun prepareWallPaper(
        activity: Activity,
        bean: WallPaperBean,
        onReady: (Int) -> Unit
    ) {
        val localPath = WallPaperModuleHelper.getWallpaperLocalPath(activity, bean)
        // 优先使用本地已有文件
        if (File(localPath).exists()) {
            onReady(200)
        } else {
            // 本地无缓存时启动下载流程
            AppManager.showProgressBar(
                CipherStrings.decodeText(""),
                activity = activity
            )
            DownloadHelper.downloadWallPaper(activity, bean, object : DownloadListener2<WallPaperBean> {
                override fun onDownloadProgress(progress: Int, total: Int) {
                }

                override fun onDownloadFailed() {
                    AppManager.dismissProgressBar(activity)
                }

                override fun onDownloadSuccess(resultBean: WallPaperBean) {
                    AppManager.dismissProgressBar(activity)
                    if (!activity.isDestroyed) {
                        // 安全性确认后获取最终路径
                        val confirmedPath = WallPaperModuleHelper.getWallpaperLocalPath(activity, bean)
                        if (File(confirmedPath).exists()) {
                            onReady(200)
                        }
                    }
                }
            })
        }
    }

    /**
     * 【配置应用】将文字锁设置应用到系统
     * @param activity 上下文环境
     * @param bean 关联的壁纸信息
     * @param onSuccess 设置成功后的回调
     */
    fun applyTextLock(
        activity: Activity,
        bean: WallPaperBean,
        onSuccess: () -> Unit = {}
    ) {
        // 启用文字锁功能
        enableTextLock()

        // 持久化存储当前设置的壁纸信息
        currentWallPaper = bean
        SPUtils.getInstance().put(wallPaperJsonKey, GsonUtils.toJson(bean))

        // 绑定锁屏服务
        bindTextLockService(activity)

        // 执行设置成功后续处理
        WallPaperModuleHelper.handleSetSuccess(
            activity,
            SetSuccessScene.TEXT_LOCK,
            bean,
            ActivityHelper.toExecBean(activity)
        )

        // 保存锁定应用列表
        refreshLockedApps()

        // 标记权限请求状态
        markPermissionRequested()

        // 通知成功
        onSuccess()
    }


    private fun getBinder() = binderRef?.get()

    fun setBinderRef(binderRef: WeakReference<TextLockService.TextLockBinder>?) {
        this.binderRef = binderRef
    }

    fun getBinderRef(): WeakReference<TextLockService.TextLockBinder>? {
        return binderRef
    }

    fun notifyPermissionFailed() {
        permissionCallback?.onFailed()
        permissionCallback = null
    }

    /**
     * 绑定文字锁服务的连接, 连接成功后保存 Binder 引用
     */
    private val serviceConnection = object : ServiceConnection {
        /**
         * iBinder, 后续可用来操作 Service
         */
        override fun onServiceConnected(name: ComponentName, ibinder: IBinder) {
            Tag.logAndToast(CipherStrings.decodeText(""))
            val binder = ibinder as TextLockService.TextLockBinder
            setBinderRef(WeakReference<TextLockService.TextLockBinder>(binder))
        }

        override fun onServiceDisconnected(name: ComponentName) {
            Tag.logAndToast(CipherStrings.decodeText(""))
        }
    }

    /**
     * 记录权限请求状态
     */
    private fun markPermissionRequested() {
        SPUtils.getInstance().put(permissionRequestedKey, true)
    }

    /**
     * 隐藏文字锁视图
     */
    fun stopTextLockBinder() {
        getBinder()?.hideLockView()
    }

    /**
     * 绑定 TextLockService
     */
    private fun bindTextLockService(context: Context) {
        context.bindService(
            Intent(context, TextLockService::class.java),
            serviceConnection,
            Context.BIND_AUTO_CREATE
        )
    }

    fun recordCheckTime() {
        lastActionMillis = System.currentTimeMillis()
    }

    /**
     * 文字锁最短刷新间隔, 小于 1000 时按 1000 处理
     * 毫秒
     */
    fun setRetryIntervalMillis(interval: Long) {
        retryIntervalMillis = if (interval < 1000L) 1000L else interval
    }

    /**
     * 判断距上次记录是否已超过刷新间隔
     */
    private fun isCheckIntervalElapsed(): Boolean {
        return System.currentTimeMillis() - lastActionMillis > retryIntervalMillis
    }

    fun saveTexts(firstText: String, secondText: String) {
        saveFirstText(firstText)
        saveSecondText(secondText)
    }

    fun getFirstText(): String {
        return PrefsStore.prefs().getString(firstTextKey, "")
    }

    fun getSecondText(): String {
        return PrefsStore.prefs().getString(secondTextKey, "")
    }

    fun getPageTagText(page: String?): String {
        return when (page) {
            PageTag.TEXT_LOCK_LIST_VIEW.info -> CipherStrings.decodeText("")
            PageTag.VIDEO_COMMUNITY.info -> CipherStrings.decodeText("")
            else -> CipherStrings.decodeText("")
        }
    }

    private fun saveFirstText(firstText: String) {
        PrefsStore.prefs().put(firstTextKey, firstText)
    }

    private fun saveSecondText(firstText: String) {
        PrefsStore.prefs().put(secondTextKey, firstText)
    }

    fun refreshTextLock() {
        if (getCurrentWallPaper() != null && isCheckIntervalElapsed()) {
            getBinder()?.showLock()
        }
    }

    fun isTextLockEnabled(): Boolean {
        return SPUtils.getInstance().getBoolean(textLockEnabledKey, false)
    }

    fun enableTextLock() {
        SPUtils.getInstance().put(textLockEnabledKey, true)
    }

    fun getTextContent(): String {
        return SPUtils.getInstance().getString(textContentKey, CipherStrings.decodeText(""))
    }

    fun saveTextContent(text: String) {
        SPUtils.getInstance().put(textContentKey, text)
    }

    fun isTextLockShown(): Boolean {
        return SPUtils.getInstance().getBoolean(textLockShownKey, false)
    }

    fun getLockedPackages(): List<String> {
        return GsonUtils.fromJson(
            SPUtils.getInstance().getString(lockedPackagesKey, CipherStrings.decodeText("")),
            GsonUtils.getListType(String::class.java)
        )
    }

    fun setLockedApps(apps: ArrayList<AppInfoBean>?) {
        lockedApps = apps
    }

    fun getLockedApps(): ArrayList<AppInfoBean>? {
        return lockedApps
    }

    private fun refreshLockedApps() {
        // 保存已锁定应用的包名
        saveLockedAppPackages(lockedApps)
    }

    fun saveLockedAppPackages(apps: ArrayList<AppInfoBean>?) {
        val packages = ArrayList<String>()
        if (apps != null) {
            for (app in apps) {
                packages.add(app.packageName)
            }
        }
        SPUtils.getInstance().put(lockedPackagesKey, GsonUtils.toJson(packages))
    }

    fun getCurrentWallPaper(): WallPaperBean? {
        if (currentWallPaper == null) {
            val json = SPUtils.getInstance().getString(wallPaperJsonKey)
            if (!TextUtils.isEmpty(json)) {
                currentWallPaper = try {
                    GsonUtils.fromJson(json, WallPaperBean::class.java)
                } catch (e: Exception) {
                    return null
                }
            } else {
                return null
            }
        }
        return currentWallPaper
    }

    /**
     * 判断 DecorateAccessibilityService 是否在已开启的服务列表中
     */
    fun isAccessibilityServiceEnabled(context: Context): Boolean {
        val serviceName = context.packageName + "/" + DecorateAccessibilityService::class.java.canonicalName
        var accessibilityEnabled = 0
        try {
            accessibilityEnabled = Settings.Secure.getInt(context.applicationContext.contentResolver, CipherStrings.decodeText(""))
        } catch (e: Settings.SettingNotFoundException) {
            // 未找到设置时按未开启处理
        }
        val stringColonSplitter = TextUtils.SimpleStringSplitter(':')
        if (accessibilityEnabled == 1) {
            val settingValue = Settings.Secure.getString(context.applicationContext.contentResolver, CipherStrings.decodeText(""))
            if (settingValue != null) {
                stringColonSplitter.setString(settingValue)
                while (stringColonSplitter.hasNext()) {
                    val accessibilityService = stringColonSplitter.next()
                    if (StringUtils2.matchesPackage(accessibilityService, serviceName, true)) {
                        return true
                    }
                }
            }
        }
        return false
    }

    fun restartTextLockService(context: Context) {
        if (isTextLockEnabled()) {
            enableTextLock()
            bindTextLockService(context)
        }
    }

    fun requestOverlayPermission(context: Context, callback: Callback3<Int>) {
        permissionCallback = object : PermissionCallback {
            override fun onFailed() {
                callback.call(0)
            }

            override fun onGranted() {
                callback.call(1)
            }
        }
        val intent = Intent(context, PermissionForDecorateViewActivity::class.java)
        context.startActivity(intent)
    }

    fun notifyPermissionGranted() {
        permissionCallback?.onGranted()
        permissionCallback = null
    }
}
