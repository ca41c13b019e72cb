/*
 * Thin facade over CurrentTimeStore: the current time includes the server offset, and isRecent
 * compares calendar days.
 */
package unnamed;

/**
 * 配置与统计用的时间：当前时间以服务器为准，同一天内的同步算作最近。
 */
public final class ConfigStore {

    private ConfigStore() {
    }

    public static long getCurrentTime() {
        return CurrentTimeStore.currentTime();
    }

    public static boolean isRecent(long now, long lastTime) {
        return CurrentTimeStore.isSameDay(now, lastTime);
    }
}
