/*
 * Writes Android log lines tagged "FileDownloader." plus the simple name of the caller's class,
 * with the message built by MessageFormatter. Every public level method funnels into logInternal.
 * There, debugEnabled decides whether levels below WARN are printed.
 */
package unnamed;

import android.util.Log;

public class FileDownloadLogger {
    private final static String logTag = "FileDownloader.";
    /**
     * Public and mutable, so code can set it directly instead of going through init.
     */
    public static boolean debugEnabled;

    /** 下载日志的级别：低于 WARN 时调试日志也打出 */
    public static void init(int level) {
        // For example, init(Log.DEBUG), which is 3, turns debug output on, while init(Log.WARN),
        // which is 5, turns it off.
        debugEnabled = level < Log.WARN;
    }

    public static void idle(Object object, String format, Object... args) {
        log(Log.INFO, object, format, args);
    }

    private static void log(int priority, Object object, String msg, Object... args) {
        logInternal(priority, object, null, msg, args);
    }

    private static String getTag(Object object) {
        // Accepts either a Class or an instance. Passing null throws NullPointerException from
        // getClass.
        Class<?> clsType = object instanceof Class ? (Class<?>) object : object.getClass();
        return logTag + clsType.getSimpleName();
    }

    public static void error(Object object, String format, Object... args) {
        log(Log.ERROR, object, format, args);
    }

    public static void verbose(Object object, String format, Object... args) {
        log(Log.VERBOSE, object, format, args);
    }

    public static void warn(Object object, String format, Object... args) {
        log(Log.WARN, object, format, args);
    }

    private static void logInternal(int priority, Object object, Throwable throwable, String format, Object... args) {
        // INFO, which is 4, falls below WARN, so messages from idle are dropped unless
        // debugEnabled is set.
        if (priority < Log.WARN && !debugEnabled) {
            return;
        }
        Log.println(priority, getTag(object), MessageFormatter.format(format, args));
        if (throwable != null) {
            // The stack trace goes to standard error rather than through Log with the tag.
            throwable.printStackTrace();
        }
    }

    public static void errorWithThrowable(Object object, Throwable throwable, String format, Object... args) {
        logInternal(Log.ERROR, object, throwable, format, args);
    }

    public static void debug(Object object, String format, Object... args) {
        log(Log.DEBUG, object, format, args);
    }
}
