/*
 * Attaches a backup loader to a primary ad loader, but only when the primary reports it is ready.
 * The single-backup form calls setFallback and the three-argument form calls setNext. Each call
 * logs first and returns quietly when the primary is null. A primary that is not ready is logged
 * at level 2 and left unchanged.
 */
package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

public class AdLoaderHelper {

    private static final String logTag = CipherStrings.decodeText("");
    private static final String eventName = CipherStrings.decodeText("");

    public static void loadWithFallback(AdLoader primary, AdLoader fallback) {
        AdLogger.logWithLevel(logTag, CipherStrings.decodeText(""), 2);

        if (primary == null) {
            return;
        } else {
            // A missing fallback makes the primary its own fallback, so setFallback never receives
            // null from this method.
            if (fallback == null) {
                fallback = primary;
            }
            if (primary.isReady()) {
                primary.setFallback(fallback);
                AdLogger.logInfo(logTag, CipherStrings.decodeText(""));
            } else {
                AdLogger.logWithLevel(logTag, CipherStrings.decodeText(""), 2);
            }
        }
    }

    public static void loadWithFallbacks(AdLoader primary, AdLoader secondary, AdLoader tertiary) {
        String tag = logTag;
        AdLogger.logWithLevel(tag, CipherStrings.decodeText(""), 2);
        if (primary == null) {
            AdLogger.logInfo(tag, CipherStrings.decodeText(""));
        } else {
            // The tertiary loader wins when present: (A, B, C) chains A to C, and (A, B, null)
            // chains A to B.
            if (tertiary != null) {
                secondary = tertiary;
            }

            // Only a ready primary is linked; the log lines record its platform name, position id
            // and scene id either way.
            if (primary.isReady()) {
                primary.setNext(secondary);
                AdLogger.logInfo(tag, CipherStrings.decodeText("") + primary.getPlatform().getName() + CipherStrings.decodeText("") + primary.getPositionId() + CipherStrings.decodeText("") + primary.getSceneId() + CipherStrings.decodeText(""));
            } else {
                AdLogger.logWithLevel(tag, CipherStrings.decodeText("") + primary.getPlatform().getName() + CipherStrings.decodeText("") + primary.getPositionId() + CipherStrings.decodeText("") + primary.getSceneId() + CipherStrings.decodeText(""), 2);
            }
        }
    }
}
