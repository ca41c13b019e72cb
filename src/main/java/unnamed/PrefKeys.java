package unnamed;

/**
 * 存储Key
 **/
public interface PrefKeys {
    String DEFAULT_KEY = StringDecoder.decodeText("");
    String FALLBACK_KEY = StringDecoder.decodeText("");

    interface SettingKeys {
        String SETTING_KEY = StringDecoder.decodeText("");
    }

    interface CacheKeys {
        String KEY_SHOW_COUNT = StringDecoder.decodeText("");
        String KEY_REVENUE = StringDecoder.decodeText("");
        String KEY_ARPU = StringDecoder.decodeText("");
        String KEY_DATE = StringDecoder.decodeText("");
        String KEY_LOCK = StringDecoder.decodeText("");
        String KEY_STORAGE = StringDecoder.decodeText("");
        String KEY_COUNT = StringDecoder.decodeText("");
        String KEY_TOTAL = StringDecoder.decodeText("");
        String KEY_ECPM = StringDecoder.decodeText("");
        String KEY_FORMAT = StringDecoder.decodeText("");
        String KEY_LAST_DATE = StringDecoder.decodeText("");


        String KEY_USER = StringDecoder.decodeText("");
        String KEY_SESSION = StringDecoder.decodeText("");
        String KEY_TOKEN = StringDecoder.decodeText("");
        String KEY_CHANNEL = StringDecoder.decodeText("");
        String KEY_ORDER = StringDecoder.decodeText("");
        String KEY_REQUEST = StringDecoder.decodeText("");
        String KEY_RESPONSE = StringDecoder.decodeText("");
        String KEY_SLOT = StringDecoder.decodeText("");
        String KEY_PLACEMENT = StringDecoder.decodeText("");
        String KEY_SCENE = StringDecoder.decodeText("");
        String KEY_SOURCE = StringDecoder.decodeText("");
        String KEY_TIMESTAMP = StringDecoder.decodeText("");
        String KEY_VERSION = StringDecoder.decodeText("");
        String KEY_DEVICE = StringDecoder.decodeText("");
        String KEY_NETWORK = StringDecoder.decodeText("");
        String KEY_REGION = StringDecoder.decodeText("");
    }
}
