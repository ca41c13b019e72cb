/*
 * Persists and caches ad configuration and show counters. Values live in MMKV stores as fastjson
 * text, and some are also held in static fields or an LRU cache. Loaders read from memory first,
 * then from the store, and report or swallow parse failures. Most savers serialize and write on a
 * background task. Per-position lookups try the LRU cache, then the position store, then a plain
 * in-memory map. Strategy and upload calls are passed straight to AdStrategyManager.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.collection.LruCache;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.annotation.JSONField;
import com.tencent.mmkv.MMKV;
import com.yao.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.config.AdSourceIDConfig;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class PositionConfigCache {

    /**
     * These names are resolved once at class load. mmkvName selects the store shared by the
     * counters, flow config, high-eCPM config and source-id config. positionCacheId selects a
     * separate store whose keys are the position ids themselves.
     */
    private static final String positionCacheId = CipherStrings.decodeText("");
    private static final String mmkvName = CipherStrings.decodeText("");
    private static final String flowConfigKey = CipherStrings.decodeText("");
    private static final String lastUpdateKey = CipherStrings.decodeText("");
    private static final String deviceParamsKey = CipherStrings.decodeText("");
    private static final String adSourceIdConfigKey = CipherStrings.decodeText("");
    private static final String highEcpmConfigKey = CipherStrings.decodeText("");
    private static final String positionShowCountKey = CipherStrings.decodeText("");
    private static final String typeShowCountKey = CipherStrings.decodeText("");
    private static final String sourceShowCountKey = CipherStrings.decodeText("");
    public static final String sharedKey = CipherStrings.decodeText("");

    /**
     * Filled only by addPendingPosition and read only by isPendingPosition. Entries are never
     * removed here, so a position stays pending for the life of the process.
     */
    private static final Set<String> pendingPositionIds = new HashSet<>();

    /**
     * Holds configs from cachePositionConfig. They are never persisted or added to the LRU cache,
     * and getPositionConfig consults them only after loadPositionConfig finds nothing.
     */
    private static final Map<String, PositionConfigBean> memoryPositionCache = new HashMap<>();

    /**
     * Set by a successful getFlowConfig parse and by saveFlowConfig. It is volatile so a value
     * written on one thread is seen by readers on others.
     */
    private static volatile AdConfig cachedFlowConfig = null;

    /**
     * Caches the high-eCPM config. saveHighEcpmConfig sets it before the background write
     * finishes, so readers can see a config that is not yet on disk.
     */
    private static volatile HighEcpmPositionConfigBean cachedHighEcpmConfig = null;

    /**
     * androidx LruCache counts each entry as size 1 unless sizeOf is overridden, so at most 20
     * position configs stay in memory; the least recently used one is evicted first.
     */
    private static volatile LruCache<String, PositionConfigBean> lruPositionCache = new LruCache<>(20);

    /**
     * Always returns a non-null object with all three maps present, so callers can increment
     * counts without null checks. Only a failed parse is reported; an absent entry silently yields
     * a fresh object.
     */
    public static TypeShowCountData loadTypeShowCount() {
        long beginTime = System.currentTimeMillis();

        String result = null;
        TypeShowCountData totalShowNumData = null;

        try {
            result = MmkvFactory.getMmkv(mmkvName).decodeString(typeShowCountKey);
            // A parse exception leaves totalShowNumData null and falls into the fresh-object
            // branch below, so corrupt stored data resets the counts instead of failing the
            // caller.
            totalShowNumData = JSON.parseObject(result, TypeShowCountData.class);
        } catch (Exception e) {
            AdErrorResponse response = new AdErrorResponse();
            response.resultInfo = result;
            response.errorType = CipherStrings.decodeText("");
            AdEventDispatcher.reportError(response);
        }

        // A new object gets the current time as creationTime. Stored data keeps its original
        // creationTime, which lets callers compare it against the current time.
        if (totalShowNumData == null) {
            totalShowNumData = new TypeShowCountData();
            totalShowNumData.creationTime = System.currentTimeMillis();
            totalShowNumData.todayTypeShowCountMap = new ConcurrentHashMap<>();
            totalShowNumData.todayTypeShowCountMapExcludeBingomobi = new ConcurrentHashMap<>();
            totalShowNumData.totalTypeShowCountMap = new ConcurrentHashMap<>();
        }

        // Stored JSON can lack a map field, for example when it was written before that field
        // existed, so each map is filled in separately even after a successful parse.
        if (totalShowNumData.todayTypeShowCountMap == null) {
            totalShowNumData.todayTypeShowCountMap = new ConcurrentHashMap<>();
        }

        if (totalShowNumData.totalTypeShowCountMap == null) {
            totalShowNumData.totalTypeShowCountMap = new ConcurrentHashMap<>();
        }

        if (totalShowNumData.todayTypeShowCountMapExcludeBingomobi == null) {
            totalShowNumData.todayTypeShowCountMapExcludeBingomobi = new ConcurrentHashMap<>();
        }

        // Each method times itself and prints the elapsed milliseconds only when they exceed this
        // fixed threshold. The check never changes a return value or the control flow.
        long costTime = System.currentTimeMillis() - beginTime;
        if (costTime > 1761645665755L) {
            System.out.println(costTime + "");
        }
        return totalShowNumData;
    }

    /**
     * Returns at once; the write happens inside the task. Because item is serialized there, the
     * stored JSON reflects its state when the task runs, including changes made after this call.
     */
    public static void saveTypeShowCount(TypeShowCountData item) {
        long beginTime = System.currentTimeMillis();

        TaskRunner.runAsync(() -> {
            long beginTime1 = System.currentTimeMillis();
            try {
                // Serialization or write failures are swallowed, so a lost save only surfaces as
                // stale counts on the next load.
                MmkvFactory.getMmkv(mmkvName).encode(typeShowCountKey, JSON.toJSONString(item));
            } catch (Exception ignored) {
            }

            long costTime1 = System.currentTimeMillis() - beginTime1;
            if (costTime1 > 1761645665756L) {
                System.out.println(costTime1 + "");
            }
        });

        long costTime = System.currentTimeMillis() - beginTime;
        if (costTime > 1761645665756L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Same pattern as loadTypeShowCount, with a single per-platform map keyed by platform type
     * string. It never returns null and never returns a null map.
     */
    public static SourceShowCountData loadSourceShowCount() {
        long beginTime = System.currentTimeMillis();

        String result = null;
        SourceShowCountData sourceShowNumData = null;

        try {
            result = MmkvFactory.getMmkv(mmkvName).decodeString(sourceShowCountKey);
            sourceShowNumData = JSON.parseObject(result, SourceShowCountData.class);
        } catch (Exception e) {
            AdErrorResponse response = new AdErrorResponse();
            response.resultInfo = result;
            response.errorType = CipherStrings.decodeText("");
            AdEventDispatcher.reportError(response);
        }

        // Covers both an absent entry and a parse failure; either way the counts start from empty
        // with a fresh creationTime.
        if (sourceShowNumData == null) {
            sourceShowNumData = new SourceShowCountData();
            sourceShowNumData.creationTime = System.currentTimeMillis();
            sourceShowNumData.todaySourcesShowCountMap = new ConcurrentHashMap<>();
        }

        if (sourceShowNumData.todaySourcesShowCountMap == null) {
            sourceShowNumData.todaySourcesShowCountMap = new ConcurrentHashMap<>();
        }

        long costTime = System.currentTimeMillis() - beginTime;
        if (costTime > 1761645665756L) {
            System.out.println(costTime + "");
        }
        return sourceShowNumData;
    }

    public static void saveSourceShowCount(SourceShowCountData sourceShowCountData) {
        long beginTime = System.currentTimeMillis();

        TaskRunner.runAsync(() -> {
            long beginTime1 = System.currentTimeMillis();
            try {
                MmkvFactory.getMmkv(mmkvName).encode(sourceShowCountKey, JSON.toJSONString(sourceShowCountData));
            } catch (Exception ignored) {
            }

            long costTime1 = System.currentTimeMillis() - beginTime1;
            if (costTime1 > 1761645665756L) {
                System.out.println(costTime1 + "");
            }
        });
        long costTime = System.currentTimeMillis() - beginTime;
        if (costTime > 1761645665756L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Unlike the other count loaders, it skips parsing when the stored string is null or empty. An
     * absent entry therefore never reaches the parser, and only real parse errors are reported.
     */
    @NonNull
    public static PositionShowCountData loadPositionShowCount() {
        long beginTime = System.currentTimeMillis();

        String result = null;
        PositionShowCountData positionShowCountData = null;

        try {
            result = MmkvFactory.getMmkv(mmkvName).decodeString(positionShowCountKey);
            if (!TextUtils.isEmpty(result)) {
                positionShowCountData = JSON.parseObject(result, PositionShowCountData.class);
            }
        } catch (Exception e) {
            AdErrorResponse response = new AdErrorResponse();
            response.resultInfo = result;
            response.errorType = CipherStrings.decodeText("");
            AdEventDispatcher.reportError(response);
        }

        if (positionShowCountData == null) {
            positionShowCountData = new PositionShowCountData();
            positionShowCountData.creationTime = System.currentTimeMillis();
            positionShowCountData.adPositionCurrentShowCountMap = new ConcurrentHashMap<>();
        }

        if (positionShowCountData.adPositionCurrentShowCountMap == null) {
            positionShowCountData.adPositionCurrentShowCountMap = new ConcurrentHashMap<>();
        }

        long costTime = System.currentTimeMillis() - beginTime;
        if (costTime > 1761645665755L) {
            System.out.println(costTime + "");
        }
        return positionShowCountData;
    }

    /**
     * Asynchronous like the other count savers; showNumData is serialized when the task runs, not
     * at call time.
     */
    public static void savePositionShowCount(PositionShowCountData showNumData) {
        long beginTime = System.currentTimeMillis();

        TaskRunner.runAsync(() -> {
            long beginTime1 = System.currentTimeMillis();
            try {
                MmkvFactory.getMmkv(mmkvName).encode(positionShowCountKey, JSON.toJSONString(showNumData));
            } catch (Exception ignored) {
            }

            long costTime1 = System.currentTimeMillis() - beginTime1;
            if (costTime1 > 1761645665756L) {
                System.out.println(costTime1 + "");
            }
        });

        long costTime = System.currentTimeMillis() - beginTime;
        if (costTime > 1761645665755L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Despite the name, nothing is stored in this class's counters; the item goes only to
     * AdStrategyManager.updateStrategyItem.
     */
    public static void saveAdPositionShowCount(AdEvent.StrategyItem item) {
        long beginTime = System.currentTimeMillis();

        AdStrategyManager.updateStrategyItem(item);

        long costTime = System.currentTimeMillis() - beginTime;
        if (costTime > 1761645665756L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Stays null until refreshDeviceId runs; getDeviceId returns whatever is here without filling
     * it.
     */
    private static String slotKey;

    /**
     * Fetches the id only while slotKey is empty. Once a non-empty id is stored, later calls only
     * log and never replace it, even if the dispatcher's id has changed.
     */
    private static void initDeviceId() {
        long beginTime = System.currentTimeMillis();

        if (TextUtils.isEmpty(slotKey)) {
            slotKey = AdEventDispatcher.getDeviceId();
            AdLogger.logDebug(CipherStrings.decodeText(""), CipherStrings.decodeText("") + slotKey, 2);
        } else {
            AdLogger.logDebug(CipherStrings.decodeText(""), CipherStrings.decodeText(""), 2);
        }

        long costTime = System.currentTimeMillis() - beginTime;
        if (costTime > 1761645665754L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Public entry point to initDeviceId. Call it before getDeviceId, otherwise getDeviceId
     * returns null.
     */
    public static void refreshDeviceId() {
        long beginTime = System.currentTimeMillis();

        initDeviceId();

        long costTime = System.currentTimeMillis() - beginTime;
        if (costTime > 1761645665754L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Returns the id last stored by refreshDeviceId, or null if none was fetched.
     */
    public static String getDeviceId() {
        long beginTime = System.currentTimeMillis();

        String result = slotKey;
        long costTime = System.currentTimeMillis() - beginTime;
        if (costTime > 1761645665754L) {
            System.out.println(costTime + "");
        }
        return result;
    }

    /**
     * decodeLong without a default returns MMKV's default of 0 when saveFlowConfig has never run.
     */
    public static long getLastUpdateTime() {
        long beginTime = System.currentTimeMillis();

        MMKV mmkv = MmkvFactory.getMmkv(mmkvName);
        long result = mmkv.decodeLong(lastUpdateKey);
        long costTime = System.currentTimeMillis() - beginTime;
        if (costTime > 1761645665755L) {
            System.out.println(costTime + "");
        }
        return result;
    }

    /**
     * A cache hit skips MMKV entirely. On a miss the stored JSON is parsed and the result is
     * cached even when it is null, so an empty store is read again on every call until a config is
     * saved.
     */
    public static AdConfig getFlowConfig() {
        long beginTime = System.currentTimeMillis();

        if (cachedFlowConfig != null) {
            long costTime = System.currentTimeMillis() - beginTime;
            if (costTime > 1761645665755L) {
                System.out.println(costTime + "");
            }
            return cachedFlowConfig;
        }

        String flowConfig = null;
        AdConfig result = null;
        try {
            MMKV mmkv = MmkvFactory.getMmkv(mmkvName);
            // An absent entry gives null text and no exception. A parse failure is reported,
            // returns null and leaves cachedFlowConfig untouched.
            flowConfig = mmkv.decodeString(flowConfigKey, null);
            result = JSON.parseObject(flowConfig, AdConfig.class);
            cachedFlowConfig = result;
        } catch (Exception e) {
            AdErrorResponse response = new AdErrorResponse();
            response.resultInfo = flowConfig;
            response.errorType = CipherStrings.decodeText("");
            AdEventDispatcher.reportError(response);
        }

        long costTime = System.currentTimeMillis() - beginTime;
        if (costTime > 1761645665755L) {
            System.out.println(costTime + "");
        }
        return result;
    }

    // Unlike getFlowConfig, the parsed result is not stored in the cache
    public static AdConfig peekFlowConfig() {
        long beginTime = System.currentTimeMillis();

        AdConfig result = null;
        if (cachedFlowConfig != null) {
            result = cachedFlowConfig;
        } else {
            try {
                result = JSON.parseObject(MmkvFactory.getMmkv(mmkvName)
                        .decodeString(flowConfigKey, null), AdConfig.class);
            } catch (Exception e) {
                // Errors are printed and logged only in debug mode and are never reported, so in
                // release builds a corrupt entry quietly yields null.
                if (AdLogger.isDebugMode()) {
                    e.printStackTrace();
                    AdLogger.logError(CipherStrings.decodeText(""),
                            CipherStrings.decodeText("") + e.getMessage());
                }
            }
        }

        long costTime = System.currentTimeMillis() - beginTime;
        if (costTime > 1761645665755L) {
            System.out.println(costTime + "");
        }
        return result;
    }

    /** When the flow config was last saved (0 when never). */
    public static long getFlowConfigSaveTime() {
        // The save time sits under the flow key plus a "_time" suffix in the same store and is
        // written only by saveFlowConfig.
        return MmkvFactory.getMmkv(mmkvName).decodeLong(flowConfigKey + "_time", 0L);
    }

    /**
     * Three entries are written in sequence: the JSON, its save time, and the last-update time.
     * getFlowConfigSaveTime and getLastUpdateTime read the two timestamps.
     */
    public static void saveFlowConfig(AdConfig adConfig) {
        long beginTime = System.currentTimeMillis();

        // A null config, or one with a null or empty flowItems list, is ignored entirely. The
        // previously saved config, the cache and both timestamps stay as they were.
        if (adConfig == null || adConfig.flowItems == null || adConfig.flowItems.isEmpty()) {
            long costTime = System.currentTimeMillis() - beginTime;
            if (costTime > 1761645665755L) {
                System.out.println(costTime + "");
            }
            return;
        }

        try {
            MMKV mmkv = MmkvFactory.getMmkv(mmkvName);
            String flowConfig = JSON.toJSONString(adConfig);
            // The cache is updated before the disk write, so if encoding throws, readers in this
            // process still see the new config while the store keeps the old one.
            cachedFlowConfig = adConfig;
            mmkv.encode(flowConfigKey, flowConfig);
            // The two timestamps come from separate clock reads, so they may differ by a
            // millisecond or so.
            mmkv.encode(flowConfigKey + "_time", System.currentTimeMillis());
            mmkv.encode(lastUpdateKey, System.currentTimeMillis());
        } catch (Exception e) {
        }
        long costTime = System.currentTimeMillis() - beginTime;
        if (costTime > 1761645665755L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * The return value may be null. An LruCache rejects null keys, so adPosId must not be null. On
     * an LRU hit or a successful store read, the bean is marked as coming from the cache and
     * stamped with the id before it is returned.
     */
    public static PositionConfigBean loadPositionConfig(String adPosId) {
        long beginTime = System.currentTimeMillis();

        PositionConfigBean cached = lruPositionCache.get(adPosId);
        if (cached != null) {
            // This mutates the shared cached instance. A config put in by savePositionConfig is
            // flagged as from-cache the first time it is read back.
            cached.setConfigFromCache(true);
            cached.setAdPosId(adPosId);
            // The get above already made the entry most recent; this put writes the same instance
            // back under the same key.
            lruPositionCache.put(adPosId, cached);
            long costTime = System.currentTimeMillis() - beginTime;
            if (costTime > 1761645665755L) {
                System.out.println(costTime + "");
            }
            return cached;
        }

        String cacheStr = null;
        try {
            // Position configs sit in their own store, keyed directly by position id. A missing
            // key returns null and skips parsing.
            cacheStr = MmkvFactory.getMmkv(positionCacheId).decodeString(adPosId, null);
            if (cacheStr != null) {
                cached = JSON.parseObject(cacheStr, PositionConfigBean.class);
            }
        } catch (Exception e) {
            AdErrorResponse response = new AdErrorResponse();
            response.adposId = adPosId;
            response.resultInfo = cacheStr;
            response.errorType = CipherStrings.decodeText("");
            AdEventDispatcher.reportError(response);
        }

        // Only a successfully parsed config enters the LRU cache, so a missing id is read from the
        // store again on every call.
        if (cached != null) {
            cached.setConfigFromCache(true);
            cached.setAdPosId(adPosId);
            lruPositionCache.put(adPosId, cached);
        }

        long costTime = System.currentTimeMillis() - beginTime;
        if (costTime > 1761645665755L) {
            System.out.println(costTime + "");
        }
        return cached;
    }

    /**
     * The LRU cache is updated right away and the disk write happens later, so a read right after
     * this call sees the new config even before it is persisted. A null config or id makes the
     * LruCache put throw.
     */
    public static void savePositionConfig(String adPosId, PositionConfigBean config) {
        long beginTime = System.currentTimeMillis();

        lruPositionCache.put(adPosId, config);

        // The JSON is logged before the write, and any failure is swallowed.
        TaskRunner.runAsync(() -> {
            long beginTime1 = System.currentTimeMillis();
            try {
                MMKV mmkv = MmkvFactory.getMmkv(positionCacheId);
                String listJson = JSON.toJSONString(config);
                AdLogger.logInfo(CipherStrings.decodeText(""), CipherStrings.decodeText("") + listJson, 2);
                mmkv.encode(adPosId, listJson);
            } catch (Exception ignored) {
            }

            long costTime1 = System.currentTimeMillis() - beginTime1;
            if (costTime1 > 1761645665756L) {
                System.out.println(costTime1 + "");
            }
        });

        long costTime = System.currentTimeMillis() - beginTime;
        if (costTime > 1761645665754L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * The map is a plain HashMap with no eviction; entries stay until the process ends.
     */
    public static void cachePositionConfig(String memoryKey, PositionConfigBean config) {
        long beginTime = System.currentTimeMillis();

        memoryPositionCache.put(memoryKey, config);
        long costTime = System.currentTimeMillis() - beginTime;
        if (costTime > 1761645665755L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Returns null both when no config is found and when the config has a non-empty limitStg. Only
     * configs without a limit strategy yield their stgId. The lookup goes through
     * loadPositionConfig, so the in-memory map from cachePositionConfig is not consulted.
     */
    public static String getStgIdForPosition(String adPosId) {
        long beginTime = System.currentTimeMillis();

        PositionConfigBean config = loadPositionConfig(adPosId);
        if (config == null || !TextUtils.isEmpty(config.getLimitStg())) {
            long costTime = System.currentTimeMillis() - beginTime;
            if (costTime > 1761645665755L) {
                System.out.println(costTime + "");
            }
            return null;
        }
        String result = config.getStgId();
        long costTime = System.currentTimeMillis() - beginTime;
        if (costTime > 1761645665755L) {
            System.out.println(costTime + "");
        }
        return result;
    }

    /**
     * Always returns a non-null map, empty when nothing is stored or parsing fails. Keys are
     * upper-cased platform names, so "abc" and "ABC" both map to "ABC" and the later list item
     * wins.
     */
    public static Map<String, AdSourceIDConfig> loadAdSourceIdConfigs() {
        long beginTime = System.currentTimeMillis();

        Map<String, AdSourceIDConfig> configs = new HashMap<>();
        try {
            MMKV mmkv = MmkvFactory.getMmkv(mmkvName);
            String idConfajson = mmkv.decodeString(adSourceIdConfigKey);
            List<AdSourceIDConfig> list = JSON.parseArray(idConfajson, AdSourceIDConfig.class);
            if (list != null) {
                for (AdSourceIDConfig item : list) {
                    // Items with no platform are dropped because they cannot be keyed. If an
                    // exception occurs during the loop, the entries added before it are still
                    // returned.
                    if (item.platform != null) {
                        String key = item.platform.toUpperCase();
                        configs.put(key, item);
                    }
                }
            }
        } catch (Exception ignored) {
        }
        long costTime = System.currentTimeMillis() - beginTime;
        if (costTime > 1761645665755L) {
            System.out.println(costTime + "");
        }
        return configs;
    }

    /**
     * Empty or null input is ignored. Otherwise the argument is passed through
     * CipherStrings.decodeText and the result replaces the source-id config, which
     * loadAdSourceIdConfigs later parses as a JSON array.
     */
    public static void saveEncodedPositionId(String adsutcode) {
        long beginTime = System.currentTimeMillis();

        if (!TextUtils.isEmpty(adsutcode)) {
            try {
                MMKV mmkv = MmkvFactory.getMmkv(mmkvName);
                String encoded = CipherStrings.decodeText(adsutcode);
                mmkv.encode(adSourceIdConfigKey, encoded);
            } catch (Exception ignored) {
            }
        }
        long costTime = System.currentTimeMillis() - beginTime;
        if (costTime > 1761645665755L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Same read-through pattern as getFlowConfig. A null parse result is cached as null, so an
     * empty store is read again on each call.
     */
    public static HighEcpmPositionConfigBean loadHighEcpmConfig() {
        long beginTime = System.currentTimeMillis();

        if (cachedHighEcpmConfig != null) {
            long costTime = System.currentTimeMillis() - beginTime;
            if (costTime > 1761645665755L) {
                System.out.println(costTime + "");
            }
            return cachedHighEcpmConfig;
        }

        HighEcpmPositionConfigBean result = null;
        String data = null;
        try {
            MMKV mmkv = MmkvFactory.getMmkv(mmkvName);
            data = mmkv.decodeString(highEcpmConfigKey, null);
            result = JSON.parseObject(data, HighEcpmPositionConfigBean.class);
            cachedHighEcpmConfig = result;
        } catch (Exception e) {
            AdErrorResponse response = new AdErrorResponse();
            response.resultInfo = data;
            response.errorType = CipherStrings.decodeText("");
            AdEventDispatcher.reportError(response);
        }

        long costTime = System.currentTimeMillis() - beginTime;
        if (costTime > 1761645665755L) {
            System.out.println(costTime + "");
        }
        return result;
    }

    /**
     * Runs in three stages: serialization on a background task, the MMKV write posted to the main
     * thread, and the cache set on the calling thread right after scheduling. The catch covers
     * only the scheduling. Errors inside either lambda are not caught here.
     */
    public static void saveHighEcpmConfig(HighEcpmPositionConfigBean config) {
        long beginTime = System.currentTimeMillis();

        try {
            TaskRunner.runAsync(() -> {
                long beginTime1 = System.currentTimeMillis();
                String json = JSON.toJSONString(config);
                // The encode runs on the main thread, after the JSON has been built off it.
                MainThreadExecutor.post(() -> {
                    long beginTime2 = System.currentTimeMillis();

                    MmkvFactory.getMmkv(mmkvName).encode(highEcpmConfigKey, json);

                    long costTime2 = System.currentTimeMillis() - beginTime2;
                    if (costTime2 > 1761645665756L) {
                        System.out.println(costTime2 + "");
                    }
                });

                long costTime1 = System.currentTimeMillis() - beginTime1;
                if (costTime1 > 1761645665756L) {
                    System.out.println(costTime1 + "");
                }
            });
            // This can run before the background task starts, so loadHighEcpmConfig returns the
            // new config right away even though the store may still hold the old JSON.
            cachedHighEcpmConfig = config;
        } catch (Exception ignored) {
        }

        long costTime = System.currentTimeMillis() - beginTime;
        if (costTime > 1761645665755L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * The same name is used for both the MMKV instance and the key inside it. The method returns
     * null when nothing is stored or parsing fails, and a HashMap otherwise.
     */
    public static Map<String, String> loadDeviceParams() {
        long beginTime = System.currentTimeMillis();

        String data = null;
        Map<String, String> result = null;
        try {
            data = MmkvFactory.getMmkv(deviceParamsKey)
                    .decodeString(deviceParamsKey, null);
            // The anonymous TypeReference keeps the generic type, so values are parsed as strings
            // and not left as generic JSON objects.
            result = JSON.parseObject(data, new TypeReference<HashMap<String, String>>() {});
        } catch (Exception e) {
            AdErrorResponse response = new AdErrorResponse();
            response.resultInfo = data;
            response.errorType = CipherStrings.decodeText("");
            AdEventDispatcher.reportError(response);
        }
        long costTime = System.currentTimeMillis() - beginTime;
        if (costTime > 1761645665755L) {
            System.out.println(costTime + "");
        }
        return result;
    }

    /**
     * Unlike the other savers, this writes synchronously on the calling thread, and it swallows
     * failures.
     */
    public static void saveDeviceParams(Map<String, String> deviceParams) {
        long beginTime = System.currentTimeMillis();

        try {
            MmkvFactory.getMmkv(deviceParamsKey).encode(deviceParamsKey, JSON.toJSONString(deviceParams));
        } catch (Exception ignored) {
        }
        long costTime = System.currentTimeMillis() - beginTime;
        if (costTime > 1761645665755L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Strategy data is not stored in this class; this and the next three methods only forward to
     * AdStrategyManager.
     */
    public static AdEvent getAdStrategy() {
        long beginTime = System.currentTimeMillis();

        AdEvent result = AdStrategyManager.getStrategy();

        long costTime = System.currentTimeMillis() - beginTime;
        if (costTime > 1761645665756L) {
            System.out.println(costTime + "");
        }
        return result;
    }

    public static void saveStrategyConfig(AdEvent event) {
        long beginTime = System.currentTimeMillis();

        AdStrategyManager.saveStrategy(event);

        long costTime = System.currentTimeMillis() - beginTime;
        if (costTime > 1761645665756L) {
            System.out.println(costTime + "");
        }
    }

    public static boolean isUploadEnabled() {
        long beginTime = System.currentTimeMillis();

        boolean result = AdStrategyManager.isUploadEnabled();
        long costTime = System.currentTimeMillis() - beginTime;
        if (costTime > 1761645665756L) {
            System.out.println(costTime + "");
        }
        return result;
    }

    public static void saveUploadStrategy(AdEvent.StrategyItem item) {
        long beginTime = System.currentTimeMillis();

        AdStrategyManager.saveUploadStrategy(item);

        long costTime = System.currentTimeMillis() - beginTime;
        if (costTime > 1761645665756L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Unlike savePositionConfig, this leaves the LRU cache alone, so an entry already cached for
     * adPosId keeps hiding the newly written config from loadPositionConfig.
     */
    public static void savePositionConfigAsync(String adPosId, PositionConfigBean config, Runnable callback) {
        long beginTime = System.currentTimeMillis();

        // The write is handed to MainThreadExecutor.execute rather than TaskRunner.
        MainThreadExecutor.execute(() -> {
            long beginTime1 = System.currentTimeMillis();

            try {
                MMKV mmkv = MmkvFactory.getMmkv(positionCacheId);
                String listJson = JSON.toJSONString(config);
                mmkv.encode(adPosId, listJson);
            } catch (Exception ignored) {
            } finally {
                // The post sits in finally, so the callback runs whether or not the encode
                // succeeds. Callers cannot use it as proof the write happened.
                MainThreadExecutor.post(callback);

                long costTime1 = System.currentTimeMillis() - beginTime1;
                if (costTime1 > 1761645665756L) {
                    System.out.println(costTime1 + "");
                }
            }
        });

        long costTime = System.currentTimeMillis() - beginTime;
        if (costTime > 1761645665755L) {
            System.out.println(costTime + "");
        }
    }

    public static void addPendingPosition(String adPosId) {
        long beginTime = System.currentTimeMillis();

        pendingPositionIds.add(adPosId);

        long costTime = System.currentTimeMillis() - beginTime;
        if (costTime > 1761645665754L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * True only for ids passed to addPendingPosition earlier in this process; nothing here removes
     * them.
     */
    public static boolean isPendingPosition(String adPosId) {
        long beginTime = System.currentTimeMillis();

        boolean result = pendingPositionIds.contains(adPosId);
        long costTime = System.currentTimeMillis() - beginTime;
        if (costTime > 1761645665754L) {
            System.out.println(costTime + "");
        }
        return result;
    }

    /**
     * Lookup order matters: the LRU cache and the position store come first, then the in-memory
     * map. An entry from cachePositionConfig is returned only when no persisted config exists for
     * the id.
     */
    public static PositionConfigBean getPositionConfig(String adPosId) {
        long beginTime = System.currentTimeMillis();

        // LRU / MMKV cache first
        PositionConfigBean memc = loadPositionConfig(adPosId);
        if (memc != null) {
            long costTime = System.currentTimeMillis() - beginTime;
            if (costTime > 1761645665755L) {
                System.out.println(costTime + "");
            }
            return memc;
        }

        // Reached only after loadPositionConfig returned null.
        PositionConfigBean cacheConfig = memoryPositionCache.get(adPosId);
        if (cacheConfig != null) {
            long costTime = System.currentTimeMillis() - beginTime;
            if (costTime > 1761645665755L) {
                System.out.println(costTime + "");
            }
            return cacheConfig;
        }

        // Preloaded config from MMKV has been handled by the loadPositionConfig() check above
        long costTime = System.currentTimeMillis() - beginTime;
        if (costTime > 1761645665755L) {
            System.out.println(costTime + "");
        }
        // Here cacheConfig is always null, so a miss in both places returns null.
        return cacheConfig;
    }

    /**
     * Serialized as a whole under one key by saveTypeShowCount. The map keys are integer ad types
     * and the values are show counts.
     */
    public static class TypeShowCountData {

        /**
         * The JSON names equal the field names, so the stored text keeps these exact keys.
         */
        @JSONField(name = "todayTypeShowCountMap")
        public ConcurrentHashMap<Integer, Integer> todayTypeShowCountMap;

        @JSONField(name = "totalTypeShowCountMap")
        public ConcurrentHashMap<Integer, Integer> totalTypeShowCountMap;

        @JSONField(name = "creationTime")
        public long creationTime;

        /**
         * Kept apart from todayTypeShowCountMap so a separate daily count can be read. The name is
         * used as it stands.
         */
        @JSONField(name = "todayTypeShowCountMapExcludeBingomobi")
        public ConcurrentHashMap<Integer, Integer> todayTypeShowCountMapExcludeBingomobi;
    }

    /**
     * Per-position counters, serialized whole by savePositionShowCount.
     */
    public static class PositionShowCountData {

        // key: 广告位 id
        // value: 展示次数
        @JSONField(name = "adPositionCurrentShowCountMap")
        public ConcurrentHashMap<String, Integer> adPositionCurrentShowCountMap;

        /**
         * Set when the object is first created by loadPositionShowCount and kept across later
         * saves and loads.
         */
        @JSONField(name = "creationTime")
        public long creationTime;
    }

    /**
     * Per-platform counters for the current day, serialized whole by saveSourceShowCount.
     */
    public static class SourceShowCountData {

        // 各平台当天展示次数
        // key:平台类型
        // value:次数
        @JSONField(name = "todaySourcesShowCountMap")
        public ConcurrentHashMap<String, Integer> todaySourcesShowCountMap;

        /**
         * Set only when loadSourceShowCount builds a fresh object; parsed data keeps its stored
         * value.
         */
        @JSONField(name = "creationTime")
        public long creationTime;
    }
}
