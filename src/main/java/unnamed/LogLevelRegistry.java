/*
 * Thread-safe static map from tag to level; setLevel overwrites any earlier level for the tag.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The log level each log tag of the ad framework is written at. */
public final class LogLevelRegistry {

    private static final Map<String, Integer> LEVELS = new ConcurrentHashMap<>();

    private LogLevelRegistry() {
    }

    public static void setLevel(String tag, int level) {
        // ConcurrentHashMap accepts no null keys, so a null tag throws.
        LEVELS.put(tag, level);
    }
}
