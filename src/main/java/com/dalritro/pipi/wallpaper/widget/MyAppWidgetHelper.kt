/*
 * Collects device status (battery, storage, mobile data, Wi‑Fi, Bluetooth, model) and
 * lunar-calendar values for home-screen widgets, keeps the list of placed widget ids as JSON in
 * SPUtils, and routes refreshes to eight widget classes by number. A Context is held only through
 * a WeakReference set by attachApplication or setContextRef, and the battery and storage-size
 * helpers read it, so one of those setters has to run first. updateAppWidgetByTimer goes through
 * that same reference and calls updateAppWidget for every widget number. addWidgetId and
 * removeWidgetId each read the config through loadConfig, change it, and write the whole config
 * back.
 */
package com.dalritro.pipi.wallpaper.widget

import android.app.Application
import android.app.PendingIntent
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Environment
import android.os.StatFs
import android.text.TextUtils
import android.text.format.Formatter
import android.widget.RemoteViews
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.PhoneUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.expand.runOnMain
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import java.lang.ref.WeakReference
import java.util.Calendar
import java.util.TimeZone
import unnamed.CipherStrings
import unnamed.LunarCalendar
import unnamed.WidgetConfig2

object MyAppWidgetHelper {

    private var contextRef: WeakReference<Context>? = null

    // SharedPreferences key of the stored widget config
    private val configKey = CipherStrings.decodeText("")

    /**
     * Returns a default WidgetConfig2 when nothing is stored under configKey, otherwise parses the
     * stored JSON; every call reads storage again, so callers get a fresh object rather than a
     * shared cached one.
     */
    private fun loadConfig(): WidgetConfig2{
        val widgetConfig2 = com.blankj.utilcode.util.SPUtils.getInstance().getString(configKey)
        val gl = if (TextUtils.isEmpty(widgetConfig2)){
            WidgetConfig2()
        }else{
            GsonUtils.fromJson(widgetConfig2, WidgetConfig2::class.java)
        }
        return gl
    }

    fun isMobileDataAvailable(): Boolean{
        // True only when a SIM is ready and the mobile-data switch is on; either one alone gives
        // false.
        return PhoneUtils.isSimCardReady() && NetworkUtils.getMobileDataEnabled()
    }

    fun getRemainingDaysOfYear(): Int{
        val timezone = CipherStrings.decodeText("")
        val calendar = Calendar.getInstance()
        calendar.timeZone = java.util.TimeZone.getTimeZone(timezone)
        // Calendar.MONTH is zero-based, so 1 is added before the solar date goes to solarToLunar,
        // which yields the lunar year, month and day.
        val (year, month, day) = LunarCalendar.solarToLunar(
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH) + 1,
            calendar.get(Calendar.DAY_OF_MONTH)
        )
        //当前月剩余
        var remainingDaysOfYear = LunarCalendar.getMonthDays(year, month)  - day

        // When the lunar month is 12 this range is empty, and only the days left in the current
        // month are returned.
        for (i in (month + 1) .. 12){
            remainingDaysOfYear += LunarCalendar.getMonthDays(year, i)
        }

