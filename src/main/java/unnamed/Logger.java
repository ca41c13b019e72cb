/*
 * A facade of aliases over AdLogger.log. Each method only fixes a priority, and the three enabled
 * checks all return AdLogger.isDebug().
 */
package unnamed;

import android.util.Log;

/**
 * 统计与竞价层的日志工具：写入 android.util.Log，开关跟随 AdLogger 的调试开关，警告和错误总是输出。
 */
public final class Logger {

    private Logger() {
    }

    public static boolean isEnabled() {
        return AdLogger.isDebug();
    }

    public static boolean isDebugEnabled() {
        return AdLogger.isDebug();
    }

    public static boolean isLoggable() {
        return AdLogger.isDebug();
    }

    /**
     * The plain log, print and info methods all write at INFO.
     */
    public static void log(String tag, String msg) {
        AdLogger.log(tag, msg, Log.INFO);
    }

    /** priority 为 Log 的优先级 */
    public static void log(String tag, String msg, int priority) {
        // logWithLevel below is the same call.
        AdLogger.log(tag, msg, priority);
    }

    public static void logWithLevel(String tag, String msg, int priority) {
        AdLogger.log(tag, msg, priority);
    }

    public static void print(String tag, String msg) {
        AdLogger.log(tag, msg, Log.INFO);
    }

    /**
     * debug and logDebug make the same DEBUG call.
     */
    public static void debug(String tag, String msg) {
        AdLogger.log(tag, msg, Log.DEBUG);
    }

    public static void logDebug(String tag, String msg) {
        AdLogger.log(tag, msg, Log.DEBUG);
    }

    public static void logVerbose(String tag, String msg) {
        AdLogger.log(tag, msg, Log.VERBOSE);
    }

    public static void info(String tag, String msg) {
        AdLogger.log(tag, msg, Log.INFO);
    }

    public static void warn(String tag, String msg) {
        AdLogger.log(tag, msg, Log.WARN);
    }

    public static void error(String tag, String msg) {
        AdLogger.log(tag, msg, Log.ERROR);
    }

    /** where 为出错的位置 */
    public static void error(String tag, Throwable e, String where) {
        // The stack trace is prefixed with the location: where "load" gives "load: " followed by
        // the trace.
        AdLogger.log(tag, where + ": " + Log.getStackTraceString(e), Log.ERROR);
    }

    public static void logError(String tag, Throwable e) {
        // Same as the three-argument error, but without a location prefix.
        AdLogger.log(tag, Log.getStackTraceString(e), Log.ERROR);
    }

    public static void logError(String tag, Throwable e, String where) {
        // Delegates, so its text format always matches error(tag, e, where).
        error(tag, e, where);
    }
}
