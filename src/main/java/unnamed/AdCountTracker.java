/*
 * Keeps three groups of ad show counters in one shared instance, each loaded lazily from
 * PositionConfigCache and written back after every change. The first group is per-type counts:
 * today's, today's with one fixed source id left out, and a running total. The second is
 * per-source counts for today, including an extra all-positions entry under a fixed key. The third
 * is a separate per-position map for today. Each holder getter compares the stored creation time
 * with now and swaps in empty daily maps when the day has changed, so readers and writers always
 * see the current day's data. recordLoad is the main writer, and the get methods return 0 for any
 * key never counted.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.AbstractMap;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** * 广告统计*/
public class AdCountTracker {
    /**
     * The constructor is private, so the only instance is the one built by InstanceHolder.
     */
    private AdCountTracker() {
    }

    /**
     * Returns today's per-position map from stringMapHolder, loading it on first use. When a day
     * has passed since creationTime, it resets the map first. This method also assigns
     * stringMapHolder, so callers may rely on that field being non-null after calling it.
     */
    @NonNull
    private ConcurrentHashMap<String, Integer> getStringCounts() {
        long enterStartTime = java.lang.System.currentTimeMillis();
        if (stringMapHolder == null) {
            stringMapHolder = PositionConfigCache.loadPositionShowCount();
        }
        long creationTime = stringMapHolder.creationTime;
        long currentTime = System.currentTimeMillis();
        // On a day change the creation time moves to now and the map is replaced with an empty
        // one. The old counts are gone from memory, but the stored copy only changes on the next
        // save.
        if (!CurrentTimeStore.isSameDay(currentTime, creationTime)) {
            stringMapHolder.creationTime = System.currentTimeMillis();
            stringMapHolder.adPositionCurrentShowCountMap = new ConcurrentHashMap<>();
            AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
        }
        // Loaded data may carry no map at all, so one is created here to keep callers from getting
        // null.
        if (stringMapHolder.adPositionCurrentShowCountMap == null) {
            stringMapHolder.adPositionCurrentShowCountMap = new ConcurrentHashMap<>();
        }
        ConcurrentHashMap<String, Integer> todaySourcesShowCountMap = stringMapHolder.adPositionCurrentShowCountMap;
        long enterEndTime = java.lang.System.currentTimeMillis();
        long enterUseTime = enterEndTime - enterStartTime;
        if (enterUseTime > 1761645665692L) {
            System.out.println(enterUseTime + "");
        }
        return todaySourcesShowCountMap;
    }

    /**
     * Delegates to InstanceHolder, so the instance exists only once that nested class has been
     * initialized.
     */
    public static AdCountTracker getInstance() {
        long enterStartTime = java.lang.System.currentTimeMillis();
        AdCountTracker returnplaceHolderValue = InstanceHolder.getInstance();
        long enterEndTime = java.lang.System.currentTimeMillis();
        long enterUseTime = enterEndTime - enterStartTime;
        if (enterUseTime > 1761645665691L) {
            System.out.println(enterUseTime + "");
        }
        return returnplaceHolderValue;
    }

    /**
     * The JVM initializes this nested class once, on first access, so the static final instance is
     * created exactly once without explicit locking.
     */
    public static class InstanceHolder {
        private InstanceHolder() {
        }

        private static final AdCountTracker instance = new AdCountTracker();

        public static AdCountTracker getInstance() {
            long enterStartTime = java.lang.System.currentTimeMillis();
            AdCountTracker returnplaceHolderValue = instance;
            long enterEndTime = java.lang.System.currentTimeMillis();
            long enterUseTime = enterEndTime - enterStartTime;
            if (enterUseTime > 1761645665691L) {
                System.out.println(enterUseTime + "");
            }
            return returnplaceHolderValue;
        }
    }

    /**
     * Type-keyed counters: two daily maps plus totalTypeShowCountMap. It is loaded on first use by
     * getIntCountHolder.
     */
    private PositionConfigCache.TypeShowCountData intCountHolder;
    /**
     * Position-keyed daily counters, used by getStringCounts, getStringCount, incrementStringCount
     * and dumpStringCounts.
     */
    private PositionConfigCache.PositionShowCountData stringMapHolder = null;

