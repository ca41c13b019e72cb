/*
 * Process-wide singleton that answers whether a position may load, based on a blocked set.
 */
package unnamed;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/** Which positions may load: all but the ones the config blocks. */
public final class LoadPolicy {

    private static final LoadPolicy INSTANCE = new LoadPolicy();

    /**
     * A copy-on-write set, so lookups need no lock while other threads change it.
     */
    private final Set<String> blocked = new CopyOnWriteArraySet<>();

    private LoadPolicy() {
    }

    public static LoadPolicy getInstance() {
        return INSTANCE;
    }

    public boolean isLoadAllowed(String positionId) {
        // A null positionId is always allowed.
        return positionId == null || !blocked.contains(positionId);
    }
}
