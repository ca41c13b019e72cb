/*
 * Records when the last full-screen request started and answers whether a new one would still fall
 * inside the load-timeout window.
 */
package unnamed

import android.os.SystemClock

/**
 * Full-screen ad requests: one is reported when it starts, and no other full-screen or interstitial ad is
 * requested until the framework's load timeout ([AdLoadController2.timeoutMillis]) has passed.
 */
object AdReporter2 {

    private var lastRequestAt = 0L

    @JvmStatic
    fun reportRequest() {
        lastRequestAt = SystemClock.elapsedRealtime()
    }

    @JvmStatic
    fun isLimitReached(): Boolean {
        // 0 means no request yet. Example: with a timeout of 8000 ms and a report at 10000, a
        // check at 15000 gives 5000 < 8000, so the limit holds; at 18000 it no longer does.
        return lastRequestAt != 0L &&
            SystemClock.elapsedRealtime() - lastRequestAt < AdLoadController2.timeoutMillis
    }
}
