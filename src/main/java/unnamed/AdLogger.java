/*
 * Wraps android.util.Log for the ad and network layers. Every public method, however it is named,
 * ends in log(tag, msg, priority). That method drops messages below WARN unless debug is on. It
 * also falls back to a default tag and maps an invalid priority to INFO. Many methods are aliases,
 * so the level a call logs at depends on the method's body, not its name.
 */
package unnamed;

import android.util.Log;

/**
 * 广告与网络层的日志工具：写入 android.util.Log，调试开关关闭时只输出警告和错误。
 * 三参数形式的 int 为 Log 的优先级（Log.VERBOSE ... Log.ERROR）。
 */
public final class AdLogger {
    /**
     * Used whenever the tag is null or empty.
     */
    private static final String DEFAULT_TAG = "AdLogger";
    /**
     * Volatile, so a change from setDebug is seen by logging calls on other threads.
     */
    private static volatile boolean debug;

    private AdLogger() {
    }

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }

    /**
     * This and the three getters below all return the same flag.
     */
    public static boolean isDebug() {
        return debug;
    }

    public static boolean isDebugEnabled() {
        return debug;
    }

    public static boolean isDebugMode() {
        return debug;
    }

    public static boolean isEnabled() {
        return debug;
    }

    /** 按优先级输出；VERBOSE/DEBUG/INFO 只在调试开关打开时输出 */
    public static void log(String tag, String msg, int priority) {
        // VERBOSE, DEBUG and INFO (2 to 4) are dropped while debug is off. Any value below WARN is
        // dropped too, for example 0. A value of 5 or more always passes.
        if (priority < Log.WARN && !debug) {
            return;
        }
        // A value outside VERBOSE to ASSERT is printed at INFO. For example, priority 9 with debug
        // off passes the check above, since it is not below 5, and is then logged at INFO. A null
        // message prints as "null".
        Log.println(priority < Log.VERBOSE || priority > Log.ASSERT ? Log.INFO : priority,
                tag == null || tag.isEmpty() ? DEFAULT_TAG : tag, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        // Logs at INFO, so nothing appears while debug is off.
        log(tag, msg, Log.INFO);
    }

    /** 记录一次广告展示前的调用（调试日志） */
    public static void record() {
        // Logs at DEBUG, so it shows only while debug is on.
        log(DEFAULT_TAG, "record", Log.DEBUG);
    }

    public static void verbose(String tag, String msg) {
        log(tag, msg, Log.VERBOSE);
    }

    public static void debug(String tag, String msg) {
        log(tag, msg, Log.DEBUG);
    }

    public static void info(String tag, String msg) {
        log(tag, msg, Log.INFO);
    }

    public static void info(String tag, String msg, int priority) {
        log(tag, msg, priority);
    }

    public static void warn(String tag, String msg) {
        log(tag, msg, Log.WARN);
    }

    /**
     * The priority argument wins over the method's name. For example, warn(tag, msg, Log.DEBUG) is
     * dropped while debug is off.
     */
    public static void warn(String tag, String msg, int priority) {
        log(tag, msg, priority);
    }

    public static void error(String tag, String msg) {
        log(tag, msg, Log.ERROR);
    }

    public static void error(String tag, Throwable e) {
        // Logs the full stack trace at ERROR, which passes whatever the debug flag says.
        log(tag, Log.getStackTraceString(e), Log.ERROR);
    }

    public static void v(String tag, String msg) {
        verbose(tag, msg);
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static void w(String tag, String msg) {
        warn(tag, msg);
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    public static void logD(String tag, String msg) {
        debug(tag, msg);
    }

    public static void logI(String tag, String msg) {
        info(tag, msg);
    }

    public static void logW(String tag, String msg) {
        warn(tag, msg);
    }

    public static void logE(String tag, String msg) {
        error(tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        debug(tag, msg);
    }

    public static void logDebug(String tag, String msg, int priority) {
        log(tag, msg, priority);
    }

    public static void logInfo(String tag, String msg) {
        info(tag, msg);
    }

    public static void logInfo(String tag, String msg, int priority) {
        log(tag, msg, priority);
    }

    public static void logWarn(String tag, String msg) {
        warn(tag, msg);
    }

    public static void logWarning(String tag, String msg) {
        warn(tag, msg);
    }

    public static void logError(String tag, String msg) {
        error(tag, msg);
    }

    public static void logError(String tag, String msg, int priority) {
        log(tag, msg, priority);
    }

    public static void logVerbose(String tag, String msg, Object extra) {
        // The extra value is joined to the message with a space. A null extra prints as "null".
        verbose(tag, msg + " " + extra);
    }

    public static void logWithData(String tag, String msg, Object data) {
        debug(tag, msg + " " + data);
    }

    public static void logWithCode(String tag, String msg, int code) {
        // Logs at ERROR, so it is printed even with debug off, with the code appended as "
        // code=N".
        error(tag, msg + " code=" + code);
    }

    public static void logWithLevel(String tag, String msg, int priority) {
        log(tag, msg, priority);
    }

    public static void logLevel(String tag, String msg, int priority) {
        log(tag, msg, priority);
    }

    public static void logAt(String tag, String msg, int priority) {
        log(tag, msg, priority);
    }

    public static void logMessage(String tag, String msg, int priority) {
        log(tag, msg, priority);
    }

    public static void trace(String tag, String msg, int priority) {
        log(tag, msg, priority);
    }

    public static void traceWithLevel(String tag, String msg, int priority) {
        log(tag, msg, priority);
    }

    public static void printInfo(String tag, String msg, int priority) {
        log(tag, msg, priority);
    }

    public static void printDebug(String tag, String msg, int priority) {
        log(tag, msg, priority);
    }

    /** 带调用深度的日志：深度只用于缩进 */
    public static void infoDepth(String tag, String msg, int depth) {
        // Each depth level adds two spaces, so depth 2 indents by four. A depth of zero or less
        // adds nothing.
        info(tag, indent(depth) + msg);
    }

    public static void warnDepth(String tag, String msg, int depth) {
        warn(tag, indent(depth) + msg);
    }

    /** 只在给定的调试条件成立时输出 */
    public static void infoIf(String tag, String msg, boolean condition) {
        // The condition is checked in addition to the debug flag, because info still needs debug
        // on.
        if (condition) {
            info(tag, msg);
        }
    }

    public static void logPath(String tag, String msg) {
        debug(tag, msg);
    }

    // 广告生命周期日志：tag 为广告位 / 统计记录标识
    public static void logEvent(String tag, String msg) {
        // The lifecycle methods here log at INFO and show only in debug. logFailure logs at WARN
        // and always shows.
        info(tag, msg);
    }

    public static void logLoad(String tag, String msg) {
        info(tag, msg);
    }

    public static void logLoader(String tag, String msg) {
        info(tag, msg);
    }

    public static void logShow(String tag, String msg) {
        info(tag, msg);
    }

    public static void logShowEvent(String tag, String msg) {
        info(tag, msg);
    }

    public static void logRender(String tag, String msg) {
        info(tag, msg);
    }

    public static void logBid(String tag, String msg) {
        info(tag, msg);
    }

    public static void logBidding(String tag, String msg) {
        info(tag, msg);
    }

    public static void logFailure(String tag, String msg) {
        warn(tag, msg);
    }

    private static String indent(int depth) {
        // Builds the indent with one two-space step per level.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < depth; i++) {
            sb.append("  ");
        }
        return sb.toString();
    }
}
