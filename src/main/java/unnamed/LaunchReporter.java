/*
 * Logs the package name and a boot-relative timestamp each time init is called.
 */
package unnamed;

import android.app.Application;
import android.os.SystemClock;

/**
 * 启动记录：SDK 启动时记下启动的时刻（开机以来的毫秒数），写进日志。
 */
public final class LaunchReporter {

    private LaunchReporter() {
    }

    public static void init(Application application) {
        // elapsedRealtime includes deep sleep and ignores wall-clock changes.
        AdLogger.logInfo("LaunchReporter", application.getPackageName() + " started at " + SystemClock.elapsedRealtime());
    }
}
