/*
 * Handles the icon time-widgets response. Success always reschedules the alarm and caches whatever
 * the data parses to. Only a non-null result stamps the time and goes to IconTimeWidgetsUpdater.
 * Failure stamps 0 and reschedules, which forces a fetch on the next refreshAll.
 */
package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.timing.operation.OperationType
import com.dalritro.pipi.wallpaper.timing.operation.bean.TimeWidgetsInfo
import org.json.JSONObject

internal class IconTimeWidgetsCallback :
    AbCallback.JsonCallback {
    override fun onSuccess(data: JSONObject?) {
        OperationScheduler.scheduleAlarm(OperationType.iconTimeWidgets)

        OperationScheduler.iconTimeWidgetsInfo = data?.let {
            GsonUtils.fromJson(
                it.optString(CipherStrings.decodeText("")),
                TimeWidgetsInfo::class.java
            )
        }
        // The string is parsed again here. The timestamp is written only when this parse returns
        // an object, so with null data the previous timestamp stays as it was.
        data?.let {
            val result = GsonUtils.fromJson(
                it.optString(CipherStrings.decodeText("")),
                TimeWidgetsInfo::class.java
            )
            result?.let { tws ->
                OperationScheduler.operationTimestamps[OperationType.iconTimeWidgets] = System.currentTimeMillis()
                IconTimeWidgetsUpdater.update(tws)
            }
        }
    }

    override fun onFailure(data: JSONObject?) {
        OperationScheduler.operationTimestamps[OperationType.iconTimeWidgets] = 0L
        OperationScheduler.scheduleAlarm(OperationType.iconTimeWidgets)
    }
}
