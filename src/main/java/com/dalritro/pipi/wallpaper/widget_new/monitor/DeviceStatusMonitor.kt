/*
 * Tracks several device states in one StorageSettings object and tells subscribers when they
 * change. Battery, system setting, Wi‑Fi, Bluetooth and mobile data sources write their part of
 * status, and they and the time receiver report changes by calling queueUpdate with a reason
 * string. queueUpdate gathers reasons in pendingActions and restarts a 500 ms timer on the main
 * looper, so a burst of changes ends in one DeviceStatusChange event on the default EventBus.
 * register seeds status with current values before hooking up each source, and snapshotStatus
 * hands readers a copy.
 */
package com.dalritro.pipi.wallpaper.widget_new.monitor

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.ContentObserver
import android.net.wifi.WifiManager
import android.os.BatteryManager
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import android.util.Log
import com.dalritro.pipi.wallpaper.MainApplication
import org.greenrobot.eventbus.EventBus
import unnamed.CipherStrings
import unnamed.DeviceStatusChange
import unnamed.StorageSettings

/**
 * 设备状态监听工具类
 */
class DeviceStatusMonitor {


    /**
     * Shared state written by the battery, settings, Wi‑Fi, Bluetooth and phone sources; it is
     * private and read from outside only through snapshotStatus.
     */
    private var status = StorageSettings()
    /**
     * Distinct reasons waiting for the next flush; being a set, a reason queued three times inside
     * one window is delivered once.
     */
    private val pendingActions = hashSetOf<String>()

