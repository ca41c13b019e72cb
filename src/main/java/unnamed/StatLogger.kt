/*
 * Each logEvent yields at most one log line, since flush resets the start to 0.
 */
package unnamed

import android.os.SystemClock
import android.util.Log

/**
 * 记录一次请求的耗时：logEvent() 开始计时，flush() 输出距开始的毫秒数。
 */
object StatLogger {
    private const val TAG = "StatLogger"
    private var startTime = 0L

    fun logEvent() {
        startTime = SystemClock.elapsedRealtime()
    }

    fun flush() {
        // 0 means not timing, so a flush before logEvent logs nothing.
        if (startTime == 0L) return
        AdLogger.log(TAG, "cost " + (SystemClock.elapsedRealtime() - startTime) + "ms", Log.DEBUG)
        startTime = 0L
    }
}
