/*
 * Keeps the state of a floating desktop island. Switches and sliders are persisted through
 * SPUtils, while the charging flag, the screen flag and the display type live only in memory.
 * attachApplication or initFromActivity starts the island: it binds DesktopIslandServices,
 * registers a broadcast receiver and starts a refresh timer every ten seconds. The binder is then
 * used to show or remove the island views. createBackgroundIsland inflates the view that later
 * refreshes write into. That view is held only weakly, so updates quietly stop once it is
 * collected.
 */
package com.dalritro.pipi.wallpaper.desktop

import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.os.BatteryManager
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import com.dalritro.pipi.wallpaper.desktop.bean.DesktopIsLandBean
import com.dalritro.pipi.wallpaper.desktop.enum_class.DesktopIslandType
import com.dalritro.pipi.wallpaper.desktop.pet.IslandPetEnum
import com.dalritro.pipi.wallpaper.desktop.service.DesktopIslandServices
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper

import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

import unnamed.CipherStrings
import unnamed.IslandPetMapper
import unnamed.StringUtils2

object DesktopIslandManager {

    /**
     * Weak so this singleton does not keep the Application alive; it is set only by
     * attachApplication and setContextRef.
     */
    private var contextRef: WeakReference<Context>? = null

    /**
     * Filled in by serviceConnection once the service binds. Until then, and after the binder is
     * collected, play and stop calls do nothing.
     */
    private var binderRef: WeakReference<DesktopIslandServices.DesktopIslandBinder>? = null

    /**
     * Points at the most recent view from createBackgroundIsland; every refresh looks up its
     * children through it and returns early when it is null.
     */
    private var islandViewRef: WeakReference<ViewGroup>? = null

    /**
     * Held only in memory, so it starts as DATE in each process and changes through
     * switchIslandType or setIslandType.
     */
    private var islandType: DesktopIslandType = DesktopIslandType.DATE

    /**
     * Set only by the battery receiver and setCharging, never read from the system at start, so it
     * stays false until a matching broadcast arrives.
     */
    private var charging = false

    /**
     * Like charging, this flag is driven only by broadcasts and starts false.
     */
    private var screenOn = false

    /**
     * Kept so initBatteryListener can unregister the previous receiver before registering a new
     * one, which avoids duplicate deliveries when initIsland runs more than once.
     */
    private var batteryReceiver: BroadcastReceiver? = null

    /**
     * Cancelled and replaced on each initTimer call so only one refresh timer runs.
     */
    private var islandTimer: Timer? = null

    /**
     * A command equal to this value leaves the island untouched in onPetCommand instead of
     * removing it.
     */
    private val ignoredCommand: String = CipherStrings.decodeText("")
    /**
     * Preference keys for the SPUtils-backed settings below; each getter supplies its own default
     * when its key is absent.
     */
    private val islandEnabledKey: String = CipherStrings.decodeText("")
    private val dateEnabledKey: String = CipherStrings.decodeText("")
    private val chargeEnabledKey: String = CipherStrings.decodeText("")
    private val chargeGuideKey: String = CipherStrings.decodeText("")
    private val scaleKey: String = CipherStrings.decodeText("")
    private val alphaKey: String = CipherStrings.decodeText("")
    private val brightnessKey: String = CipherStrings.decodeText("")
    private val islandStyleKey: String = CipherStrings.decodeText("")
    private val selectedPetKey: String = CipherStrings.decodeText("")
    private val petKeyPrefix: String = CipherStrings.decodeText("")
    private val beanKey: String = CipherStrings.decodeText("")

    private val spareKey = CipherStrings.decodeText("")
    /**
     * Uses INVISIBLE rather than GONE, so the hidden panel keeps its space and the island keeps
     * its size when the panels swap.
     */
    private fun showChargeView() {
        islandViewRef?.get()?.findViewById<ViewGroup?>(com.sybenor.glbz.R.id.islandTypeCharge)?.visibility =
            View.VISIBLE
        islandViewRef?.get()?.findViewById<ViewGroup?>(com.sybenor.glbz.R.id.islandTypeDate)?.visibility =
            View.INVISIBLE
    }

