package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

public class AdLoaderHelper {

    private static final String logTag = StringDecoder.decode("");
    private static final String eventName = StringDecoder.decode("");

    public static void loadWithFallback(AdLoader primary, AdLoader fallback) {
        AdLogger.logWithLevel(logTag, StringDecoder.decode(""), 2);

        if (primary == null) {
            return;
        } else {
            if (fallback == null) {
                fallback = primary;
            }
            if (primary.isReady()) {
                primary.setFallback(fallback);
                AdLogger.logInfo(logTag, StringDecoder.decode(""));
            } else {
                AdLogger.logWithLevel(logTag, StringDecoder.decode(""), 2);
            }
        }
    }

    public static void loadWithFallbacks(AdLoader primary, AdLoader secondary, AdLoader tertiary) {
        String tag = logTag;
        AdLogger.logWithLevel(tag, StringDecoder.decode(""), 2);
        if (primary == null) {
            AdLogger.logInfo(tag, StringDecoder.decode(""));
        } else {
            if (tertiary != null) {
                secondary = tertiary;
            }

            if (primary.isReady()) {
                primary.setNext(secondary);
                AdLogger.logInfo(tag, StringDecoder.decode("") + primary.getPlatform().getName() + StringDecoder.decode("") + primary.getPosId() + StringDecoder.decode("") + primary.getSceneId() + StringDecoder.decode(""));
            } else {
                AdLogger.logWithLevel(tag, StringDecoder.decode("") + primary.getPlatform().getName() + StringDecoder.decode("") + primary.getPosId() + StringDecoder.decode("") + primary.getSceneId() + StringDecoder.decode(""), 2);
            }
        }
    }
}
