/*
 * Static utility that sums the sizes of every candidate set across the four registries from
 * AdFilters.
 */
package unnamed;

import java.util.SortedSet;

/** The number of ads waiting in the ad pools (all four registries), as the reports carry it. */
public final class CacheManager {

    private CacheManager() {
    }

    public static int getCacheValue() {
        return count(AdFilters.getConfig()) + count(AdFilters.getStore()) + count(AdFilters.getTracker())
                + count(AdFilters.getFactory());
    }

    private static int count(AdLoaderRegistry registry) {
        int total = 0;
        // A null registry counts as 0. For example, sets of 3 and 1 add up to 4.
        if (registry != null) {
            for (SortedSet<AdItem> set : registry.getAllCandidateSets()) {
                total += set.size();
            }
        }
        return total;
    }
}
