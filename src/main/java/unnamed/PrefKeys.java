/*
 * Holds the string keys for stored preferences, each computed by CipherStrings.decodeText when its
 * interface is initialized. Keys are split into a top-level pair, a settings group and a cache
 * group. Java makes every field here implicitly public, static and final. Each nested interface is
 * initialized on its own, so reading a cache key does not run the settings or top-level
 * initializers.
 */
package unnamed;

/**
 * 存储Key
 **/
public interface PrefKeys {
    /**
     * Both top-level keys come from the same call with the same argument, so whether they differ
     * depends entirely on CipherStrings.
     */
    String DEFAULT_KEY = CipherStrings.decodeText("");
    String FALLBACK_KEY = CipherStrings.decodeText("");

    /**
     * Settings group with a single key; its decode runs only when SettingKeys itself is first
     * accessed.
     */
    interface SettingKeys {
        String SETTING_KEY = CipherStrings.decodeText("");
    }

    /**
     * Cache group whose constants are named for ad display counts, revenue, ARPU, eCPM, dates and
     * storage. A second block after the gap is named for request and device context. Each one is
     * decoded independently, so adding a key only adds another decode call at class
     * initialization.
     */
    interface CacheKeys {
        String KEY_SHOW_COUNT = CipherStrings.decodeText("");
        String KEY_REVENUE = CipherStrings.decodeText("");
        String KEY_ARPU = CipherStrings.decodeText("");
        String KEY_DATE = CipherStrings.decodeText("");
        String KEY_LOCK = CipherStrings.decodeText("");
        String KEY_STORAGE = CipherStrings.decodeText("");
        String KEY_COUNT = CipherStrings.decodeText("");
        String KEY_TOTAL = CipherStrings.decodeText("");
        String KEY_ECPM = CipherStrings.decodeText("");
        String KEY_FORMAT = CipherStrings.decodeText("");
        String KEY_LAST_DATE = CipherStrings.decodeText("");


        String KEY_USER = CipherStrings.decodeText("");
        String KEY_SESSION = CipherStrings.decodeText("");
        String KEY_TOKEN = CipherStrings.decodeText("");
        String KEY_CHANNEL = CipherStrings.decodeText("");
        String KEY_ORDER = CipherStrings.decodeText("");
        String KEY_REQUEST = CipherStrings.decodeText("");
        String KEY_RESPONSE = CipherStrings.decodeText("");
        String KEY_SLOT = CipherStrings.decodeText("");
        String KEY_PLACEMENT = CipherStrings.decodeText("");
        String KEY_SCENE = CipherStrings.decodeText("");
        String KEY_SOURCE = CipherStrings.decodeText("");
        String KEY_TIMESTAMP = CipherStrings.decodeText("");
        String KEY_VERSION = CipherStrings.decodeText("");
        String KEY_DEVICE = CipherStrings.decodeText("");
        String KEY_NETWORK = CipherStrings.decodeText("");
        String KEY_REGION = CipherStrings.decodeText("");
    }
}
