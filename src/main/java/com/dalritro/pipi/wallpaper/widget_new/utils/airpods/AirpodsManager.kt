/*
 * Stores the pop-up config as JSON through SPUtils and ties AirpodsService to it: saving a config
 * with a widgetCode starts the service, and clearing the config stops it. When a device connects,
 * onBluetoothDeviceConnected reloads the config and, if every check passes, adds one
 * AirpodsPopView as a full-screen overlay. popView is the only state kept across calls. It is set
 * when the overlay is added and cleared by the view's dismiss listener, so at most one pop-up is
 * up at a time. The manager is a lazily created singleton.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils.airpods

import android.bluetooth.BluetoothClass
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.WindowManager
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.widget_new.AirpodsService
import com.dalritro.pipi.wallpaper.widget_new.bean.AirpodsConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.airpods.AirpodsPopView
import unnamed.CipherStrings

/**
 * Keeps the AirPods pop-up setting (style and name), runs AirpodsService while one is set, and shows the
 * pop-up over other apps when an audio device connects.
 */
class AirpodsManager private constructor() {

    private val configKey = CipherStrings.decodeText("")
    /**
     * Non-null exactly while a pop-up is attached to the window manager.
     */
    private var popView: AirpodsPopView? = null

    /**
     * A config counts as set only when its widgetCode is non-empty. Every call reads and parses
     * the stored JSON again.
     */
    fun hasConfig(): Boolean = loadConfig().widgetCode.isNotEmpty()

    /**
     * Never throws: a missing, empty or unparsable value, or a null parse result, each gives a
     * fresh AirpodsConfig().
     */
    fun loadConfig(): AirpodsConfig {
        val json = SPUtils.getInstance().getString(configKey)
        if (json.isNullOrEmpty()) return AirpodsConfig()
        return try {
            GsonUtils.fromJson(json, AirpodsConfig::class.java) ?: AirpodsConfig()
        } catch (e: Exception) {
            AirpodsConfig()
        }
    }

    fun saveConfig(config: AirpodsConfig) {
        SPUtils.getInstance().put(configKey, GsonUtils.toJson(config))
        // Saving also starts the service when the new config has a widgetCode, so callers need not
        // start it themselves.
        startIfConfigured()
    }

    fun clearAirpodsConfig() {
        // The config is removed before the service stops, so a later startIfConfigured finds no
        // config and starts nothing.
        SPUtils.getInstance().remove(configKey)
        val app = MainApplication.getCurrentApp()
        app.stopService(Intent(app, AirpodsService::class.java))
    }

    fun startIfConfigured() {
        if (!hasConfig()) return
        val app = MainApplication.getCurrentApp()
        // startService can throw, for example IllegalStateException on Android 8 and later while
        // the app is in the background. The error is printed and the service simply stays down.
        try {
            app.startService(Intent(app, AirpodsService::class.java))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** Bluetooth switched state: nothing to show. */
    fun noOp() {}

    fun onBluetoothDeviceConnected(device: BluetoothDevice) {
        val config = loadConfig()
        // This is the same test as hasConfig, run on the config already loaded so the JSON is
        // parsed only once.
        if (config.widgetCode.isEmpty()) return
        // Reading the class can throw SecurityException without the Bluetooth permission, and the
        // class then counts as unknown.
        val deviceClass = try {
            device.bluetoothClass?.majorDeviceClass
        } catch (e: SecurityException) {
            null
        }
        // Only a known class other than audio/video is rejected, so a device whose class is null
        // or unreadable still gets the pop-up.
        if (deviceClass != null && deviceClass != BluetoothClass.Device.Major.AUDIO_VIDEO) return
        // Below Android 6 there is no overlay permission to check, so the pop-up goes straight on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !PermissionUtils.isGrantedDrawOverlays()) return
        showPopup(MainApplication.getCurrentApp(), config)
    }

    private fun showPopup(context: Context, config: AirpodsConfig) {
        // A second connection while a pop-up is up does nothing.
        if (popView != null) return
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val view = AirpodsPopView(context)
        view.setStyle(config.widgetCode)
        view.setName(config.customName)
        // Removes the view and clears popView so the next connection can show again. A failing
        // removeView is only printed, and popView is still cleared.
        view.onDismissListener = object : AirpodsPopView.ErrorListener {
            override fun onDismiss() {
                try {
                    windowManager.removeView(view)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                popView = null
            }
        }
        val params = WindowManager.LayoutParams().apply {
            // From Android 8 apps may add overlays only as TYPE_APPLICATION_OVERLAY; older
            // versions use TYPE_SYSTEM_ALERT.
            type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            } else @Suppress("DEPRECATION") WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
            format = PixelFormat.RGBA_8888
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.MATCH_PARENT
            gravity = Gravity.BOTTOM
        }
        // popView is set only after addView returns, so an exception from addView leaves it null
        // and a later connection can try again.
        windowManager.addView(view, params)
        popView = view
        view.show()
    }

    companion object {
        /**
         * Created on the first getInstance call; SYNCHRONIZED makes concurrent first calls share
         * one instance.
         */
        private val holder by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { AirpodsManager() }

        @JvmStatic
        fun getInstance(): AirpodsManager = holder
    }
}
