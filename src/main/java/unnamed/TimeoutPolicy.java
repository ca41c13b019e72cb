/*
 * Holds one process-wide timeout in a volatile field, so a value set on one thread is seen by
 * readers on other threads.
 */
package unnamed;

/** The request timeout the sign answer sets (milliseconds); the default request policy follows it. */
public final class TimeoutPolicy {

    private static volatile long timeoutMs;

    private TimeoutPolicy() {
    }

    public static void applyTimeout(long timeout) {
        // Zero or negative values are ignored and the last positive one is kept; before any is
        // set, getTimeout returns 0.
        if (timeout > 0) {
            timeoutMs = timeout;
        }
    }

    public static long getTimeout() {
        return timeoutMs;
    }
}
