/*
 * One process-wide registry maps each position's vAdPosId to its running preloader. A controller
 * asks tryPreload before sending its own request, and a finished preloader is taken out with
 * unregister.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The preloaders (AdLoadController2) waiting for a position's request, by the position's vAdPosId. */
public final class AdPreloadScheduler {

    private static final AdPreloadScheduler INSTANCE = new AdPreloadScheduler();

    private final Map<String, AdLoadController2> preloaders = new ConcurrentHashMap<>();

    private AdPreloadScheduler() {
    }

    public static AdPreloadScheduler getInstance() {
        return INSTANCE;
    }

    public void unregister(AdLoadController2 preloader) {
        // Removes by value because the caller holds the preloader but not its id; one entry mapped
        // to it is removed.
        preloaders.values().remove(preloader);
    }

    /** Whether a preloader of the position is running, so the controller's own request waits for it. */
    public boolean tryPreload(String vAdPosId, AdLoadController2 controller) {
        // The null check comes first because ConcurrentHashMap throws on a null key.
        return vAdPosId != null && preloaders.containsKey(vAdPosId);
    }
}
