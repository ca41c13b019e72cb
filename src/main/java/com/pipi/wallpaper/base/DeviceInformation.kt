/*
 * Every value is read on demand from Build, Settings, TelephonyManager or the display metrics,
 * through Utils.getApp(), so Utils must be set up before the first call. getDeviceId prefers the
 * Android id. Only when that is empty does it fall back to a random UUID kept in the
 * device_information preferences, so the fallback id stays the same across launches.
 */
package com.pipi.wallpaper.base

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import com.blankj.utilcode.util.Utils
import java.util.UUID

/**
 * Facts about this device that the app reports and builds ids and file names from, read from Android's APIs.
 */
object DeviceInformation {
    private const val PREFS = "device_information"
    private const val KEY_DEVICE_ID = "device_id"

    /**
     * Looked up on every access rather than kept.
     */
    private val context: Context
        get() = Utils.getApp()

    /** The device's id: its Android id, or, where there is none, a random id made once and kept. */
    fun getDeviceId(): String {
        val androidId = getAndroidId()
        // An empty Android id, including one that came back null, sends the call to the stored
        // fallback.
        if (androidId.isNotEmpty()) return androidId
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        // The first call without an Android id writes a new UUID with apply() and returns it at
        // once. Later calls read the same value back until the app's data is cleared.
        return prefs.getString(KEY_DEVICE_ID, null) ?: UUID.randomUUID().toString().also {
            prefs.edit().putString(KEY_DEVICE_ID, it).apply()
        }
    }

    /**
     * Settings.Secure.getString can return null, which becomes an empty string here.
     */
    @SuppressLint("HardwareIds")
    fun getAndroidId(): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    /** The IMEI where the app may read it (before Android 10, with the phone permission), else empty. */
    @SuppressLint("HardwareIds", "MissingPermission")
    fun getImei(): String = try {
        // Uses imei on Android 8 and later and deviceId before that. A missing manager or a null
        // answer gives an empty string, and a SecurityException is caught and gives an empty
        // string too.
        val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
        (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) telephony?.imei else telephony?.deviceId) ?: ""
    } catch (e: SecurityException) {
        ""
    }

    fun getAndroidVersion(): String = Build.VERSION.RELEASE

    fun getBrand(): String = Build.BRAND

    fun getModel(): String = Build.MODEL

    /** The screen's size in pixels, "width*height". */
    fun getScreenSize(): String {
        val metrics = context.resources.displayMetrics
        // For example a 1080 by 2340 pixel screen gives "1080*2340", with width first in the
        // current orientation.
        return "${metrics.widthPixels}*${metrics.heightPixels}"
    }

    /**
     * The pixels per dp, for example 3.0 when one dp is three pixels.
     */
    fun getDensity(): Float = context.resources.displayMetrics.density

    /** Brand, model and Android version, joined by "_". */
    fun getDeviceInfo(): String = "${getBrand()}_${getModel()}_${getAndroidVersion()}"
}
