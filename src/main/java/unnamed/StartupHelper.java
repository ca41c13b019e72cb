/*
 * Both ends use elapsedRealtime, so wall-clock changes do not skew the figure.
 */
package unnamed;

import android.os.SystemClock;

/**
 * SDK 启动完成：打出自 StartupManager.startMonitor 起的耗时。
 */
public class StartupHelper {
    private static final String TAG = "StartupHelper";

    private StartupHelper() {
    }

    public static void startupFinished() {
        long startedAt = StartupManager.getInstance().getStartedAt();
        // 0 means startMonitor never ran, so nothing is logged; a start at 1500 and a current 2300
        // log 800ms.
        if (startedAt > 0) {
            AdLogger.log(TAG, "startup " + (SystemClock.elapsedRealtime() - startedAt) + "ms");
        }
    }
}