        return remainingDaysOfYear
    }

    /** The days of the current lunar year, the whole that getRemainingDaysOfYear counts down. */
    fun getDaysOfYear(): Int {
        val calendar = Calendar.getInstance()
        val year = LunarCalendar.solarToLunar(
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH) + 1,
            calendar.get(Calendar.DAY_OF_MONTH)
        )[0]
        return (1..12).sumOf { LunarCalendar.getMonthDays(year, it) }
    }

    fun getAvailableStorageSize(): String? {
        try {
            val path = Environment.getExternalStorageDirectory()
            val stat = StatFs(path.path)
            val blockSize = stat.blockSizeLong
            val availableBlocks = stat.availableBlocksLong
            // Free bytes are block size times available blocks, e.g. 4096 × 1,000,000 gives
            // 4,096,000,000, which Formatter turns into a readable size; any exception makes the
            // method return "".
            return Formatter.formatFileSize(contextRef!!.get()!!, blockSize * availableBlocks)
        } catch (e: Exception) {
        }
        return ""
    }

    fun prepareContext(){
    }

    fun setContextRef(weakReference: WeakReference<Context>?){
        contextRef = weakReference
    }

    fun getBatteryPercent(): Int {
        return if (contextRef != null){
            val batteryManager = getContextRef()?.get()?.registerReceiver(null, IntentFilter(CipherStrings.decodeText("")))
            val level = batteryManager?.getIntExtra(CipherStrings.decodeText(""), 0) ?: 0
            val scale = batteryManager?.getIntExtra(CipherStrings.decodeText(""), 100) ?: 100
            // Integer percent: level 150 with scale 200 gives 75. When no battery intent comes
            // back, the defaults of 0 and 100 give 0.
            val batteryPct = level * 100 / scale
            batteryPct
        }else{
            0
        }
    }

    fun attachApplication(application: Application){
        // Only a weak reference to the Application is kept, so the helper does not hold the
        // context alive.
        MyAppWidgetHelper.contextRef = WeakReference(application)
        prepareContext()
    }

    fun getContextRef(): WeakReference<Context>?{
        return contextRef
    }

    fun updateAppWidget(context: Context, widgetId: Int){
        // Numbers 1 to 8 each pick one widget class and its refresh method; any other number does
        // nothing.
        when(widgetId){
            1 -> AppWidget1.refreshWidget(context)
            2 -> AppWidget2.updateWidget(context)
            3 -> AppWidget3.updateWidget(context)
            4 -> AppWidget4.updateWidget(context)
            5 -> AppWidget5.update(context)
            6 -> AppWidget6.update(context)
            7 -> AppWidget7.update(context)
            8 -> AppWidget8.update(context)
        }
    }

    fun getStorageUsedPercent(): Int {
        try{
            val path = Environment.getExternalStorageDirectory()
            val stat = StatFs(path.path)
            val totalBlocks = stat.blockCountLong
            val availableBlocks = stat.availableBlocksLong

            return (((totalBlocks - availableBlocks) / totalBlocks.toDouble()) * 100).toInt()
        }catch (e: Exception){
        }
        return 0
    }

    fun getCurrentDateText(): String {
        val timezone = CipherStrings.decodeText("")
        val calendar = Calendar.getInstance()
        calendar.timeZone = TimeZone.getTimeZone(timezone)
        val (_, month, day) = LunarCalendar.solarToLunar(
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH) + 1,
            calendar.get(Calendar.DAY_OF_MONTH)
        )
        // The text is a decoded prefix followed by the lunar month name and the lunar day name.
        return CipherStrings.decodeText("") +
                LunarCalendar.getMonthName(month, false) +
                LunarCalendar.getDayName(day)
    }

    fun isBluetoothEnabled(): Boolean{
        return BluetoothAdapter.getDefaultAdapter().isEnabled
    }

    fun bindClickIntent(context: Context, appWidgetId: Int, type: String, requestCode: Int, remoteViews: RemoteViews, viewId: Int){
        // The widget id and the type string travel as extras to MyLauncherActivity, which opens
        // when the view is tapped.
        val intent = Intent(context, MyLauncherActivity::class.java).apply {
            putExtra(CipherStrings.decodeText(""), appWidgetId)
            putExtra(CipherStrings.decodeText(""), type)
        }

        // requestCode keeps PendingIntents for different widgets or buttons apart.
        // FLAG_UPDATE_CURRENT puts the new extras into a matching existing intent, and
        // FLAG_IMMUTABLE stops receivers from changing it.
        val pendingIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        remoteViews.setOnClickPendingIntent(viewId, pendingIntent)
    }

    fun addWidgetId(id: Int){
        val gl = loadConfig()
        gl.getWidgetIds().add(id)
        // The whole config, not just the id list, is serialized again and overwrites the stored
        // value.
        com.blankj.utilcode.util.SPUtils.getInstance().put(configKey, GsonUtils.toJson(gl))
    }

    fun removeWidgetId(id: Int){
        val gl = loadConfig()
        gl.getWidgetIds().remove(id)
        // The updated config replaces the stored JSON in the same way as in addWidgetId.
        com.blankj.utilcode.util.SPUtils.getInstance().put(configKey, GsonUtils.toJson(gl))
    }

    fun getDeviceModel(): String {
        return DeviceUtils.getModel()
    }

    fun updateAppWidgetByTimer(){
        // The refresh runs on the main thread; when the weak context is gone, nothing is logged
        // and no widget is updated.
        runOnMain {
            val context: Context? = MyAppWidgetHelper.getContextRef()?.get()
            if (context != null){
                Tag.logAndToast(CipherStrings.decodeText(""))
                (1..8).forEach {
                    MyAppWidgetHelper.updateAppWidget(context, it)
                }
            }
        }
    }

    fun isWifiEnabled(): Boolean {
        return NetworkUtils.getWifiEnabled()
    }

}
