/*
 * Handles the time-widgets response the same way as the icon variant. The alarm is always
 * rescheduled and the cache is set from the parsed data. The timestamp and TimeWidgetsUpdater run
 * only for a non-null result. Failure stamps 0 and reschedules.
 */
package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.timing.operation.OperationType
import com.dalritro.pipi.wallpaper.timing.operation.bean.TimeWidgetsInfo
import org.json.JSONObject

internal class TimeWidgetsCallback :
    AbCallback.JsonCallback {
    override fun onSuccess(data: JSONObject?) {
        OperationScheduler.scheduleAlarm(OperationType.timeWidgets)
        OperationScheduler.timeWidgetsInfo = data?.let {
            GsonUtils.fromJson(
                it.optString(CipherStrings.decodeText("")),
                TimeWidgetsInfo::class.java
            )
        }
        data?.let {
            val result = GsonUtils.fromJson(
                it.optString(CipherStrings.decodeText("")),
                TimeWidgetsInfo::class.java
            )
            // With null data or a null parse the cache becomes null, so shouldFetch requests this
            // type again.
            result?.let { tws ->
                OperationScheduler.operationTimestamps[OperationType.timeWidgets] = System.currentTimeMillis()
                TimeWidgetsUpdater.update(tws)
            }
        }
    }

    override fun onFailure(data: JSONObject?) {
        OperationScheduler.operationTimestamps[OperationType.timeWidgets] = 0L
        OperationScheduler.scheduleAlarm(OperationType.timeWidgets)
    }
}
