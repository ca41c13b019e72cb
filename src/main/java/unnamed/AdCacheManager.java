/*
 * A process-wide singleton map from placement id to the controller that holds a loaded ad.
 * loadFromCache moves the kept loader into the requesting controller and removes the entry, so
 * each cached ad is handed out at most once.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The controllers kept with a loaded ad, by the placement they were loaded for. */
public final class AdCacheManager {

    private static final AdCacheManager INSTANCE = new AdCacheManager();

    /**
     * A concurrent map, so placements can be looked up from any thread.
     */
    private final Map<String, AdLoadController2> cached = new ConcurrentHashMap<>();

    private AdCacheManager() {
    }

    public static AdCacheManager getInstance() {
        return INSTANCE;
    }

    public boolean contains(AdLoadController2 controller) {
        // containsValue scans every entry, so its cost grows with the number of placements kept.
        return cached.containsValue(controller);
    }

    /** Hands the ad kept for the placement to the controller; false when there is none ready. */
    public boolean loadFromCache(String placementId, AdLoadController2 controller) {
        AdLoadController2 kept = cached.get(placementId);
        // Refuses when no controller is kept for the placement, when a controller asks for its own
        // ad, or when the kept ad has not finished loading.
        if (kept == null || kept == controller || !kept.isAdLoaded()) {
            return false;
        }
        // The entry is removed before the loader is attached, so the same ad is not handed to a
        // second controller.
        cached.remove(placementId);
        controller.attachLoader(kept.resolveLoader());
        return true;
    }
}
