/*
 * One shared instance; every startMonitor call resets the mark, so the latest call before
 * startupFinished sets the figure.
 */
package unnamed;

import android.app.Application;
import android.os.SystemClock;

/**
 * 记录 SDK 启动开始的时刻，StartupHelper.startupFinished 据此算出启动耗时。
 */
public class StartupManager {
    private static final StartupManager INSTANCE = new StartupManager();

    private long startedAt;

    public static StartupManager getInstance() {
        return INSTANCE;
    }

    public void startMonitor(Application application) {
        startedAt = SystemClock.elapsedRealtime();
    }

    /**
     * Package-private, so same-package code such as StartupHelper reads it.
     */
    long getStartedAt() {
        return startedAt;
    }
}
