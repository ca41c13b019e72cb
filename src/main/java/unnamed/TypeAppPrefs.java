/*
 * Keeps the latest count per key in a ConcurrentHashMap: a repeated key overwrites the earlier
 * count, and a null key throws.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Counts recorded under a key (a chain keeps the number of candidates it was given, by its stats key). */
public class TypeAppPrefs {

    private final Map<String, Integer> counts = new ConcurrentHashMap<>();

    public void recordCount(String key, int count) {
        counts.put(key, count);
    }
}
