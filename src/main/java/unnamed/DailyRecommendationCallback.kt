/*
 * Handles the daily-recommendation response, which is parsed into the same bean type as new
 * wallpapers. Success stamps the time, reschedules the alarm, caches the parsed info and sends its
 * wallpaper list, background URL and colour to SettingsStore, with missing strings as empty.
 * Failure stamps 0 and reschedules, so the next refreshAll requests the data again.
 */
package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.timing.operation.OperationType
import com.dalritro.pipi.wallpaper.timing.operation.bean.BrandNewWallpapersInfo
import org.json.JSONObject

internal class DailyRecommendationCallback :
    AbCallback.JsonCallback {
    override fun onSuccess(data: JSONObject?) {
        OperationScheduler.operationTimestamps[OperationType.dailyRecommendation] = System.currentTimeMillis()
        OperationScheduler.scheduleAlarm(OperationType.dailyRecommendation)
        OperationScheduler.dailyRecommendationInfo = data?.let {
            GsonUtils.fromJson(
                it.optString(CipherStrings.decodeText("")),
                BrandNewWallpapersInfo::class.java
            )
        }
        // The bean's wallpapers are copied into a new mutable list, so SettingsStore gets a list
        // separate from the cached info.
        val wps = mutableListOf<WallpaperItem>()
        wps.addAll(OperationScheduler.dailyRecommendationInfo!!.wps)
        SettingsStore.updateWallpapers(wps, OperationScheduler.dailyRecommendationInfo!!.bgUrl ?: "", OperationScheduler.dailyRecommendationInfo!!.bgColor ?: "")
    }

    override fun onFailure(data: JSONObject?) {
        OperationScheduler.operationTimestamps[OperationType.dailyRecommendation] = 0L
        OperationScheduler.scheduleAlarm(OperationType.dailyRecommendation)
    }
}