    private val timeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (context == null || intent == null) return
            // Three actions share one reason and the fourth has its own; this receiver writes no
            // status and only queues updates.
            when (intent.action) {
                CipherStrings.decodeText(""), CipherStrings.decodeText(""),
                CipherStrings.decodeText("") -> queueUpdate(CipherStrings.decodeText(""))
                CipherStrings.decodeText("") -> queueUpdate(CipherStrings.decodeText(""))
            }
        }

        // Registers for the four actions handled in onReceive; nothing is seeded because this
        // source only signals.
        fun register(context: Context) {
            val intentFilter = IntentFilter()
            intentFilter.addAction(CipherStrings.decodeText(""))
            intentFilter.addAction(CipherStrings.decodeText(""))
            intentFilter.addAction(CipherStrings.decodeText(""))
            intentFilter.addAction(CipherStrings.decodeText(""))
            context.registerReceiver(this, intentFilter)
        }
    }

    private val batteryReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (context == null || intent == null) return
            when (intent.action) {
                CipherStrings.decodeText("") -> {
                    val level = intent.getIntExtra(CipherStrings.decodeText(""), 0)
                    val scale = intent.getIntExtra(CipherStrings.decodeText(""), 0)
                    // Integer math truncates: level 45 of scale 100 gives 4500 / 100 = 45, and
                    // level 3 of scale 4 gives 300 / 4 = 75.
                    level.times(100).div(scale).apply { status.refreshStorage(this) }
                    queueUpdate(CipherStrings.decodeText(""))
                }
                else -> {
                    // Any other action is only logged, with no status change and nothing queued.
                    Log.d(CipherStrings.decodeText(""), "${intent.action}")
                }
            }
        }

        fun register(context: Context) {
            val batteryManager = context.getSystemService(CipherStrings.decodeText("")) as BatteryManager
            // Seeds the level from BatteryManager capacity so status holds a value before the
            // first broadcast arrives.
            batteryManager.apply { status.refreshStorage(this.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)) }
            context.registerReceiver(this, IntentFilter(CipherStrings.decodeText("")))
        }
    }

    private val settingsObserver = object : ContentObserver(Handler(Looper.getMainLooper())) {

        // Resolved once when the observer is built, by looking up an integer resource by name at
        // runtime; it is the divisor for readScaledValue.
        val baseValue = MainApplication.getCurrentApp().applicationContext.run {
            val resId = this.resources.getIdentifier(CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText(""))
            this.resources.getInteger(resId)
        }

        private fun readScaledValue(): Int {
            return try {
                val raw = Settings.System.getInt(MainApplication.getCurrentApp().contentResolver, CipherStrings.decodeText(""))
                // With a positive baseValue the raw setting becomes a percentage, e.g. raw 128
                // with baseValue 255 gives 128 / 255 * 100 = 50.2, truncated to 50; otherwise raw
                // is returned unchanged, and any failure reading the setting yields 0.
                if (baseValue > 0) ((raw.toFloat() / baseValue) * 100).toInt() else raw
            } catch (e: Exception) {
                e.printStackTrace()
                0
            }
        }

        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            // Every notification rereads the setting and queues an update, even when the value has
            // not changed.
            readScaledValue().let {
                status.updatePageSize(it)
                queueUpdate(CipherStrings.decodeText(""))
            }
        }

        fun register(context: Context) {
            // The initial read only seeds status; no update is queued here.
            readScaledValue().let {
                status.updatePageSize(it)
            }
            // notifyForDescendants is true, so changes to URIs below this one also reach onChange.
            context.contentResolver.registerContentObserver(Settings.System.getUriFor(CipherStrings.decodeText("")), true, this)
        }
    }

    private val wifiReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (context == null || intent == null) return
            when (intent.action) {
                CipherStrings.decodeText("") -> {
                    // A missing extra falls back to WIFI_STATE_DISABLED and counts as off;
                    // enabling, disabling and unknown states leave status alone and queue nothing.
                    val netCheck = when (intent.getIntExtra(CipherStrings.decodeText(""), WifiManager.WIFI_STATE_DISABLED)) {
                        WifiManager.WIFI_STATE_ENABLED -> {
                            status.updateEnabled(true)
                            true
                        }
                        WifiManager.WIFI_STATE_DISABLED -> {
                            status.updateEnabled(false)
                            true
                        }
                        else -> false
                    }
                    if (netCheck) queueUpdate(CipherStrings.decodeText(""))
                }
            }
        }

        fun register(context: Context) {
            val wifiManager = context.applicationContext.getSystemService(CipherStrings.decodeText("")) as WifiManager
            // Seeds the current Wi‑Fi flag before listening so status is filled before any
            // broadcast.
            status.updateEnabled(wifiManager.isWifiEnabled)
            context.registerReceiver(this, IntentFilter().apply { addAction(CipherStrings.decodeText("")) })
        }
    }

    private val bluetoothReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Only intent is checked here because context is never used.
            if (intent == null) return
            when (intent.action) {
                CipherStrings.decodeText("") -> {
                    // A missing extra defaults to ERROR, which, like the transitional states,
                    // falls to the else branch and is ignored.
                    val netCheck = when (intent.getIntExtra(CipherStrings.decodeText(""), BluetoothAdapter.ERROR)) {
                        BluetoothAdapter.STATE_ON -> {
                            status.updateVisible(true)
                            true
                        }
                        BluetoothAdapter.STATE_OFF -> {
                            status.updateVisible(false)
                            true
                        }
                        else -> false
                    }
                    if (netCheck) queueUpdate(CipherStrings.decodeText(""))
                }
            }
        }

        fun register(context: Context) {
            // With no default adapter the state is seeded as false.
            val isVisiable = BluetoothAdapter.getDefaultAdapter()?.isEnabled ?: false
            status.updateVisible(isVisiable)

            val intentFiler = IntentFilter()
            intentFiler.addAction(CipherStrings.decodeText(""))
            context.registerReceiver(this, intentFiler)
        }
    }

    /**
     * 手机数据卡逻辑验证
     */
    private fun registerPhoneListener(context: Context) {
        val phone = context.getSystemService(CipherStrings.decodeText("")) as TelephonyManager
        // Calls a TelephonyManager method by reflection; a null or non-Boolean result, or any
        // thrown exception, counts as false.
        val flagData = try {
            val getMobileDataEnabledMethod = TelephonyManager::class.java.getDeclaredMethod(CipherStrings.decodeText(""))
            (getMobileDataEnabledMethod.invoke(phone) as? Boolean) ?: false
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
        status.updateLoaded(flagData)
        phone.listen(object : PhoneStateListener() {
            override fun onDataConnectionStateChanged(state: Int) {
                super.onDataConnectionStateChanged(state)
                // Only the settled connected and disconnected states react; other data states are
                // ignored.
                if (state == TelephonyManager.DATA_DISCONNECTED || state == TelephonyManager.DATA_CONNECTED) {
                    val flagDataV2 = try {
                        val getMobileDataEnabledMethod = TelephonyManager::class.java.getDeclaredMethod(CipherStrings.decodeText(""))
                        (getMobileDataEnabledMethod.invoke(phone) as? Boolean) ?: false
                    } catch (e: Exception) {
                        e.printStackTrace()
                        false
                    }
                    status.updateLoaded(flagDataV2)
                    // Status is updated on both outcomes, but an update is queued only when the
                    // reflected call returns true, so a change to false is delivered with the next
                    // flush queued by another source.
                    if (flagDataV2) queueUpdate(CipherStrings.decodeText(""))
                }
            }
        }, PhoneStateListener.LISTEN_DATA_CONNECTION_STATE)
    }

    /**
     * Main-looper handler used by queueUpdate, so refreshRunnable always runs on the main thread.
     */
    private val mainHandler by lazy {
        Handler(Looper.getMainLooper())
    }

    private val refreshRunnable by lazy {
        Runnable {
            // The set is copied and cleared before posting, so reasons queued while the event is
            // delivered go into the next batch.
            val dataList = ArrayList<String>(pendingActions)
            pendingActions.clear()
            EventBus.getDefault().post(DeviceStatusChange(dataList))
        }
    }

    /**
     * 监控是否需要更新
     */
    fun queueUpdate(reason: String) {
        pendingActions.add(reason)
        // Removing the pending runnable before reposting restarts the delay: calls at 0, 300 and
        // 600 ms produce one flush at 1100 ms carrying every distinct reason.
        mainHandler.removeCallbacks(refreshRunnable)
        mainHandler.postDelayed(refreshRunnable, 500)
    }

    /**
     * 手动触发一次刷新
     */
    fun requestRefresh() {
        // Queues refreshTag through the same 500 ms debounce as device changes.
        queueUpdate(refreshTag)
    }

    /**
     * Each source seeds status before it starts listening; the seeding steps themselves call
     * queueUpdate nowhere, so use requestRefresh to announce the initial state.
     */
    fun register(context: Context) {
        timeReceiver.register(context)
        batteryReceiver.register(context)
        settingsObserver.register(context)
        wifiReceiver.register(context)
        bluetoothReceiver.register(context)
        registerPhoneListener(context)
    }

    /**
     * Hands out status.copy() instead of the private field itself.
     */
    fun snapshotStatus(): StorageSettings = status.copy()

    companion object {
        @JvmField
        val literalTag1 = CipherStrings.decodeText("")
        @JvmField
        val literalTag2 = CipherStrings.decodeText("")
        @JvmField
        val literalTag3 = CipherStrings.decodeText("")
        @JvmField
        val literalTag4 = CipherStrings.decodeText("")
        @JvmField
        val literalTag5 = CipherStrings.decodeText("")
        @JvmField
        val literalTag6 = CipherStrings.decodeText("")
        @JvmField
        val literalTag7 = CipherStrings.decodeText("")
        @JvmField
        val literalTag8 = CipherStrings.decodeText("")
        @JvmField
        val refreshTag = CipherStrings.decodeText("")

    }
}