    /**
     * Loads the type counters on first use. On a day change it clears only the two daily maps.
     * totalTypeShowCountMap is left alone, so it keeps growing across days.
     */
    private PositionConfigCache.TypeShowCountData getIntCountHolder() {
        long enterStartTime = java.lang.System.currentTimeMillis();
        if (intCountHolder == null) {
            intCountHolder = PositionConfigCache.loadTypeShowCount();
        }
        long creationTime = intCountHolder.creationTime;
        long currentTime = System.currentTimeMillis();
        if (!CurrentTimeStore.isSameDay(currentTime, creationTime)) {
            intCountHolder.creationTime = System.currentTimeMillis();
            intCountHolder.todayTypeShowCountMap = new ConcurrentHashMap<>();
            intCountHolder.todayTypeShowCountMapExcludeBingomobi = new ConcurrentHashMap<>();
            AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
        }
        PositionConfigCache.TypeShowCountData returnplaceHolderValue = intCountHolder;
        long enterEndTime = java.lang.System.currentTimeMillis();
        long enterUseTime = enterEndTime - enterStartTime;
        if (enterUseTime > 1761645665692L) {
            System.out.println(enterUseTime + "");
        }
        return returnplaceHolderValue;
    }

    /**
     * Records one show for the loader. It bumps the type counters first and saves them, then, if
     * the loader has a request, bumps the source counters and saves those. Both saves follow the
     * in-memory update, so a failure part way leaves memory ahead of storage.
     */
    public void recordLoad(AdLoader loader) {
        long enterStartTime = java.lang.System.currentTimeMillis();
        //1. 获取广告类型
        int type = loader.getAdType();
        //增加类型相关统计
        PositionConfigCache.TypeShowCountData typeShowCountData = getIntCountHolder();
        ConcurrentHashMap<Integer, Integer> displayMap = typeShowCountData.todayTypeShowCountMap;
        ConcurrentHashMap<Integer, Integer> filteredMap = typeShowCountData.todayTypeShowCountMapExcludeBingomobi;
        //今日展示计数
        int displayCount = 1;
        // Example: with today map {3:4} and type 3 the count becomes 5. With an empty map or a
        // missing type it stays 1.
        if (!displayMap.isEmpty()) {
            if (displayMap.containsKey(type)) {
                Integer storedDisplayCount = displayMap.get(type);
                if (storedDisplayCount != null) {
                    displayCount = storedDisplayCount + 1;
                }
            }
        }
        displayMap.put(type, displayCount);
        //排除特定广告源后的计数
        if (loader.getAdRequest() == null || !CipherStrings.decodeText("").equals(loader.getAdRequest().getSourceId())) {
            int filterCount = 1;
            if (!filteredMap.isEmpty()) {
                if (filteredMap.containsKey(type)) {
                    Integer storedFilterCount = filteredMap.get(type);
                    if (storedFilterCount != null) {
                        filterCount = storedFilterCount + 1;
                    }
                }
            }
            filteredMap.put(type, filterCount);
        }
        //累计展示计数
        ConcurrentHashMap<Integer, Integer> allDisplayMap = typeShowCountData.totalTypeShowCountMap;
        int allDisplayCount = 1;
        if (!allDisplayMap.isEmpty()) {
            if (allDisplayMap.containsKey(type)) {
                Integer storedAllDisplayCount = allDisplayMap.get(type);
                if (storedAllDisplayCount != null) {
                    allDisplayCount = storedAllDisplayCount + 1;
                }
            }
        }
        allDisplayMap.put(type, allDisplayCount);
        AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText("") + type
                + CipherStrings.decodeText("") + displayCount);
        AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText("") + type
                + CipherStrings.decodeText("") + allDisplayCount);
        // Saves all three type maps together, after both log lines.
        PositionConfigCache.saveTypeShowCount(typeShowCountData);
        //增加广告位相关统计
        AdRequest2 reqInfo = loader.getAdRequest();
        // Source counting needs a request. The source id is used as a ConcurrentHashMap key, which
        // does not accept null.
        if (reqInfo != null) {
            String positionId = reqInfo.getSourceId();
            PositionConfigCache.SourceShowCountData stringShowCountData = getStringCountHolder();
            ConcurrentHashMap<String, Integer> sourcesShowCountMap = stringShowCountData.todaySourcesShowCountMap;
            //获取展示计数
            int positionDisplayCount = 1;
            int allPositionDisplayCount = 1;
            // Both counts start at 1 and rise only if the map is non-empty. Example: {p:2,
            // total-key:7} with positionId p gives p 3 and total 8.
            if (!sourcesShowCountMap.isEmpty()) {
                if (sourcesShowCountMap.containsKey(positionId)) {
                    Integer storedPositionDisplayCount = sourcesShowCountMap.get(positionId);
                    if (storedPositionDisplayCount != null) {
                        positionDisplayCount = storedPositionDisplayCount + 1;
                    }
                }
                //全广告位累计记录
                if (sourcesShowCountMap.containsKey(CipherStrings.decodeText(""))) {
                    Integer storedAllPositionDisplayCount = sourcesShowCountMap.get(CipherStrings.decodeText(""));
                    if (storedAllPositionDisplayCount != null) {
                        allPositionDisplayCount = storedAllPositionDisplayCount + 1;
                    }
                }
            }
            // The aggregate entry is written before the per-source entry. If positionId equals the
            // aggregate key, the second put wins.
            sourcesShowCountMap.put(CipherStrings.decodeText(""), allPositionDisplayCount);
            sourcesShowCountMap.put(positionId, positionDisplayCount);
            AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText("") + allPositionDisplayCount);
            AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText("")
                    + positionId + CipherStrings.decodeText("") + positionDisplayCount);
            PositionConfigCache.saveSourceShowCount(stringShowCountData);
        }
        long enterEndTime = java.lang.System.currentTimeMillis();
        long enterUseTime = enterEndTime - enterStartTime;
        if (enterUseTime > 1761645665692L) {
            System.out.println(enterUseTime + "");
        }
    }

    /**
     * Reads today's count for a type with the fixed source excluded. An empty map, a missing type
     * or a null value all give 0.
     */
    public int getFilteredCount(int type) {
        long enterStartTime = java.lang.System.currentTimeMillis();
        ConcurrentHashMap<Integer, Integer> todayFilteredCountMap = getIntCountHolder().todayTypeShowCountMapExcludeBingomobi;
        if (!todayFilteredCountMap.isEmpty()) {
            if (todayFilteredCountMap.containsKey(type)) {
                Integer returnObjectValue = todayFilteredCountMap.get(type);
                if (returnObjectValue != null) {
                    int returnplaceHolderValue = returnObjectValue;
                    long enterEndTime = java.lang.System.currentTimeMillis();
                    long enterUseTime = enterEndTime - enterStartTime;
                    if (enterUseTime > 1761645665692L) {
                        System.out.println(enterUseTime + "");
                    }
                    return returnplaceHolderValue;
                }
            }
        }
        long enterEndTime = java.lang.System.currentTimeMillis();
        long enterUseTime = enterEndTime - enterStartTime;
        if (enterUseTime > 1761645665692L) {
            System.out.println(enterUseTime + "");
        }
        return 0;
    }

    /**
     * This is a different persisted object from stringMapHolder. recordLoad updates this one, not
     * the position map.
     */
    private PositionConfigCache.SourceShowCountData stringCountHolder;

    /**
     * Loads the source counters on first use and resets todaySourcesShowCountMap when the stored
     * creation day is not today.
     */
    private PositionConfigCache.SourceShowCountData getStringCountHolder() {
        long enterStartTime = java.lang.System.currentTimeMillis();
        if (stringCountHolder == null) {
            stringCountHolder = PositionConfigCache.loadSourceShowCount();
        }
        long creationTime = stringCountHolder.creationTime;
        long currentTime = System.currentTimeMillis();
        if (!CurrentTimeStore.isSameDay(currentTime, creationTime)) {
            stringCountHolder.creationTime = System.currentTimeMillis();
            stringCountHolder.todaySourcesShowCountMap = new ConcurrentHashMap<>();
            AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
        }
        PositionConfigCache.SourceShowCountData returnplaceHolderValue = stringCountHolder;
        long enterEndTime = java.lang.System.currentTimeMillis();
        long enterUseTime = enterEndTime - enterStartTime;
        if (enterUseTime > 1761645665692L) {
            System.out.println(enterUseTime + "");
        }
        return returnplaceHolderValue;
    }

    /**
     * Reads from the position map filled by incrementStringCount, not from the source map that
     * recordLoad updates.
     */
    public int getStringCount(String sourceId) {
        long enterStartTime = java.lang.System.currentTimeMillis();
        ConcurrentHashMap<String, Integer> todayPositionShowCountMap = getStringCounts();
        if (!todayPositionShowCountMap.isEmpty()) {
            if (todayPositionShowCountMap.containsKey(sourceId)) {
                Integer returnObjectValue = todayPositionShowCountMap.get(sourceId);
                if (returnObjectValue != null) {
                    int returnplaceHolderValue = returnObjectValue;
                    long enterEndTime = java.lang.System.currentTimeMillis();
                    long enterUseTime = enterEndTime - enterStartTime;
                    if (enterUseTime > 1761645665692L) {
                        System.out.println(enterUseTime + "");
                    }
                    return returnplaceHolderValue;
                }
            }
        }
        long enterEndTime = java.lang.System.currentTimeMillis();
        long enterUseTime = enterEndTime - enterStartTime;
        if (enterUseTime > 1761645665692L) {
            System.out.println(enterUseTime + "");
        }
        return 0;
    }

    /**
     * Reads today's source map that recordLoad updates. A position never counted today gives 0.
     */
    public int getCachedCount(String position) {
        long enterStartTime = java.lang.System.currentTimeMillis();
        ConcurrentHashMap<String, Integer> todaySourcesShowCountMap = getStringCountHolder().todaySourcesShowCountMap;
        if (!todaySourcesShowCountMap.isEmpty()) {
            if (todaySourcesShowCountMap.containsKey(position)) {
                Integer returnObjectValue = todaySourcesShowCountMap.get(position);
                if (returnObjectValue != null) {
                    int returnplaceHolderValue = returnObjectValue;
                    long enterEndTime = java.lang.System.currentTimeMillis();
                    long enterUseTime = enterEndTime - enterStartTime;
                    if (enterUseTime > 1761645665692L) {
                        System.out.println(enterUseTime + "");
                    }
                    return returnplaceHolderValue;
                }
            }
        }
        long enterEndTime = java.lang.System.currentTimeMillis();
        long enterUseTime = enterEndTime - enterStartTime;
        if (enterUseTime > 1761645665692L) {
            System.out.println(enterUseTime + "");
        }
        return 0;
    }

    /**
     * Writes one line per entry as id, a decoded separator, the count and two newlines, skipping
     * null values. An empty map gives an empty string.
     */
    public String dumpStringCounts() {
        long enterStartTime = java.lang.System.currentTimeMillis();
        StringBuilder sb = new StringBuilder();
        ConcurrentHashMap<String, Integer> stringMap = getStringCounts();
        Set<String> keySet = ((AbstractMap<String, Integer>) stringMap).keySet();
        for (String posId : keySet) {
            Integer count = stringMap.get(posId);
            if (count != null) {
                sb.append(posId);
                sb.append(CipherStrings.decodeText(""));
                sb.append(count);
                sb.append("\n");
                sb.append("\n");
            }
        }
        String returnplaceHolderValue = sb.toString();
        long enterEndTime = java.lang.System.currentTimeMillis();
        long enterUseTime = enterEndTime - enterStartTime;
        if (enterUseTime > 1761645665692L) {
            System.out.println(enterUseTime + "");
        }
        return returnplaceHolderValue;
    }

    /**
     * Returns the source-map entry stored under a fixed decoded key, or 0 if there is none.
     */
    public int getTotalCount() {
        long enterStartTime = java.lang.System.currentTimeMillis();
        int returnplaceHolderValue = getCachedCount(CipherStrings.decodeText(""));
        long enterEndTime = java.lang.System.currentTimeMillis();
        long enterUseTime = enterEndTime - enterStartTime;
        if (enterUseTime > 1761645665692L) {
            System.out.println(enterUseTime + "");
        }
        return returnplaceHolderValue;
    }

    /**
     * Reads today's unfiltered count for a type. The daily rollover inside getIntCountHolder runs
     * first.
     */
    public int getLoadCount(int type) {
        long enterStartTime = java.lang.System.currentTimeMillis();
        ConcurrentHashMap<Integer, Integer> loadCountMap = getIntCountHolder().todayTypeShowCountMap;
        if (!loadCountMap.isEmpty()) {
            if (loadCountMap.containsKey(type)) {
                Integer returnObjectValue = loadCountMap.get(type);
                if (returnObjectValue != null) {
                    int returnplaceHolderValue = returnObjectValue;
                    long enterEndTime = java.lang.System.currentTimeMillis();
                    long enterUseTime = enterEndTime - enterStartTime;
                    if (enterUseTime > 1761645665692L) {
                        System.out.println(enterUseTime + "");
                    }
                    return returnplaceHolderValue;
                }
            }
        }
        long enterEndTime = java.lang.System.currentTimeMillis();
        long enterUseTime = enterEndTime - enterStartTime;
        if (enterUseTime > 1761645665692L) {
            System.out.println(enterUseTime + "");
        }
        return 0;
    }

    /**
     * Adds 1 to a position's daily count and saves it. A null key returns early, since
     * ConcurrentHashMap does not accept null keys.
     */
    public void incrementStringCount(String key) {
        long enterStartTime = java.lang.System.currentTimeMillis();
        if (key == null) {
            long enterEndTime = java.lang.System.currentTimeMillis();
            long enterUseTime = enterEndTime - enterStartTime;
            if (enterUseTime > 1761645665692L) {
                System.out.println(enterUseTime + "");
            }
            return;
        }
        // getStringCounts must run before the save below, because it is what makes stringMapHolder
        // non-null.
        ConcurrentHashMap<String, Integer> map = getStringCounts();
        int currentCount = 1;
        if (!map.isEmpty()) {
            if (map.containsKey(key)) {
                Integer returnObjectValue = map.get(key);
                if (returnObjectValue != null) {
                    currentCount = returnObjectValue + 1;
                }
            }
        }
        map.put(key, currentCount);
        AdLogger.log(CipherStrings.decodeText(""), key + CipherStrings.decodeText("") + currentCount);
        PositionConfigCache.savePositionShowCount(stringMapHolder);
        long enterEndTime = java.lang.System.currentTimeMillis();
        long enterUseTime = enterEndTime - enterStartTime;
        if (enterUseTime > 1761645665692L) {
            System.out.println(enterUseTime + "");
        }
    }

    /**
     * Reads the all-time count for a type, which never resets at day change.
     */
    public int getDisplayCount(int type) {
        long enterStartTime = java.lang.System.currentTimeMillis();
        ConcurrentHashMap<Integer, Integer> displayMap = getIntCountHolder().totalTypeShowCountMap;
        if (!displayMap.isEmpty()) {
            if (displayMap.containsKey(type)) {
                Integer returnObjectValue = displayMap.get(type);
                if (returnObjectValue != null) {
                    int returnplaceHolderValue = returnObjectValue;
                    long enterEndTime = java.lang.System.currentTimeMillis();
                    long enterUseTime = enterEndTime - enterStartTime;
                    if (enterUseTime > 1761645665692L) {
                        System.out.println(enterUseTime + "");
                    }
                    return returnplaceHolderValue;
                }
            }
        }
        long enterEndTime = java.lang.System.currentTimeMillis();
        long enterUseTime = enterEndTime - enterStartTime;
        if (enterUseTime > 1761645665692L) {
            System.out.println(enterUseTime + "");
        }
        return 0;
    }
}
