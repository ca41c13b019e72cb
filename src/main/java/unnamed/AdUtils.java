/*
 * Static helpers shared across the ad code: checks on a loader that tolerate null, one id per run
 * of the process, and a counter for numbering loads.
 */
package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/** Small helpers of the ad framework: a loader's state, the run's track id and a load sequence. */
public final class AdUtils {

    /** One id for this run of the app, that the reports carry. */
    private static final String TRACK_ID = UUID.randomUUID().toString();

    /**
     * Starts at 0, so the first nextSequence call gives 1. incrementAndGet keeps the numbers
     * distinct across threads until the count passes Integer.MAX_VALUE and wraps to negative
     * values.
     */
    private static final AtomicInteger SEQUENCE = new AtomicInteger();

    private AdUtils() {
    }

    /** Whether the loader's ad can still be shown: there is one and it has not expired. */
    public static boolean isStillValid(AdLoader loader) {
        // A null loader counts as not valid instead of causing an exception.
        return loader != null && !loader.isExpired();
    }

    /** Whether the loader's ad came from a cache pool. */
    public static boolean isCached(AdLoader loader) {
        return loader != null && loader.isFromCache();
    }

    public static String getTrackId() {
        return TRACK_ID;
    }

    /**
     * Returns the same value as getTrackId.
     */
    public static String getSessionKey() {
        return TRACK_ID;
    }

    /** The next number of the loads' sequence. */
    public static int nextSequence() {
        return SEQUENCE.incrementAndGet();
    }
}