    /**
     * Returns before any matching when the island is disabled. A command matching any of the four
     * patterns shows the island through the binder, the ignored command changes nothing, and
     * anything else removes the island views. The pattern checks come first, so a command that
     * matches a pattern and also equals ignoredCommand still plays.
     */
    fun onPetCommand(command: String) {
        if (!isIslandEnabled()) return
        when {
            StringUtils2.matchText(command, CipherStrings.decodeText("")) ||
            StringUtils2.matchText(command, CipherStrings.decodeText("")) ||
            StringUtils2.matchText(command, CipherStrings.decodeText("")) ||
            StringUtils2.matchText(command, CipherStrings.decodeText(""))
                -> {
                playPetAnimation()
            }

            command == ignoredCommand -> {
                return
            }

            else -> stopPetAnimation()
        }
    }

    /**
     * Returns the empty string when no pet has been stored.
     */
    fun getSelectedPet(): String {
        return SPUtils.getInstance().getString(selectedPetKey, "")
    }

    /**
     * Defaults to false, so the island stays off until enableIsland or initFromActivity has run.
     */
    fun isIslandEnabled(): Boolean {
        return SPUtils.getInstance().getBoolean(islandEnabledKey, false)
    }

    /**
     * Inflates with a null parent, so the caller must add the view to a window itself. The weak
     * reference is replaced before the first refresh, so applyIslandType, updatePetView and
     * updateDateAndBattery write into this new view. A saved bean then restores scale and position
     * on the root view; with no bean the layout's own values stay.
     */
    fun createBackgroundIsland(service: Context): ViewGroup {
        val islandView = LayoutInflater.from(service)
            .inflate(R.layout.layout_desktop_island_for_float_background, null) as ViewGroup

        islandViewRef = WeakReference(islandView)

        // 首次显示日期，充电状态，宠物
        applyIslandType()
        updatePetView()
        updateDateAndBattery()

        val bean = getBean();
        if (bean != null) {
            // The same factor goes to both axes, so the island scales evenly.
            islandView.findViewById<ConstraintLayout>(R.id.desktopIslandRootView).scaleX = bean.scale
            islandView.findViewById<ConstraintLayout>(R.id.desktopIslandRootView).scaleY = bean.scale

            islandView.findViewById<ConstraintLayout>(R.id.desktopIslandRootView).x = bean.x
            islandView.findViewById<ConstraintLayout>(R.id.desktopIslandRootView).y = bean.y
        }
        Tag.logAndToast(CipherStrings.decodeText(""))
        return islandView
    }

    /**
     * Reads the stored pet id and maps it to an IslandPetEnum. For any pet other than Null, it
     * points the Lottie view at that pet's image folder and animation file and starts playback;
     * Null hides the view.
     */
    private fun updatePetView() {
        val islandView = getIslandView() ?: return
        val lottieView = islandView.findViewById<LottieAnimationView>(R.id.islandPetLottie)

        val selectedPetId = getSelectedPet()
        val pet = IslandPetMapper.mapToPet(selectedPetId)

        if (pet != IslandPetEnum.Null) {
            lottieView.visibility = View.VISIBLE

            // The image folder is set before the animation so the images the animation refers to
            // resolve from that folder.
            lottieView.setImageAssetsFolder(pet.lottieImageAssets)
            lottieView.setAnimation(pet.lottieFileName)
            lottieView.playAnimation()
        } else {
            lottieView.visibility = View.INVISIBLE
        }
    }


    fun disableIsland() {
        SPUtils.getInstance().put(islandEnabledKey, false)
    }

    /**
     * Any type other than CHARGE shows the date panel.
     */
    private fun applyIslandType() {
        when (islandType) {
            DesktopIslandType.CHARGE -> showChargeView()
            else -> showDateView()
        }
    }

    fun enableIsland() {
        SPUtils.getInstance().put(islandEnabledKey, true)
    }


    /**
     * Inflates the small floating island with a null parent; tapping its type area opens settings
     * with the stored pet. It does not touch islandViewRef, so timer refreshes never write into
     * this view.
     */
    fun createFloatIsland(service: Context): ViewGroup {
        val islandView = LayoutInflater.from(service)
            .inflate(R.layout.layout_desktop_island_for_float, null) as ViewGroup
        val islandTypeView = islandView.findViewById<ViewGroup>(R.id.islandType)
        islandTypeView?.setOnClickListener { view -> openIslandSettings(service, view) }
        return islandView
    }

