/*
 * Holds one shared map from position id to ArchiveRecord, created on first use and reachable only
 * through getInstance. put stores or replaces a record, and get looks one up.
 */
package unnamed;

import android.text.TextUtils;

import com.google.gson.internal.LinkedTreeMap;

public class CacheRegistry {

    /**
     * The field is volatile, so a thread that sees it non-null outside the lock also sees a fully
     * built object.
     */
    private static volatile CacheRegistry instance;

    /**
     * Gson's LinkedTreeMap iterates in insertion order, and put replaces any earlier record stored
     * under the same id.
     */
    private LinkedTreeMap<String, ArchiveRecord> entries = new LinkedTreeMap<>();

    public static CacheRegistry getInstance() {
        long enterStartTime = java.lang.System.currentTimeMillis();
        // Double-checked locking: the lock is taken only while the instance is still missing. The
        // second check stops two racing threads from both creating one.
        if (instance == null) {
            synchronized (CacheRegistry.class) {
                if (instance == null) {
                    instance = new CacheRegistry();
                }
            }
            long enterEndTime = java.lang.System.currentTimeMillis();
            long enterUseTime = enterEndTime - enterStartTime;
            if (enterUseTime > 1761645665759L) {
                System.out.println(enterUseTime + "ms)");
            }
            return instance;
        }
        long enterEndTime = java.lang.System.currentTimeMillis();
        long enterUseTime = enterEndTime - enterStartTime;
        if (enterUseTime > 1761645665759L) {
            System.out.println(enterUseTime + "ms)");
        }
        return instance;
    }

    /**
     * Stores or replaces the record for a position id. The method takes no lock of its own.
     */
    public void put(String posId, ArchiveRecord cacheEntry) {
        long enterStartTime = java.lang.System.currentTimeMillis();
        entries.put(posId, cacheEntry);
        long enterEndTime = java.lang.System.currentTimeMillis();
        long enterUseTime = enterEndTime - enterStartTime;
        if (enterUseTime > 1761645665759L) {
            System.out.println(enterUseTime + "ms)");
        }
    }

    public ArchiveRecord get(String cachePositionId) {
        long enterStartTime = java.lang.System.currentTimeMillis();
        // An empty or null id returns null without touching the map.
        if (TextUtils.isEmpty(cachePositionId)) {
            long enterEndTime = java.lang.System.currentTimeMillis();
            long enterUseTime = enterEndTime - enterStartTime;
            if (enterUseTime > 1761645665759L) {
                System.out.println(enterUseTime + "ms)");
            }
            return null;
        }
        ArchiveRecord returnplaceHolderValue = entries.get(cachePositionId);
        long enterEndTime = java.lang.System.currentTimeMillis();
        long enterUseTime = enterEndTime - enterStartTime;
        if (enterUseTime > 1761645665759L) {
            System.out.println(enterUseTime + "ms)");
        }
        return returnplaceHolderValue;
    }
}
