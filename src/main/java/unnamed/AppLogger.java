/*
 * Holds one static, mutable flag, false until something sets it.
 */
package unnamed;

/**
 * SDK 日志开关：调试配置下为 true。
 */
public class AppLogger {
    public static boolean debugEnabled;
}