    fun markPetUnlocked(pet: IslandPetEnum) {
        // Each pet gets its own key made of the prefix and its petId, so unlocking one pet leaves
        // the others as they are.
        SPUtils.getInstance().put("$petKeyPrefix${pet.petId}", true)
    }

    /**
     * Always remembers the application; only when the stored switch is on does it also bind the
     * service, register the receiver and start the timer.
     */
    fun attachApplication(application: Application) {
        contextRef = WeakReference(application)
        if (isIslandEnabled()) {
            initIsland(application) // 启动灵动岛（服务 + 电池广播）
        }
    }


    /**
     * Null counts as unlocked so choosing no pet is never blocked; every other pet defaults to
     * locked.
     */
    fun isPetUnlocked(pet: IslandPetEnum): Boolean {
        if (pet == IslandPetEnum.Null) {
            return true
        }
        return SPUtils.getInstance().getBoolean("$petKeyPrefix${pet.petId}", false)
    }

    /**
     * Persists the switch first so the receiver's isIslandEnabled check passes once broadcasts
     * start arriving.
     */
    fun initFromActivity(activity: Activity) {
        enableIsland()
        initIsland(activity.application)
    }


    fun disableChargeGuide() {
        SPUtils.getInstance().put(chargeGuideKey, false)
    }

    fun disableDateIsland() {
        SPUtils.getInstance().put(dateEnabledKey, false)
    }

    fun setSelectedPet(petName: String) {
        SPUtils.getInstance().put(selectedPetKey, petName)
    }

    /**
     * The date, charge and charge-guide switches default to true, unlike the island switch.
     */
    fun isDateIslandEnabled(): Boolean {
        return SPUtils.getInstance().getBoolean(dateEnabledKey, true)
    }

    fun enableDateIsland() {
        SPUtils.getInstance().put(dateEnabledKey, true)
    }

    /**
     * switchIslandType reads this switch, not isChargeIslandEnabled, to decide whether the charge
     * panel may be shown.
     */
    fun isChargeGuideEnabled(): Boolean {
        return SPUtils.getInstance().getBoolean(chargeGuideKey, true)
    }

    fun enableChargeIsland() {
        SPUtils.getInstance().put(chargeEnabledKey, true)
    }

    fun isChargeIslandEnabled(): Boolean {
        return SPUtils.getInstance().getBoolean(chargeEnabledKey, true)
    }


    /**
     * Defaults to style 1 when nothing is stored.
     */
    fun getIslandStyle(): Int {
        return SPUtils.getInstance().getInt(islandStyleKey, 1)
    }

    fun setIslandStyle(style: Int) {
        SPUtils.getInstance().put(islandStyleKey, style)
    }


    /**
     * Scale, alpha and brightness each default to 0.5 and are stored without range checks.
     */
    fun getScale(): Float {
        return SPUtils.getInstance().getFloat(scaleKey, 0.5f)
    }

    fun enableChargeGuide() {
        SPUtils.getInstance().put(chargeGuideKey, true)
    }

    fun disableChargeIsland() {
        SPUtils.getInstance().put(chargeEnabledKey, false)
    }

    fun setAlpha(alpha: Float) {
        SPUtils.getInstance().put(alphaKey, alpha)
    }

    fun setScale(scale: Float) {
        SPUtils.getInstance().put(scaleKey, scale)
    }

    fun getAlpha(): Float {
        return SPUtils.getInstance().getFloat(alphaKey, 0.5f)
    }

    fun setBrightness(brightness: Float) {
        SPUtils.getInstance().put(brightnessKey, brightness)
    }

    fun getBrightness(): Float {
        return SPUtils.getInstance().getFloat(brightnessKey, 0.5f)
    }

    /**
     * Does nothing until the service is bound, because getBinder returns null until then.
     */
    fun playPetAnimation() {
        this.getBinder()?.showIsland()
    }

    fun stopPetAnimation() {
        this.getBinder()?.removeIslandViews()
    }


