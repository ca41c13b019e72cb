/*
 * Keeps app-wide charging-animation state: init reads the saved switch and animation type,
 * registers a broadcast receiver, and binds ChargeAnimServices when the switch is on and data for
 * that type is stored. Receiver events then show or dismiss the service's view through the weakly
 * held binder, and push battery percentages into the single animation instance made by
 * createAnimView. Wallpaper and settings are stored as Gson JSON in SPUtils; the Lottie bean and
 * type code go to MmkvHelper. init must run first, because until appRef is set tryBind does
 * nothing and getBatteryPercent returns its fallback; destroy undoes registration and binding and
 * drops every reference.
 */
package com.dalritro.pipi.wallpaper.charge

import android.app.Application
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.os.BatteryManager
import android.os.IBinder
import android.text.TextUtils
import android.view.ViewGroup

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.charge_theme.ChargeAnimBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.sound.ChargeSoundMgr

import java.lang.ref.WeakReference

import unnamed.ChargeAnimation
import unnamed.ChargeSettings
import unnamed.ChargeState
import unnamed.CipherStrings
import unnamed.LottieChargeAnim
import unnamed.MmkvHelper
import unnamed.VideoChargeStyle

/**
 * 充电动画管理器。
 * 管理充电广播监听、ChargeAnimServices 的绑定以及动画实例（视频/Lottie）。
 */
object ChargeManager {

    /* ========== 全局持有引用 ========== */
    var appRef: WeakReference<Application>? = null
    //系统 广播接收者
    var batteryReceiver: BroadcastReceiver? = null

    // Service Binder 弱引用
    var binderRef: WeakReference<ChargeAnimServices.ChargeBinder>? = null

    //回调
    var animCallback: ChargeCallback? = null
    //充电动画实例
    private var animView: ChargeAnimation? = null

    //系统状态
    var chargeActive: Boolean = false
     /**
      * Set true by one receiver branch and false by another; while true, the branches that would
      * call resumeBinder skip it.
      */
     var pluggedIn: Boolean = false

    //存储 key
    private val wallpaperKey = CipherStrings.decodeText("")
    /**
     * Every key comes from CipherStrings.decodeText when the object loads. switchKey backs
     * state.enabled, while chargeEnabledKey is a separate flag written by enableCharge and
     * disableCharge and read by isChargeSwitchOn.
     */
    private val chargeEnabledKey = CipherStrings.decodeText("")
    private val switchKey = CipherStrings.decodeText("")
    private val animTypeKey = CipherStrings.decodeText("")
    private val chargeAnimKey = CipherStrings.decodeText("")
    private val settingsKey = CipherStrings.decodeText("")

    /* ========== 静态内部状态 Bean========== */
    private val state = ChargeState()
    /**
     * Filled lazily by getWallpaperBean and replaced by setWallpaper; setting it to null makes the
     * next read parse SPUtils again.
     */
    var cachedWallpaper: WallPaperBean? = null

    /* ========== Service 连接 ========== */
    private val serviceConnection = object : ServiceConnection {
        // The cast throws ClassCastException if the service returns any other IBinder type; the
        // binder is held weakly.
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            Tag.logAndToast(CipherStrings.decodeText(""))
            binderRef = WeakReference(service as ChargeAnimServices.ChargeBinder)
        }

