/*
 * Keeps the difference between the server clock and the device clock; currentTime adds it to the
 * device time, so before any setTimeStamp it returns plain device time.
 */
package unnamed;

import java.util.Calendar;

/**
 * 以服务器时间为准的当前时间：登录 / 刷新用户信息时记下服务器时间与本机时间的差。
 */
public final class CurrentTimeStore {
    private static volatile long offset;

    private CurrentTimeStore() {
    }

    public static void setTimeStamp(long serverTime) {
        // A zero or negative serverTime is ignored, and the old offset is kept.
        if (serverTime > 0) {
            // Example: a server time of 1000500 while the device reads 1000000 gives an offset of
            // 500, so later reads run 500 ms ahead of the device clock.
            offset = serverTime - System.currentTimeMillis();
        }
    }

    public static long currentTime() {
        return System.currentTimeMillis() + offset;
    }

    public static long getTime() {
        return currentTime();
    }

    /**
     * Compares year and day of year in the device's default time zone.
     */
    public static boolean isSameDay(long time1, long time2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(time1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(time2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    /** 缓存按天更新 */
    public static boolean isSamePeriod(long time1, long time2) {
        return isSameDay(time1, time2);
    }
}
