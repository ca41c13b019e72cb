/*
 * Handles the response to the new-wallpapers request that OperationScheduler sends. Success and
 * failure both reschedule this type's alarm. Success stamps the current time, caches the parsed
 * info and passes its wallpapers and background to SettingsStore. Failure stamps 0, so the next
 * refreshAll requests the data again.
 */
package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.timing.operation.OperationType
import com.dalritro.pipi.wallpaper.timing.operation.bean.BrandNewWallpapersInfo
import org.json.JSONObject

internal class BrandNewWallpapersCallback : AbCallback.JsonCallback {
    override fun onSuccess(data: JSONObject?) {
        OperationScheduler.operationTimestamps[OperationType.brandNewWallpapers] = System.currentTimeMillis()
        OperationScheduler.scheduleAlarm(OperationType.brandNewWallpapers)
        // Null data leaves the cached info null, and shouldFetch then treats this type as needing
        // a fetch.
        OperationScheduler.brandNewWallpapersInfo = data?.let {
            GsonUtils.fromJson(
                it.optString(CipherStrings.decodeText("")),
                BrandNewWallpapersInfo::class.java
            )
        }
        OperationScheduler.brandNewWallpapersInfo?.let { wss ->
            val wps = mutableListOf<WallpaperItem>()
            wps.addAll(wss.wps)
            Tag.logWithTag(CipherStrings.decodeText(""))
            // A missing background URL or colour is passed on as an empty string.
            SettingsStore.updateWallpapers(
                wps,
                wss.bgUrl ?: "",
                wss.bgColor ?: ""
            )
        }
    }

    override fun onFailure(data: JSONObject?) {
        OperationScheduler.operationTimestamps[OperationType.brandNewWallpapers] = 0L
        OperationScheduler.scheduleAlarm(OperationType.brandNewWallpapers)
        Tag.logWithTag(CipherStrings.decodeText(""))
    }
}