        override fun onServiceDisconnected(name: ComponentName) {
            // binderRef stays non-null after clear, so tryBind will not bind again, and
            // resumeBinder and notifyBinder do nothing because get() returns null.
            binderRef?.clear()
            Tag.logAndToast(CipherStrings.decodeText(""))
        }
    }


    /**
     * 初始化管理器。
     */
    fun init(app: Application) {
        appRef = WeakReference(app)

        state.enabled = SPUtils.getInstance().getBoolean(switchKey, false)
        // Only an exact match with VIDEO.code selects video; any other stored value selects
        // LOTTIE.
        state.animType = if (MmkvHelper.getInt(animTypeKey) == ChargeAnimType.VIDEO.code)
            ChargeAnimType.VIDEO else ChargeAnimType.LOTTIE

        // 注册系统广播监听器
        registerBatteryListener(app)

        // 初始化时判断是否需要直接绑定 Service
        if (state.enabled) {
            // Binds only if the chosen type has its data, e.g. VIDEO with no saved wallpaper JSON
            // leaves the service unbound.
            val hasData = if (state.animType == ChargeAnimType.VIDEO) {
                getWallpaperBean() != null
            } else {
                getChargeAnimBean() != null
            }
            if (hasData) bindChargeService(app)
        }
    }

    /**
     * 尚未绑定时直接绑定 Service，无需等待系统广播。
     */
    private fun tryBind() {
        val app = appRef?.get() ?: return
        // binderRef is set only once onServiceConnected runs, and destroy resets it to null.
        if (binderRef == null) {
            bindChargeService(app)
        }
    }

    /**
     * 释放资源。
     */
    fun destroy() {
        // Exceptions are swallowed, e.g. unbindService on a connection that was never bound throws
        // IllegalArgumentException.
        batteryReceiver?.let {
            try {
                appRef?.get()?.unregisterReceiver(it)
            } catch (_: Exception) {
            }
        }
        batteryReceiver = null

        try {
            appRef?.get()?.unbindService(serviceConnection)
        } catch (_: Exception) {
        }

        animView?.release()
        animView = null
        binderRef?.clear()
        binderRef = null
        appRef?.clear()
        appRef = null
        animCallback = null
    }
    // ----------------------------------------------------------
    // 一、状态查询
    // ----------------------------------------------------------

    fun isEnabled(): Boolean = state.enabled
    fun getAnimType(): ChargeAnimType = state.animType

    /**
     * 获取当前电池百分比。
     */
    fun getBatteryPercent(): Int {
        // Falls back to 50 when appRef is cleared or no BatteryManager is returned.
        val bm = appRef?.get()?.getSystemService(CipherStrings.decodeText("")) as BatteryManager?
        return bm?.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) ?: 50
    }

    /**
     * Unlike the wallpaper, this is read from MmkvHelper on every call, with no cache.
     */
    fun getChargeAnimBean(): ChargeAnimBean? =
        MmkvHelper.getParcelable(chargeAnimKey, ChargeAnimBean::class.java)


    /**
     * 获取当前选中的视频壁纸 Bean
     */
    fun getWallpaperBean(): WallPaperBean? {
        // A failed parse leaves the cache null, so the next call tries again.
        if (cachedWallpaper == null) {
            val json = SPUtils.getInstance().getString(wallpaperKey)
            if (!TextUtils.isEmpty(json)) {
                try {
                    cachedWallpaper = GsonUtils.fromJson(json, WallPaperBean::class.java)
                } catch (_: Exception) {
                }
            }
        }
        return cachedWallpaper
    }

    /**
     * 充电通道是否开启
     */
    fun isChargeSwitchOn(): Boolean = SPUtils.getInstance().getBoolean(chargeEnabledKey, false)

    // ----------------------------------------------------------
    // 二、预览
    // ----------------------------------------------------------

    /**
     * 创建动画 View。
     * Manager 只负责创建和管理生命周期，不负责绑定到窗口。
     */
    fun createAnimView(ctx: Context, type: ChargeAnimType): ViewGroup? {
        // The new instance becomes the one that setAnimPercent, enableCharge, disableCharge and
        // release act on.
        animView = createAnimation(type)
        return animView?.createView(ctx)
    }

    /**
     * The when covers both enum values, so this branch always returns an instance.
     */
    private fun createAnimation(type: ChargeAnimType): ChargeAnimation? = when (type) {
        ChargeAnimType.VIDEO -> VideoChargeStyle()
        ChargeAnimType.LOTTIE -> LottieChargeAnim()
    }


    // ----------------------------------------------------------
    // 四、全局开关
    // ----------------------------------------------------------

    /**
     * 更改动画类型（仅更新内存状态和 MMKV，不触发 Service）。
     */
    private fun setAnimType(type: ChargeAnimType) {
        state.animType = type
        // The code stored here is what init compares against VIDEO.code.
        MmkvHelper.putInt(animTypeKey, type.code)
    }

    fun setWallpaper(bean: WallPaperBean) {
        // The type is switched and the data cached and saved before the switch is turned on and
        // tryBind runs, so the service starts with its data in place.
        setAnimType(ChargeAnimType.VIDEO)
        cachedWallpaper = bean
        SPUtils.getInstance().put(wallpaperKey, GsonUtils.toJson(bean))
        saveEnabled(true)
        tryBind()
    }

    fun applyLottie(bean: ChargeAnimBean) {
        // Same order as setWallpaper, with the bean saved as a Parcelable in MMKV.
        setAnimType(ChargeAnimType.LOTTIE)
        MmkvHelper.putParcelable(chargeAnimKey, bean)
        saveEnabled(true)
        tryBind()
    }

    /**
     * 保存开关状态（更新内存状态 + 持久化）。
     */
    fun saveEnabled(isOn: Boolean) {
        state.enabled = isOn
        SPUtils.getInstance().put(switchKey, isOn)
    }

    fun resumeBinder() {
        // show and dismiss reach the service only while the binder is still alive.
        binderRef?.get()?.show()
    }
    fun notifyBinder() {
        binderRef?.get()?.dismiss()
    }

    fun enableCharge() {
        // Only the video style has a volume; a Lottie instance just gets the flag saved.
        if (animView is VideoChargeStyle) {
            (animView as VideoChargeStyle).setVolume(1f)
        }
        SPUtils.getInstance().put(chargeEnabledKey, true)
    }
    fun disableCharge() {
        if (animView is VideoChargeStyle) {
            (animView as VideoChargeStyle).setVolume(0f)
        }
        SPUtils.getInstance().put(chargeEnabledKey, false)
    }

    fun release() {
        // Clearing chargeActive makes the level branch ignore updates until the next start event
        // sets it again.
        chargeActive=false
        animView?.pause()
        notifyBinder()
        animView?.release()
        animView = null
    }

    // ----------------------------------------------------------
    // 五、设置持久化
    // ----------------------------------------------------------

    fun saveSettings(settings: ChargeSettings) {
        val json = GsonUtils.toJson(settings)
        SPUtils.getInstance().put(settingsKey, json)
    }

    /**
     * With nothing stored, a default ChargeSettings is returned; a parse error from fromJson is
     * not caught.
     */
    fun loadSettings(): ChargeSettings {
        val json = SPUtils.getInstance().getString(settingsKey)
        return if (TextUtils.isEmpty(json)) ChargeSettings()
        else GsonUtils.fromJson(json, ChargeSettings::class.java)
    }

    // ----------------------------------------------------------
    // 系统监听器（全局充电广播）
    // ----------------------------------------------------------

    private fun registerBatteryListener(app: Application) {
        initBatteryListener(app)
    }

    private fun initBatteryListener(app: Application) {
        // Unregisters the previous receiver, so calling init again does not register it twice.
        batteryReceiver?.let { app.unregisterReceiver(it) }
        val filter = IntentFilter().apply {
            addAction(CipherStrings.decodeText(""))
            addAction(CipherStrings.decodeText(""))
            addAction(CipherStrings.decodeText(""))
            addAction(CipherStrings.decodeText(""))
            addAction(CipherStrings.decodeText(""))
            addAction(CipherStrings.decodeText(""))
            addAction(CipherStrings.decodeText(""))
            addAction(CipherStrings.decodeText(""))
        }

        batteryReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                val action = intent?.action ?: return
                when (action) {
                    // The flag and the sound are set even when the switch is off; only when it is
                    // on are the current percent applied and the view shown, unless pluggedIn is
                    // set.
                    CipherStrings.decodeText("") -> {
                        chargeActive=true
                        if (context != null) {
                            ChargeSoundMgr.playSoundOn(context)
                        }
                        if (!isEnabled()) return
                        val percent = getBatteryPercent()
                        Tag.logAndToast(CipherStrings.decodeText("") + percent + "%")
                        setAnimPercent(percent)
                        if (!pluggedIn) {
                            resumeBinder()
                        }
                    }

                    // Percent is level*100/scale, e.g. level 45 with scale 50 gives 4500/50 = 90.
                    // The -1 defaults skip intents missing either extra. A scale of 0 is not
                    // excluded; the float division then yields Infinity or NaN, which toInt turns
                    // into Int.MAX_VALUE or 0.
                    CipherStrings.decodeText("") -> {
                        if (!isEnabled()) return
                        if (!(chargeActive)) return
                        val level = intent.getIntExtra(CipherStrings.decodeText(""), -1)
                        val scale = intent.getIntExtra(CipherStrings.decodeText(""), -1)
                        if (level != -1 && scale != -1) {
                            val pct = ((level * 100).toFloat() / scale).toInt()
                            Tag.logAndToast(CipherStrings.decodeText("") + pct + "%")
                            setAnimPercent(pct)
                        }
                    }

                    // Marks pluggedIn and hides the service view, which blocks later resumeBinder
                    // calls from the show branches.
                    CipherStrings.decodeText("") -> {
                        if (!isEnabled()) return
                        pluggedIn=true
                        Tag.logAndToast(CipherStrings.decodeText(""))
                        notifyBinder()
                    }
                    // The view is shown again only while charging is active and pluggedIn is
                    // false.
                    CipherStrings.decodeText("") -> {
                        if (!isEnabled()) return
                        Tag.logAndToast(CipherStrings.decodeText(""))
                        if (!chargeActive) return
                        if (pluggedIn) return

                        resumeBinder()
                    }
                    // Only clears pluggedIn; the view is not shown until the next event that calls
                    // resumeBinder.
                    CipherStrings.decodeText("") -> {
                        if (!isEnabled()) return
                        pluggedIn=false
                        Tag.logAndToast(CipherStrings.decodeText(""))
                    }

                    // Runs even when the switch is off, so the sound plays and release clears
                    // chargeActive and the animation in every case.
                    CipherStrings.decodeText("") -> {
                        if (context != null) {
                            ChargeSoundMgr.playSoundOff(context)
                        }
                        release()
                    }
                }
            }
        }
        app.registerReceiver(batteryReceiver, filter)
    }


    /**
     * 绑定 ChargeAnimServices。
     * 在 init() 或 tryBind() 中调用。
     */
    private fun bindChargeService(app: Application) {
        val intent = Intent(app, ChargeAnimServices::class.java)
        // BIND_AUTO_CREATE creates the service if it is not already running.
        app.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
    }

    private fun setAnimPercent(percent: Int) {
        animView?.setPercent(percent)
    }

    /** 充电过程中进度更新 */
    fun dispatchProgress(progress: Int) {
        setAnimPercent(progress)
    }


    /**
     * Within this object, animCallback is only stored and set back to null in destroy.
     */
    abstract class ChargeCallback {
        abstract fun onChanged()
    }
}