    /**
     * Binding stores only a weak reference to the binder; a disconnect logs but leaves binderRef
     * in place.
     */
    private var serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            Tag.logAndToast(CipherStrings.decodeText(""))
            // The cast throws ClassCastException if the service hands back any other binder type.
            val binder = service as DesktopIslandServices.DesktopIslandBinder
            this@DesktopIslandManager.setBinderRef(WeakReference(binder))
        }

        override fun onServiceDisconnected(name: ComponentName) {
            Tag.logAndToast(CipherStrings.decodeText(""))
        }
    }

    /**
     * Binding completes asynchronously, so the receiver and timer can run before binderRef is set;
     * play and stop calls in that window are dropped.
     */
    fun initIsland(context: Application) {
        bindIslandService(context)
        initBatteryListener(context)
        initTimer()

    }

    private fun bindIslandService(context: Application) {
        // BIND_AUTO_CREATE starts the service if it is not running; the same connection object is
        // reused on each call.
        val intent = Intent(context, DesktopIslandServices::class.java)
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
    }

    private fun initBatteryListener(context: Application) {
        batteryReceiver?.let { receiver ->
            context.unregisterReceiver(receiver)
        }
        val batteryIntentFilter = android.content.IntentFilter()
        batteryIntentFilter.addAction(CipherStrings.decodeText(""))
        batteryIntentFilter.addAction(CipherStrings.decodeText(""))
        batteryIntentFilter.addAction(CipherStrings.decodeText(""))
        batteryIntentFilter.addAction(CipherStrings.decodeText(""))
        batteryIntentFilter.addAction(CipherStrings.decodeText(""))
        batteryIntentFilter.addAction(CipherStrings.decodeText(""))
        batteryIntentFilter.addAction(CipherStrings.decodeText(""))
        batteryIntentFilter.addAction(CipherStrings.decodeText(""))
        // Every broadcast is dropped while the island is disabled, so the flags do not track state
        // while it is off.
        batteryReceiver = object : BroadcastReceiver() {
            override fun onReceive(context1: Context?, intent: Intent?) {
                if (!isIslandEnabled()) return
                intent?.let {
                    when (it.action) {
                        // This branch marks the screen on and removes the island views; the next
                        // one only marks it off.
                        CipherStrings.decodeText("") -> {
                            setScreenOn(true)
                            Tag.logAndToast(CipherStrings.decodeText(""))
                            stopPetAnimation()
                        }

                        CipherStrings.decodeText("") -> {
                            setScreenOn(false)
                            Tag.logAndToast(CipherStrings.decodeText(""))
                        }

                        // Shows the island only when charging is true and the screen flag is off,
                        // so the same broadcast does nothing while the screen is on.
                        CipherStrings.decodeText("") -> {
                            Tag.logAndToast(CipherStrings.decodeText(""))
                            if (isCharging() && !isScreenOn()) {
                                playPetAnimation();
                            }
                        }

                        // Switches to the charge panel only while the screen flag is off. With the
                        // screen on, charging is recorded but the displayed type stays as it was.
                        CipherStrings.decodeText("") -> {
                            setCharging(true)
                            if (!isScreenOn()) {
                                switchIslandType(DesktopIslandType.CHARGE)
                            }
                        }

                        // Returns to DATE whatever the screen flag says.
                        CipherStrings.decodeText("") -> {
                            setCharging(false)
                            switchIslandType(DesktopIslandType.DATE);
                        }
                    }

                }
            }
        }
        context.registerReceiver(batteryReceiver, batteryIntentFilter)
    }

    fun isCharging(): Boolean {
        return charging
    }

    fun setCharging(charging: Boolean) {
        this.charging = charging
    }

    fun isScreenOn(): Boolean {
        return screenOn
    }

    fun setScreenOn(screenOn: Boolean) {
        this.screenOn = screenOn
    }

    fun getBatteryReceiver(): BroadcastReceiver? {
        return batteryReceiver
    }

    /**
     * Only replaces the field; the receiver already registered stays registered.
     */
    fun setBatteryReceiver(batteryReceiver: BroadcastReceiver?) {
        this.batteryReceiver = batteryReceiver
    }

    fun getIslandTimer(): Timer? {
        return islandTimer
    }

    fun setIslandTimer(islandTimer: Timer?) {
        this.islandTimer = islandTimer
    }

    /**
     * Writes the formatted date plus MyAppWidgetHelper's date text into the date panel, then the
     * battery level into the charge text and progress bar. When no app reference or BatteryManager
     * is available, the level falls back to 50, so the panel shows 50%.
     */
    private fun updateDateAndBattery() {
        val islandView = getIslandView() ?: return
        val date = Date()
        // Locale.CHINA fixes any locale-dependent parts of the pattern whatever the device
        // language.
        val dateFormat = SimpleDateFormat(CipherStrings.decodeText(""), Locale.CHINA).format(date)
        val dateText = MyAppWidgetHelper.getCurrentDateText()
        islandView.findViewById<View>(R.id.islandTypeDate)
            .findViewById<TextView>(R.id.tvDate).text =
            "$dateFormat $dateText"

        val batteryManager = ChargeManager.appRef?.get()
            ?.getSystemService(CipherStrings.decodeText("")) as BatteryManager?
        val batteryLevel = batteryManager?.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
            ?: 50 // 获取电池电量百分比

        islandView.findViewById<View>(R.id.islandTypeCharge)
            .findViewById<TextView>(R.id.progressText).text =
            "$batteryLevel%"
        islandView.findViewById<View>(R.id.islandTypeCharge).findViewById<ProgressBar>(
            R.id.chargeProgress
        ).progress =
            batteryLevel; // 设置进度条的进度
    }

    private fun initTimer() {
        islandTimer?.cancel()
        // The first tick comes 10 seconds after the call and then every 10 seconds;
        // createBackgroundIsland does the initial fill. Timer runs on its own thread, so each tick
        // posts to the main looper, because views may only be changed there.
        islandTimer = Timer().also {
            it?.schedule(object : TimerTask() {
                override fun run() {
                    // 回到主线程刷新日期和电量
                    Handler(Looper.getMainLooper()).post { updateDateAndBattery() }
                }
            }, 10000L, 10000L);
        }
    }


    private fun getIslandView(): ViewGroup? = islandViewRef?.get()

    private fun getBinder(): DesktopIslandServices.DesktopIslandBinder? {
        return binderRef?.get()
    }

    /**
     * The clicked view is not used; only the context and the stored pet reach the settings screen.
     */
    private fun openIslandSettings(context: Context, view: View) {
        DesktopIslandMainActivity.startIslandSettings(
            context = context,
            defaultPet = getSelectedPet()
        )
    }

    private fun showDateView() {
        islandViewRef?.get()?.findViewById<ViewGroup?>(com.sybenor.glbz.R.id.islandTypeDate)?.visibility =
            View.VISIBLE
        islandViewRef?.get()?.findViewById<ViewGroup?>(com.sybenor.glbz.R.id.islandTypeCharge)?.visibility =
            View.INVISIBLE
    }

    fun getIslandType(): DesktopIslandType {
        return islandType
    }

    /**
     * Only stores the type and leaves the panels as they are; switchIslandType stores and applies
     * it.
     */
    fun setIslandType(islandType: DesktopIslandType) {
        this.islandType = islandType
    }

    fun setContextRef(contextRef: WeakReference<Context>?) {
        DesktopIslandManager.contextRef = contextRef

    }

    fun getContextRef(): WeakReference<Context>? {
        return contextRef

    }

    fun getBinderRef(): WeakReference<DesktopIslandServices.DesktopIslandBinder>? {
        return binderRef

    }

    fun setBinderRef(binderRef: WeakReference<DesktopIslandServices.DesktopIslandBinder>?) {
        DesktopIslandManager.binderRef = binderRef
    }


    /**
     * A CHARGE request is dropped when the charge guide is off, leaving the type and panels
     * unchanged; any other type is stored and applied at once. Example: with the guide off, power
     * connected and the screen off, the island keeps showing the date.
     */
    fun switchIslandType(type: DesktopIslandType) {
        // 充电特殊处理：只有启用才切换
        if (type == DesktopIslandType.CHARGE && !isChargeGuideEnabled()) return
        islandType = type
        applyIslandType()
    }

    /**
     * Returns null when no JSON is stored; otherwise Gson builds the bean from the stored text.
     */
    fun getBean(): DesktopIsLandBean? {
        val json = SPUtils.getInstance().getString(beanKey)
        return if (!TextUtils.isEmpty(json)) GsonUtils.fromJson<DesktopIsLandBean?>(
            json,
            DesktopIsLandBean::class.java
        ) else null
    }

    /**
     * Serializes the whole bean, replacing any earlier one; createBackgroundIsland reads back only
     * its scale, x and y.
     */
    fun saveBean(bean: DesktopIsLandBean) {
        val jsonData: String? = GsonUtils.toJson(bean)
        SPUtils.getInstance().put(beanKey, jsonData)
    }
}
