/*
 * Remembers each ad position type seen for the life of the process. The set is concurrent, so any
 * thread may record a type, and a repeated type is kept once.
 */
package unnamed;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** The kinds of ad position whose config the app has had. */
public final class AdPositionStore {

    private static final Set<Integer> TYPES = ConcurrentHashMap.newKeySet();

    private AdPositionStore() {
    }

    public static void record(int adPositionType) {
        TYPES.add(adPositionType);
    }
}
