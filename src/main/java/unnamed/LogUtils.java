/*
 * Writes at DEBUG priority through AdLogger.log, so AdLogger's switch applies.
 */
package unnamed;

import android.util.Log;

/**
 * 广告任务的调试日志，开关跟随 AdLogger。
 */
public final class LogUtils {

    private LogUtils() {
    }

    public static void log(String tag, String msg) {
        AdLogger.log(tag, msg, Log.DEBUG);
    }
}
