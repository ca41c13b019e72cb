/*
 * Nothing is cached: each call loads the providers again, so find scans a fresh list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.ServiceLoader;

/** The SDK entries the app declares (java.util.ServiceLoader, META-INF/services/unnamed.SdkEntry), by platform name. */
public final class SdkEntryRegistry {

    private SdkEntryRegistry() {
    }

    public static List<SdkEntry> getAll() {
        List<SdkEntry> entries = new ArrayList<>();
        // Iterating the loader instantiates each declared provider; with none declared the list is
        // empty, never null.
        for (SdkEntry entry : ServiceLoader.load(SdkEntry.class)) {
            entries.add(entry);
        }
        return entries;
    }

    public static SdkEntry find(String platformName) {
        for (SdkEntry entry : getAll()) {
            // A null name matches nothing; among duplicates, the first in load order wins.
            if (platformName != null && platformName.equalsIgnoreCase(entry.getPlatformName())) {
                return entry;
            }
        }
        return null;
    }
}
