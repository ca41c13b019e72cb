/*
 * Coordinates repeated fetching of four kinds of operation data. refreshAll checks each type with
 * shouldFetch and starts a request. The request's callback writes the cached info and
 * operationTimestamps back here and calls scheduleAlarm, which sets a wake-up alarm that
 * broadcasts the type id to NotificationWidgetsBroadcast. A type is fetched again when its cache
 * is empty or when its timestamp is 0, which the failure callbacks write.
 */
package unnamed

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import com.dalritro.pipi.wallpaper.timing.operation.NotificationWidgetsBroadcast
import com.dalritro.pipi.wallpaper.timing.operation.OperationType
import com.dalritro.pipi.wallpaper.timing.operation.bean.BrandNewWallpapersInfo
import com.dalritro.pipi.wallpaper.timing.operation.bean.TimeWidgetsInfo
import org.json.JSONObject

object OperationScheduler {
    // Data cache
    var brandNewWallpapersInfo: BrandNewWallpapersInfo? = null
    var timeWidgetsInfo: TimeWidgetsInfo? = null
    var iconTimeWidgetsInfo: TimeWidgetsInfo? = null
    var dailyRecommendationInfo: BrandNewWallpapersInfo? = null

    /**
     * Epoch milliseconds of each type's last successful response, or 0 after a failure. A type
     * with cached info and no entry here counts as up to date.
     */
    val operationTimestamps = mutableMapOf<OperationType, Long>()

    /**
     * 执行刷新
     */
    fun refreshAll() {
        if (shouldFetch(OperationType.brandNewWallpapers)) {
            fetchBrandNewWallpapers()
        }
        if (shouldFetch(OperationType.timeWidgets)) {
            fetchTimeWidgets()
        }
        if (shouldFetch(OperationType.iconTimeWidgets)) {
            fetchIconTimeWidgets()
        }
        if (shouldFetch(OperationType.dailyRecommendation)) {
            fetchDailyRecommendation()
        }
    }

    /**
     * 设置闹钟
     */
    fun scheduleAlarm(type: OperationType) {
        // For example, an interval of 3,600,000 ms sets the alarm one hour after this call.
        val triggerTime = System.currentTimeMillis() + type.interval
        val alarmManager = AppConfig3.getApplication().getSystemService(CipherStrings.decodeText("")) as AlarmManager
        val pending = createPendingIntent(type)

        // createPendingIntent builds an equal intent for the same type, so cancelling first clears
        // any pending alarm for it and leaves one alarm per type.
        alarmManager.cancel(pending)

        // API 23 and above uses setExactAndAllowWhileIdle so the alarm can fire while the device
        // is idle. Below 19 plain set is used, and 19 to 22 use setExact.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerTime, pending)
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTime, pending)
        } else {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerTime, pending)
        }
    }

    private fun createPendingIntent(type: OperationType): PendingIntent {
        val intent = Intent()
        intent.action = AppConfig3.getApplication().packageName + CipherStrings.decodeText("")
        intent.putExtra(CipherStrings.decodeText(""), type.id)
        intent.setClass(AppConfig3.getContext(), NotificationWidgetsBroadcast::class.java)
        // Each type's requestCode keeps its PendingIntent distinct, and FLAG_UPDATE_CURRENT
        // replaces the extras of an existing one.
        return PendingIntent.getBroadcast(
            AppConfig3.getContext(),
            type.requestCode,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    private fun shouldFetch(type: OperationType): Boolean {
        if (ConsentGate.isBlocked()) return false

        val lastTime = operationTimestamps[type]

        return when (type) {
            // Fetch when nothing is cached or the last attempt failed (timestamp 0). Cached info
            // with a null timestamp means no fetch.
            OperationType.brandNewWallpapers -> brandNewWallpapersInfo == null || (lastTime != null && lastTime == 0L)
            OperationType.timeWidgets -> timeWidgetsInfo == null || (lastTime != null && lastTime == 0L)
            OperationType.dailyRecommendation -> dailyRecommendationInfo == null || (lastTime != null && lastTime == 0L)
            OperationType.iconTimeWidgets -> iconTimeWidgetsInfo == null || (lastTime != null && lastTime == 0L)
            else -> true
        }
    }

    fun fetchTimeWidgets() {
        // Both widget types go through requestWidgets, and this integer is the only difference
        // between them: 1 here, 2 for icon widgets.
        val params = JSONObject().apply { put(CipherStrings.decodeText(""), 1) }
        PageActionSender().requestWidgets(params, TimeWidgetsCallback())
    }

    fun fetchDailyRecommendation() {
        PageActionSender().requestRecommendation(DailyRecommendationCallback())
    }

    fun fetchBrandNewWallpapers() {
        val params = JSONObject().apply { put(CipherStrings.decodeText(""), 0) }
        PageActionSender().requestWallpapers(params, BrandNewWallpapersCallback())
    }

    fun fetchIconTimeWidgets() {
        val params = JSONObject().apply { put(CipherStrings.decodeText(""), 2) }
        PageActionSender().requestWidgets(params, IconTimeWidgetsCallback())
    }
}
