/*
 * Keeps per-position-type ad caches topped up from the high-eCPM pool config, as one process-wide
 * instance. The config comes from PositionConfigCache, or from a fresh PositionConfigManager fetch
 * when isConfigExpired says so; it is applied to BottomAdPoolManager and flattened by
 * mergePoolConfigs into one item list. refreshConfig starts a batch: it raises the loading flag,
 * queues the items in positionItems, and each finished load pulls the next item through
 * processNext until the queue is empty and poolIdSet shows nothing in flight. preloadPool,
 * preloadByType and preloadIfReady load a single type instead, and a load that leaves the cache
 * short schedules a delayed retry whose delay grows with the per-type count in retryCounts.
 * poolIdSet marks types with a load in flight, and loadingKeys marks types with a retry already
 * scheduled.
 */
package unnamed;

import com.yao.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.yao.guang.adcore.ad.data.PositionConfigBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class AdPoolManager {
    private static final String TAG = CipherStrings.decodeText("");

    /**
     * Work queue for the current batch, replaced wholesale when refreshConfig's fetch succeeds.
     * processBatch drops already-satisfied items, and loadAdForItem removes each item as it is
     * handled, so the head is always the next item to load.
     */
    private List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> positionItems = new ArrayList<>();
    /**
     * Set only after a successful network fetch. It starts at 0, so the first isConfigExpired
     * check in a process always reports expired, and loadConfig fetches even when a saved config
     * exists.
     */
    private long configTime;
    /**
     * Stamped each time a config is applied, whether it came from a fetch, a fallback to the saved
     * copy, or the unexpired cache. It is handed with requestTime to applyHighEcpmItem for every
     * load.
     */
    private long localLoadTime;
    /**
     * Stamped when requestPositions or fetchPositionsAsync begins, before any config result
     * arrives.
     */
    private long requestTime;

    /**
     * Holds position-type strings, not pool ids, for loads currently in flight. addPoolId inserts
     * one when a load starts and removePoolIdLocked takes it out in the load callback. Every
     * access goes through lock.
     */
    private final Set<String> poolIdSet = new HashSet<>();
    /**
     * Per-type retry counter, read and written without lock. It is reset to 0 on a successful load
     * or a full cache, and advanced by retryPreload.
     */
    private final Map<String, Integer> retryCounts = new HashMap<>();
    /**
     * Types that have a retryPreload posted but not yet run. While a type is in here, preloadPool
     * and onPreloadResult return early for it, so each type has at most one retry pending.
     */
    private final Set<String> loadingKeys = Collections.synchronizedSet(new HashSet<>());

    /**
     * Guards poolIdSet only; the other collections are not covered by it.
     */
    private final ReadWriteLock lock = new ReentrantReadWriteLock();
    /**
     * Plain list with no synchronisation. It is iterated by notifyListeners after every successful
     * load.
     */
    private final List<PoolListener<PoolEvent>> listeners = new ArrayList<>();

    /**
     * Holder idiom: the JVM initialises this nested class once, on first access, which creates the
     * single instance lazily.
     */
    public static class InstanceHolder {
        private static final AdPoolManager instance = new AdPoolManager();

        public static AdPoolManager getInstance() {
            long start = System.currentTimeMillis();
            AdPoolManager result = instance;
            long cost = System.currentTimeMillis() - start;
            if (cost > 1761645665650L) {
                System.out.println(cost + "");
            }
            return result;
        }
    }

    /**
     * Delegates to the holder, so every caller, including preloadPool's own call, gets the same
     * instance.
     */
    public static AdPoolManager getInstance() {
        long start = System.currentTimeMillis();
        AdPoolManager result = InstanceHolder.getInstance();
        long cost = System.currentTimeMillis() - start;
        if (cost > 1761645665651L) {
            System.out.println(cost + "");
        }
        return result;
    }

    /**
     * True while a batch started by refreshConfig is running. It is cleared when processBatch or
     * processNext finds nothing left to load, or when the batch's config fetch fails.
     */
    private final AtomicBoolean loading = new AtomicBoolean(false);

    /**
     * Starts a single-type preload unless a batch is running or a retry is already pending for the
     * type. It looks the type up only in the unexpired saved config and calls preloadByType, which
     * always goes to the network, when the item is absent or short of its minimum.
     */
    public void preloadPool(String positionType, String positionName) {
        long start = System.currentTimeMillis();
        if (loading.get()) {
            AdLogger.logWarn(TAG, CipherStrings.decodeText(""));
            long cost = System.currentTimeMillis() - start;
            if (cost > 1761645665651L) {
                System.out.println(cost + "");
            }
            return;
        }
        if (loadingKeys.contains(positionType)) {
            AdLogger.logWarn(TAG, CipherStrings.decodeText("") + positionType + CipherStrings.decodeText(""));
            long cost = System.currentTimeMillis() - start;
            if (cost > 1761645665651L) {
                System.out.println(cost + "");
            }
            return;
        }
        // 查找并预加载对应type的广告
        HighEcpmPositionConfigBean.HighEcpmPositionConfigItem itemToLoad = findItemByType(positionType);

        // A null item counts as insufficient. For example, when the config is expired or lists no
        // such type, findItemByType returns null and the preload still starts.
        boolean cacheIsSufficient = itemToLoad != null && isCacheSufficient(itemToLoad);
        if (!cacheIsSufficient) {
            AdLogger.logDebug(TAG, CipherStrings.decodeText("") + positionName + CipherStrings.decodeText("") + positionType + CipherStrings.decodeText(""));
            AdPoolManager.getInstance().preloadByType(positionType);
        }
        long cost = System.currentTimeMillis() - start;
        if (cost > 1761645665651L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Returns false only when the flow config has an entry for the position's type with a
     * non-empty poolIds list containing adPoolId. For example, with type 3 mapped to ["a","b"],
     * "a" gives false and "c" gives true. A null config, an empty config, an unlisted type or an
     * empty id list all give true.
     */
    public boolean shouldLoadPool(String adPoolId, PositionConfigBean positionConfig) {
        long start = System.currentTimeMillis();
        AdConfig flowConfig = PositionConfigCache.getFlowConfig();
        if (positionConfig == null || flowConfig == null || flowConfig.poolItems == null || flowConfig.poolItems.size() == 0) {
            AdLogger.logWithLevel(TAG, CipherStrings.decodeText(""), 2);
            long cost = System.currentTimeMillis() - start;
            if (cost > 1761645665652L) {
                System.out.println(cost + "");
            }
            return true;
        }

        // The full pool listing is built only when the config switch is on, so string building
        // costs nothing otherwise.
        if (AppConfig.isEnabledByConfig()) {
            StringBuilder logInfo = new StringBuilder();
            logInfo.append(CipherStrings.decodeText(""));
            for (AdConfig.PoolConfigItem item : flowConfig.poolItems) {
                logInfo.append(CipherStrings.decodeText("")).append(item.positionType).append(CipherStrings.decodeText(""));
                if (item.poolIds != null) {
                    for (String id : item.poolIds) {
                        logInfo.append(id).append(CipherStrings.decodeText(""));
                    }
                }
                logInfo.append(CipherStrings.decodeText(""));
            }
            AdLogger.logDebug(TAG, logInfo.toString());
        }

        int targetType = positionConfig.getAdPositionType();
        // Only the first entry whose type matches decides the result; later entries with the same
        // type are never looked at.
        for (AdConfig.PoolConfigItem item : flowConfig.poolItems) {
            if (targetType == item.positionType) {
                if (item.poolIds == null || item.poolIds.isEmpty()) {
                    AdLogger.logDebug(TAG, CipherStrings.decodeText("") + targetType + CipherStrings.decodeText(""));
                    long cost = System.currentTimeMillis() - start;
                    if (cost > 1761645665652L) {
                        System.out.println(cost + "");
                    }
                    return true;
                }
                // Membership uses the list's contains, so ids must match exactly, including case.
                boolean shouldLoad = !item.poolIds.contains(adPoolId);
                AdLogger.logDebug(TAG, CipherStrings.decodeText("") + adPoolId + CipherStrings.decodeText("") + targetType + CipherStrings.decodeText("") + shouldLoad);
                long cost = System.currentTimeMillis() - start;
                if (cost > 1761645665652L) {
                    System.out.println(cost + "");
                }
                return shouldLoad;
            }
        }
        AdLogger.logDebug(TAG, CipherStrings.decodeText("") + targetType + CipherStrings.decodeText(""));
        long cost = System.currentTimeMillis() - start;
        if (cost > 1761645665652L) {
            System.out.println(cost + "");
        }
        return true;
    }

    /**
     * Runs a batch of at most requiredBatch concurrent loads. The flag is raised whether or not it
     * was already set, and the fetch proceeds in either case. If the fetch fails, only the flag is
     * reset.
     */
    public void refreshConfig(int requiredBatch) {
        long start = System.currentTimeMillis();
        loading.compareAndSet(false, true);

        fetchPositionsAsync(new BidCallback<List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem>>() {
            @Override
            public void onSuccess(List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> items) {
                long start = System.currentTimeMillis();
                // The list comes from mergePoolConfigs, so it is a new ArrayList. processBatch can
                // therefore remove items from it without touching the saved bean.
                positionItems = items;
                processBatch(requiredBatch);
                long cost = System.currentTimeMillis() - start;
                if (cost > 1761645665644L) {
                    System.out.println(cost + "");
                }
            }

            @Override
            public void onFail(String errorMsg) {
                long start = System.currentTimeMillis();
                AdLogger.logInfo(CipherStrings.decodeText(""), CipherStrings.decodeText("") + errorMsg);
                // Without this reset, preloadPool would keep refusing work after a failed fetch,
                // because nothing else clears the flag on that path.
                loading.compareAndSet(true, false);
                long cost = System.currentTimeMillis() - start;
                if (cost > 1761645665645L) {
                    System.out.println(cost + "");
                }
            }
        });
        long cost = System.currentTimeMillis() - start;
        if (cost > 1761645665651L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Always asks the network through requestPositions, ignoring the 12-hour expiry, then preloads
     * the first item whose type equals positionType. The match compares strings against
     * String.valueOf of the int type, so "05" never matches type 5.
     */
    public void preloadByType(final String positionType) {
        long start = System.currentTimeMillis();
        AdLogger.logInfo(TAG, CipherStrings.decodeText("") + positionType);
        requestPositions(new BidCallback<List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem>>() {
            @Override
            public void onSuccess(List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> items) {
                long start = System.currentTimeMillis();
                // An empty or null list ends the call with only a log entry; no retry is scheduled
                // from here.
                if (items == null || items.isEmpty()) {
                    AdLogger.logInfo(CipherStrings.decodeText(""), CipherStrings.decodeText("") + positionType + CipherStrings.decodeText(""));
                    long cost = System.currentTimeMillis() - start;
                    if (cost > 1761645665647L) {
                        System.out.println(cost + "");
                    }
                    return;
                }

                for (HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item : items) {
                    if (positionType.equals(String.valueOf(item.getAdPositionType()))) {
                        // An item whose cache already meets minCacheCount is left alone, so a
                        // second call for a full type starts no load.
                        if (!isCacheSufficient(item)) {
                            preloadItem(item);
                        } else {
                            AdLogger.logDebug(CipherStrings.decodeText(""), CipherStrings.decodeText("") + positionType + CipherStrings.decodeText(""));
                        }
                        long cost = System.currentTimeMillis() - start;
                        if (cost > 1761645665647L) {
                            System.out.println(cost + "");
                        }
                        return;
                    }
                }
                AdLogger.logInfo(CipherStrings.decodeText(""), CipherStrings.decodeText("") + positionType + CipherStrings.decodeText(""));
                long cost = System.currentTimeMillis() - start;
                if (cost > 1761645665647L) {
                    System.out.println(cost + "");
                }
            }

            @Override
            public void onFail(String errorMsg) {
                long start = System.currentTimeMillis();
                AdLogger.logInfo(CipherStrings.decodeText(""), CipherStrings.decodeText("") + errorMsg);
                long cost = System.currentTimeMillis() - start;
                if (cost > 1761645665647L) {
                    System.out.println(cost + "");
                }
            }
        });
        long cost = System.currentTimeMillis() - start;
        if (cost > 1761645665652L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Single-type preload used by retryPreload. It goes through fetchPositionsAsync, so it honours
     * the 12-hour expiry. It does nothing unless AdPreloadManager reports that it is loading.
     */
    public void preloadIfReady(final String positionType) {
        long start = System.currentTimeMillis();
        // When this gate fails, the retry chain for the type ends silently. The retry count is
        // kept, but loadingKeys has already been cleared by the caller.
        if (!AdPreloadManager.getInstance().isLoading()) {
            AdLogger.logWarn(TAG, CipherStrings.decodeText("") + positionType + CipherStrings.decodeText(""));
            long cost = System.currentTimeMillis() - start;
            if (cost > 1761645665652L) {
                System.out.println(cost + "");
            }
            return;
        }

        AdLogger.logInfo(TAG, CipherStrings.decodeText("") + positionType);
        fetchPositionsAsync(new BidCallback<List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem>>() {
            @Override
            public void onSuccess(List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> items) {
                long start = System.currentTimeMillis();
                if (items == null || items.isEmpty()) {
                    AdLogger.logInfo(CipherStrings.decodeText(""), CipherStrings.decodeText("") + positionType + CipherStrings.decodeText(""));
                    long cost = System.currentTimeMillis() - start;
                    if (cost > 1761645665646L) {
                        System.out.println(cost + "");
                    }
                    return;
                }

                for (HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item : items) {
                    // Same first-match lookup as preloadByType. Items of other types in the list
                    // are ignored.
                    if (positionType.equals(String.valueOf(item.getAdPositionType()))) {
                        if (!isCacheSufficient(item)) {
                            preloadItem(item);
                        } else {
                            AdLogger.logDebug(CipherStrings.decodeText(""), CipherStrings.decodeText("") + item.getAdPositionType() + CipherStrings.decodeText(""));
                        }
                        long cost = System.currentTimeMillis() - start;
                        if (cost > 1761645665646L) {
                            System.out.println(cost + "");
                        }
                        return;
                    }
                }
                AdLogger.logInfo(CipherStrings.decodeText(""), CipherStrings.decodeText("") + positionType + CipherStrings.decodeText(""));
                long cost = System.currentTimeMillis() - start;
                if (cost > 1761645665646L) {
                    System.out.println(cost + "");
                }
            }

            @Override
            public void onFail(String errorMsg) {
                long start = System.currentTimeMillis();
                AdLogger.logInfo(CipherStrings.decodeText(""), CipherStrings.decodeText("") + errorMsg);
                long cost = System.currentTimeMillis() - start;
                if (cost > 1761645665646L) {
                    System.out.println(cost + "");
                }
            }
        });
        long cost = System.currentTimeMillis() - start;
        if (cost > 1761645665652L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Duplicates are allowed, and a listener added twice is notified twice per load.
     */
    public void addListener(PoolListener<PoolEvent> listener) {
        long start = System.currentTimeMillis();
        listeners.add(listener);
        long cost = System.currentTimeMillis() - start;
        if (cost > 1761645665651L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Removes one occurrence, matched with equals, and reports whether one was found.
     */
    public boolean removeListener(PoolListener<PoolEvent> listener) {
        long start = System.currentTimeMillis();
        boolean result = listeners.remove(listener);
        long cost = System.currentTimeMillis() - start;
        if (cost > 1761645665651L) {
            System.out.println(cost + "");
        }
        return result;
    }

    /**
     * Fetches the config over the network without checking expiry. The saved copy is read up
     * front, on the calling thread, so that a failed fetch can fall back to it.
     */
    public void requestPositions(final BidCallback<List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem>> callback) {
        long start = System.currentTimeMillis();
        requestTime = System.currentTimeMillis();
        HighEcpmPositionConfigBean cached = PositionConfigCache.loadHighEcpmConfig();

        // The callback passed in is always answered exactly once: with the fetched bean, with the
        // saved bean, or with onFail when neither exists.
        PositionConfigManager.getInstance(AppConfig.getAppContext()).fetchHighEcpmConfig(new BidCallback<HighEcpmPositionConfigBean>() {
            @Override
            public void onSuccess(HighEcpmPositionConfigBean bean) {
                long start = System.currentTimeMillis();
                handleBean(bean);
                long cost = System.currentTimeMillis() - start;
                if (cost > 1761645665649L) {
                    System.out.println(cost + "");
                }
            }

            // Plain helper, not a callback override. Order matters here: the config is applied and
            // handed on before it is persisted, so the saved copy is written only after
            // callback.onSuccess returns.
            public void handleBean(HighEcpmPositionConfigBean bean) {
                long start = System.currentTimeMillis();
                configTime = System.currentTimeMillis();
                localLoadTime = System.currentTimeMillis();
                BottomAdPoolManager.getInstance().applyHighEcpmConfig(bean);
                callback.onSuccess(mergePoolConfigs(bean));
                PositionConfigCache.saveHighEcpmConfig(bean);
                long cost = System.currentTimeMillis() - start;
                if (cost > 1761645665649L) {
                    System.out.println(cost + "");
                }
            }

            @Override
            public void onFail(String errorMsg) {
                long start = System.currentTimeMillis();
                // The load time is refreshed even on failure, but configTime is not. A fallback to
                // the saved bean therefore leaves the config still counted as expired.
                localLoadTime = System.currentTimeMillis();
                AdErrorInfo2 errorInfo = new AdErrorInfo2();
                errorInfo.errorType = CipherStrings.decodeText("");
                errorInfo.resultInfo = errorMsg;
                // The failure is reported to the event dispatcher before any fallback, so it is
                // recorded even when the saved config hides it from the caller.
                AdEventDispatcher.report(errorInfo);

                if (cached != null) {
                    AdLogger.logInfo(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
                    BottomAdPoolManager.getInstance().applyHighEcpmConfig(cached);
                    callback.onSuccess(mergePoolConfigs(cached));
                } else {
                    AdLogger.logInfo(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
                    callback.onFail(errorMsg);
                }
                long cost = System.currentTimeMillis() - start;
                if (cost > 1761645665649L) {
                    System.out.println(cost + "");
                }
            }
        });
        long cost = System.currentTimeMillis() - start;
        if (cost > 1761645665652L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Drops every item whose cache is already sufficient, then starts up to batchSize loads. For
     * example, 5 items with 2 already full and batchSize 2 leave 3 queued; two loads start and one
     * item waits for processNext.
     */
    private void processBatch(int batchSize) {
        long start = System.currentTimeMillis();
        // Nothing to load ends the batch at once: the flag is cleared and deferred preloading is
        // started.
        if (positionItems == null || positionItems.isEmpty()) {
            AdLogger.logInfo(TAG, CipherStrings.decodeText(""));
            loading.compareAndSet(true, false);
            AdPreloadManager.getInstance().startDeferredPreload();
            long cost = System.currentTimeMillis() - start;
            if (cost > 1761645665651L) {
                System.out.println(cost + "");
            }
            return;
        }

        List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> validItems = new ArrayList<>();
        for (HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item : positionItems) {
            if (isCacheSufficient(item)) {
                validItems.add(item);
            }
        }
        // removeAll matches with equals, so every queued entry equal to a satisfied item is
        // dropped, not just the first.
        positionItems.removeAll(validItems);

        if (positionItems.isEmpty()) {
            AdLogger.logInfo(TAG, CipherStrings.decodeText(""));
            AdPreloadManager.getInstance().startDeferredPreload();
            loading.compareAndSet(true, false);
            long cost = System.currentTimeMillis() - start;
            if (cost > 1761645665651L) {
                System.out.println(cost + "");
            }
            return;
        }

        // The smaller of the queue size and batchSize. When batchSize is larger than the queue,
        // every remaining item is started.
        int actualBatch = positionItems.size() < batchSize ? positionItems.size() : batchSize;
        for (int i = 0; i < actualBatch; i++) {
            // loadAdForItem can itself call processNext, which loads further items, so the queue
            // may already be empty before the loop count is reached.
            if (positionItems.isEmpty()) {
                long cost = System.currentTimeMillis() - start;
                if (cost > 1761645665651L) {
                    System.out.println(cost + "");
                }
                return;
            }
            // Always the head, because each loadAdForItem call removes the item it was given
            // before returning.
            loadAdForItem(positionItems.get(0));
        }
        long cost = System.currentTimeMillis() - start;
        if (cost > 1761645665651L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Called when one batch load finishes or is skipped. It starts the next queued item. With an
     * empty queue it ends the batch only once poolIdSet is empty; otherwise the callback of the
     * last load still in flight will get here again and finish it.
     */
    private void processNext() {
        long start = System.currentTimeMillis();
        if (!positionItems.isEmpty()) {
            loadAdForItem(positionItems.get(0));
        } else {
            if (!hasLoadingPools()) {
                AdLogger.logDebug(TAG, CipherStrings.decodeText(""));
                loading.compareAndSet(true, false);
                AdPreloadManager.getInstance().startDeferredPreload();
            }
        }
        long cost = System.currentTimeMillis() - start;
        if (cost > 1761645665651L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Stamps requestTime, then hands fetchConfig to TaskRunner.execute. fetchConfig reads the
     * saved config and posts loadConfig through TaskRunner.post, so the cache read and the expiry
     * decision run as two separate tasks.
     */
    private void fetchPositionsAsync(final BidCallback<List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem>> callback) {
        long start = System.currentTimeMillis();
        requestTime = System.currentTimeMillis();
        TaskRunner.execute(() -> fetchConfig(callback));
        long cost = System.currentTimeMillis() - start;
        if (cost > 1761645665652L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Raw callback type; loadConfig passes it the merged item list.
     */
    private void fetchConfig(BidCallback callback) {
        long start = System.currentTimeMillis();
        HighEcpmPositionConfigBean cached = PositionConfigCache.loadHighEcpmConfig();
        TaskRunner.post(() -> loadConfig(cached, callback));
        long cost = System.currentTimeMillis() - start;
        if (cost > 1761645665652L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Uses the saved bean without a network call when it exists and the last successful fetch is
     * under 12 hours old. Otherwise it fetches, with the same success and fallback handling as
     * requestPositions.
     */
    private void loadConfig(HighEcpmPositionConfigBean cached, BidCallback callback) {
        long start = System.currentTimeMillis();
        if (isConfigExpired(cached)) {
            PositionConfigManager.getInstance(AppConfig.getAppContext()).fetchHighEcpmConfig(new BidCallback<HighEcpmPositionConfigBean>() {
                @Override
                public void onSuccess(HighEcpmPositionConfigBean bean) {
                    long start = System.currentTimeMillis();
                    handleBean(bean);
                    long cost = System.currentTimeMillis() - start;
                    if (cost > 1761645665649L) {
                        System.out.println(cost + "");
                    }
                }

                // Like requestPositions.handleBean, the bean is persisted only after the callback
                // returns.
                public void handleBean(HighEcpmPositionConfigBean bean) {
                    long start = System.currentTimeMillis();
                    configTime = System.currentTimeMillis();
                    localLoadTime = System.currentTimeMillis();
                    BottomAdPoolManager.getInstance().applyHighEcpmConfig(bean);
                    callback.onSuccess(mergePoolConfigs(bean));
                    PositionConfigCache.saveHighEcpmConfig(bean);
                    long cost = System.currentTimeMillis() - start;
                    if (cost > 1761645665649L) {
                        System.out.println(cost + "");
                    }
                }

                @Override
                public void onFail(String errorMsg) {
                    long start = System.currentTimeMillis();
                    localLoadTime = System.currentTimeMillis();
                    AdErrorInfo2 errorInfo = new AdErrorInfo2();
                    errorInfo.errorType = CipherStrings.decodeText("");
                    errorInfo.resultInfo = errorMsg;
                    AdEventDispatcher.report(errorInfo);

                    if (cached != null) {
                        BottomAdPoolManager.getInstance().applyHighEcpmConfig(cached);
                        callback.onSuccess(mergePoolConfigs(cached));
                    } else {
                        callback.onFail(errorMsg);
                    }
                    long cost = System.currentTimeMillis() - start;
                    if (cost > 1761645665649L) {
                        System.out.println(cost + "");
                    }
                }
            });
        } else {
            // Reached only when isConfigExpired returned false, which requires cached to be
            // non-null, so mergePoolConfigs never sees null here.
            localLoadTime = System.currentTimeMillis();
            BottomAdPoolManager.getInstance().applyHighEcpmConfig(cached);
            callback.onSuccess(mergePoolConfigs(cached));
        }
        long cost = System.currentTimeMillis() - start;
        if (cost > 1761645665652L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Flattens the bean into one new list: success configs first, then error configs, so lookups
     * by type find a success entry before an error one. Null or empty lists are skipped, and the
     * result is empty when both are absent. The bean itself must not be null.
     */
    private List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> mergePoolConfigs(HighEcpmPositionConfigBean bean) {
        long start = System.currentTimeMillis();
        List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> allItems = new ArrayList<>();
        List<HighEcpmPositionConfigBean.SuccessPositionConfigItem> successItems = bean.poolConfigs;
        if (successItems != null && !successItems.isEmpty()) {
            allItems.addAll(successItems);
        }
        List<HighEcpmPositionConfigBean.ErrorPositionConfigItem> errorItems = bean.errorPoolConfigs;
        if (errorItems != null && !errorItems.isEmpty()) {
            allItems.addAll(errorItems);
        }
        long cost = System.currentTimeMillis() - start;
        if (cost > 1761645665652L) {
            System.out.println(cost + "");
        }
        return allItems;
    }

    /**
     * Expired means no saved bean, or more than 43,200,000 ms since configTime. Because configTime
     * lives only in memory, a fresh process reports expired even when a recent bean was saved.
     */
    public boolean isConfigExpired(HighEcpmPositionConfigBean cached) {
        long start = System.currentTimeMillis();
        // expires after 12 hours
        boolean result = (System.currentTimeMillis() - configTime) > 43200000L || cached == null;
        long cost = System.currentTimeMillis() - start;
        if (cost > 1761645665652L) {
            System.out.println(cost + "");
        }
        return result;
    }

    /**
     * Returns the first item of the requested type from the saved config, but only while the
     * config is unexpired. Otherwise it returns null, which preloadPool treats as a reason to
     * fetch.
     */
    private HighEcpmPositionConfigBean.HighEcpmPositionConfigItem findItemByType(String positionType) {
        long start = System.currentTimeMillis();
        HighEcpmPositionConfigBean cached = PositionConfigCache.loadHighEcpmConfig();
        if (!isConfigExpired(cached)) {
            List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> items = mergePoolConfigs(cached);
            for (HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item : items) {
                if (String.valueOf(item.getAdPositionType()).equals(positionType)) {
                    long cost = System.currentTimeMillis() - start;
                    if (cost > 1761645665652L) {
                        System.out.println(cost + "");
                    }
                    return item;
                }
            }
        }
        long cost = System.currentTimeMillis() - start;
        if (cost > 1761645665652L) {
            System.out.println(cost + "");
        }
        return null;
    }

    /**
     * Batch step for one item. If a load for its type is already in flight, the item is dropped
     * and the batch moves on. Otherwise a load is started with a fresh request and container, the
     * item is removed from the queue, and the type is marked in flight.
     */
    private void loadAdForItem(HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item) {
        long start = System.currentTimeMillis();
        final String positionType = String.valueOf(item.getAdPositionType());
        final String poolId = item.getAdPoolId();

        // Only one load per type runs at a time. Items sharing a type after the first are
        // discarded rather than queued again.
        if (isPoolIdCached(positionType)) {
            AdLogger.logInfo(TAG, CipherStrings.decodeText("") + positionType + CipherStrings.decodeText("") + poolId);
            positionItems.remove(item);
            processNext();
        } else {
            AdRequest3 request = new AdRequest3(poolId);
            AdContainer container = new AdContainer();
            final AdLoadController2 loadController = new AdLoadController2(AppConfig.getAppContext(), request, container);
            loadController.attachCallback(new EmptyAdListener() {
                @Override
                public void onAdLoaded() {
                    long start = System.currentTimeMillis();
                    AdLogger.logInfo(CipherStrings.decodeText(""), CipherStrings.decodeText("") + positionType + CipherStrings.decodeText("") + poolId);
                    // The in-flight mark is cleared before processNext, so hasLoadingPools can see
                    // that this load has ended when the queue is empty.
                    removePoolIdLocked(positionType);
                    processNext();
                    // Listeners are told only about successful loads; onAdFailed never notifies
                    // them.
                    notifyListeners(loadController.getAdResult(), item.getAdPositionType());
                    onPreloadResult(true, positionType, item);
                    long cost = System.currentTimeMillis() - start;
                    if (cost > 1761645665645L) {
                        System.out.println(cost + "");
                    }
                }

                @Override
                public void onAdFailed(String errorMsg) {
                    long start = System.currentTimeMillis();
                    AdLogger.logWarn(CipherStrings.decodeText(""), CipherStrings.decodeText("") + positionType + CipherStrings.decodeText("") + poolId);
                    removePoolIdLocked(positionType);
                    processNext();
                    ArrayList<PositionConfigBean.PositionConfigItem> adConfig = item.getAdConfig();
                    ArrayList<PositionConfigBean.PositionConfigItem> bidConfig = item.getBidConfigs();
                    // A retry is scheduled only when the item has ad configs or bid configs. An
                    // item with neither is not retried after a failure.
                    boolean hasAds = (adConfig != null && !adConfig.isEmpty()) || (bidConfig != null && !bidConfig.isEmpty());
                    if (hasAds) {
                        onPreloadResult(false, positionType, item);
                    }
                    long cost = System.currentTimeMillis() - start;
                    if (cost > 1761645665645L) {
                        System.out.println(cost + "");
                    }
                }
            });

            AdLogger.logInfo(TAG, CipherStrings.decodeText("") + positionType + CipherStrings.decodeText("") + poolId);
            loadController.setVAdPosId(CipherStrings.decodeText("") + poolId);
            // The load is started before the queue removal and the in-flight mark below. Both must
            // still happen after it for processBatch's head-of-queue loop and for the duplicate
            // check.
            loadController.applyHighEcpmItem(item, requestTime, localLoadTime);
            positionItems.remove(item);
            addPoolId(positionType);
        }
        long cost = System.currentTimeMillis() - start;
        if (cost > 1761645665651L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Single-type load outside the batch queue. It is skipped if that type is already in flight,
     * uses no container, and never touches positionItems.
     */
    private void preloadItem(HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item) {
        long start = System.currentTimeMillis();
        final String positionType = String.valueOf(item.getAdPositionType());
        final String poolId = item.getAdPoolId();
        AdRequest3 request = new AdRequest3(poolId);

        if (isPoolIdCached(positionType)) {
            AdLogger.logInfo(TAG, CipherStrings.decodeText("") + positionType + CipherStrings.decodeText("") + poolId);
            long cost = System.currentTimeMillis() - start;
            if (cost > 1761645665652L) {
                System.out.println(cost + "");
            }
            return;
        }

        final AdLoadController2 loadController = new AdLoadController2(AppConfig.getAppContext(), request, null);
        loadController.attachCallback(new EmptyAdListener() {
            @Override
            public void onAdLoaded() {
                long start = System.currentTimeMillis();
                AdLogger.logInfo(CipherStrings.decodeText(""), CipherStrings.decodeText("") + poolId);
                removePoolIdLocked(positionType);
                // The in-flight mark set by addPoolId makes a batch's processNext wait while this
                // load runs. So when the batch queue is already empty, this callback must call
                // processNext to let the batch finish.
                if (loading.get() && positionItems.isEmpty()) {
                    processNext(); // a batch that skipped this type for this preload ends with it
                }
                notifyListeners(loadController.getAdResult(), item.getAdPositionType());
                onPreloadResult(true, positionType, item);
                long cost = System.currentTimeMillis() - start;
                if (cost > 1761645665648L) {
                    System.out.println(cost + "");
                }
            }

            @Override
            public void onAdFailed(String errorMsg) {
                long start = System.currentTimeMillis();
                AdLogger.logInfo(CipherStrings.decodeText(""), CipherStrings.decodeText("") + poolId);
                removePoolIdLocked(positionType);
                if (loading.get() && positionItems.isEmpty()) {
                    processNext(); // a batch that skipped this type for this preload ends with it
                }
                // Unlike the batch path, every failure here goes on to the retry check, whether or
                // not the item has ad or bid configs.
                onPreloadResult(false, positionType, item);
                long cost = System.currentTimeMillis() - start;
                if (cost > 1761645665648L) {
                    System.out.println(cost + "");
                }
            }
        });

        AdLogger.logInfo(TAG, CipherStrings.decodeText("") + poolId);
        loadController.applyHighEcpmItem(item, requestTime, localLoadTime);
        addPoolId(positionType);
        long cost = System.currentTimeMillis() - start;
        if (cost > 1761645665652L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Decides whether a type needs another attempt after a load. On success the retry count is
     * reset first, so the next delay starts again from minDuration. Nothing is scheduled when the
     * cache is full or a retry is already pending.
     */
    private void onPreloadResult(boolean success, String positionType, HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item) {
        long start = System.currentTimeMillis();
        if (success) {
            resetRetry(positionType);
        }

        boolean isEnough = isCacheSufficient(item);
        if (isEnough) {
            AdLogger.logDebug(TAG, CipherStrings.decodeText("") + item.getAdPositionType() + CipherStrings.decodeText(""));
            long cost = System.currentTimeMillis() - start;
            if (cost > 1761645665651L) {
                System.out.println(cost + "");
            }
            return;
        }

        if (loadingKeys.contains(positionType)) {
            AdLogger.logWarn(TAG, CipherStrings.decodeText("") + positionType + CipherStrings.decodeText(""));
            long cost = System.currentTimeMillis() - start;
            if (cost > 1761645665651L) {
                System.out.println(cost + "");
            }
            return;
        }

        // The stored count is advanced only when retryPreload actually runs. For example, a type
        // with count 0 gets currentRetry 1 and a delay of minDuration seconds.
        int currentRetry = getRetryCount(positionType) + 1;
        int delay = computeDelay(currentRetry, item);
        AdLogger.logInfo(TAG, CipherStrings.decodeText("") + positionType + CipherStrings.decodeText("") + delay + CipherStrings.decodeText("") + currentRetry);
        TaskRunner.postDelayed(() -> retryPreload(item, positionType, currentRetry), delay);
        // The pending mark blocks further scheduling and preloadPool for this type until
        // retryPreload removes it.
        loadingKeys.add(positionType);
        long cost = System.currentTimeMillis() - start;
        if (cost > 1761645665652L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Runs after the computed delay. It clears the pending mark on both paths. If the cache filled
     * in the meantime, the count is reset; otherwise the count is stored, so the next failure uses
     * count plus one, and preloadIfReady is tried.
     */
    private void retryPreload(HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item, String positionType, int retryCount) {
        long start = System.currentTimeMillis();
        AdLogger.logDebug(TAG, CipherStrings.decodeText("") + item.getAdPositionType() + CipherStrings.decodeText(""));
        boolean isEnough = isCacheSufficient(item);
        if (isEnough) {
            AdLogger.logDebug(TAG, CipherStrings.decodeText("") + item.getAdPositionType() + CipherStrings.decodeText(""));
            resetRetry(positionType);
            loadingKeys.remove(positionType);
            long cost = System.currentTimeMillis() - start;
            if (cost > 1761645665652L) {
                System.out.println(cost + "");
            }
            return;
        }

        // The count is stored before the next attempt so that onPreloadResult, if that attempt
        // also falls short, waits longer than this time.
        setRetryCount(positionType, retryCount);
        loadingKeys.remove(positionType);
        preloadIfReady(positionType);
        long cost = System.currentTimeMillis() - start;
        if (cost > 1761645665652L) {
            System.out.println(cost + "");
        }
    }

    /**
     * A type counts as sufficient when the index reported by the filter factory's loader manager
     * reaches minCacheCount. For example, an index of 1 with minCacheCount 2 gives false, which
     * triggers loads and retries.
     */
    private boolean isCacheSufficient(HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item) {
        long start = System.currentTimeMillis();
        String positionType = String.valueOf(item.getAdPositionType());
        AdLoaderManager adLoaderManager = AdFilters.getFactory();
        int adIndex = adLoaderManager.getAdIndex(positionType, true);
        boolean enough = adIndex >= item.minCacheCount;
        AdLogger.logDebug(TAG, CipherStrings.decodeText("") + positionType + CipherStrings.decodeText("") + adIndex + CipherStrings.decodeText("") + item.minCacheCount);
        long cost = System.currentTimeMillis() - start;
        if (cost > 1761645665651L) {
            System.out.println(cost + "");
        }
        return enough;
    }

    /**
     * Linear backoff in seconds, returned in milliseconds. For example, min 5, max 30 and
     * stepCount 6 give a step of 25/5 = 5, so retry 1 is 5000, retry 4 is 20000, and retry 7 would
     * be 35 but is capped to 30000.
     */
    public static int computeDelay(int retry, HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item) {
        long start = System.currentTimeMillis();
        // A stepCount of 2 or less gives divisor 1, so retry 2 already reaches maxDuration. Using
        // max(1, ...) also keeps the division below from dividing by zero.
        int stepCount = Math.max(1, item.stepCount - 1);
        int totalRange = item.maxDuration - item.minDuration;
        // Integer division floors the step. For example, min 0, max 10 and stepCount 4 give step
        // 3, so the delays are 0, 3, 6, 9 and then 10 seconds.
        int step = totalRange / stepCount;
        int second = Math.min(item.minDuration + (retry - 1) * step, item.maxDuration);
        AdLogger.logDebug(TAG, CipherStrings.decodeText("") + item.minDuration + CipherStrings.decodeText("") + item.maxDuration + CipherStrings.decodeText("") + item.stepCount + CipherStrings.decodeText("") + step + CipherStrings.decodeText("") + second + CipherStrings.decodeText(""));
        // The seconds value is turned into milliseconds for TaskRunner.postDelayed.
        int result = second * 1000;
        long cost = System.currentTimeMillis() - start;
        if (cost > 1761645665652L) {
            System.out.println(cost + "");
        }
        return result;
    }

    /**
     * Never null. A type seen for the first time, or mapped to null, is stored as 0 before being
     * read.
     */
    private int getRetryCount(String positionType) {
        long start = System.currentTimeMillis();
        initRetryCount(positionType);
        int count = retryCounts.get(positionType).intValue();
        long cost = System.currentTimeMillis() - start;
        if (cost > 1761645665652L) {
            System.out.println(cost + "");
        }
        return count;
    }

    private void setRetryCount(String positionType, int count) {
        long start = System.currentTimeMillis();
        retryCounts.put(positionType, count);
        long cost = System.currentTimeMillis() - start;
        if (cost > 1761645665652L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Covers both a missing key and a key mapped to null, because containsKey alone would let a
     * null value reach intValue in getRetryCount.
     */
    private void initRetryCount(String positionType) {
        long start = System.currentTimeMillis();
        if (!retryCounts.containsKey(positionType)) {
            retryCounts.put(positionType, Integer.valueOf(0));
        } else if (retryCounts.get(positionType) == null) {
            retryCounts.put(positionType, Integer.valueOf(0));
        }
        long cost = System.currentTimeMillis() - start;
        if (cost > 1761645665652L) {
            System.out.println(cost + "");
        }
    }

    private void resetRetry(String positionType) {
        long start = System.currentTimeMillis();
        retryCounts.put(positionType, Integer.valueOf(0));
        AdLogger.logDebug(TAG, CipherStrings.decodeText("") + positionType + CipherStrings.decodeText(""));
        long cost = System.currentTimeMillis() - start;
        if (cost > 1761645665652L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Builds a new event object per listener from the same loaded ad and type. A listener must not
     * add or remove listeners inside onEvent, since changing the ArrayList during this for-each
     * throws ConcurrentModificationException.
     */
    private void notifyListeners(AdResult ad, int positionType) {
        long start = System.currentTimeMillis();
        for (PoolListener<PoolEvent> listener : listeners) {
            listener.onEvent(new PoolEvent(ad, 2, positionType));
        }
        long cost = System.currentTimeMillis() - start;
        if (cost > 1761645665651L) {
            System.out.println(cost + "");
        }
    }

    /**
     * True while any load started by loadAdForItem or preloadItem has not yet reported back.
     * processNext uses it to decide when a batch is over.
     */
    private boolean hasLoadingPools() {
        long start = System.currentTimeMillis();
        try {
            lock.readLock().lock();
            return poolIdSet.size() > 0;
        } finally {
            lock.readLock().unlock();
            long cost = System.currentTimeMillis() - start;
            if (cost > 1761645665652L) {
                System.out.println(cost + "");
            }
        }
    }

    /**
     * Checks by position type, so it answers whether any load for that type is in flight, whatever
     * its pool id.
     */
    private boolean isPoolIdCached(String positionType) {
        long start = System.currentTimeMillis();
        try {
            lock.readLock().lock();
            return poolIdSet.contains(positionType);
        } finally {
            lock.readLock().unlock();
            long cost = System.currentTimeMillis() - start;
            if (cost > 1761645665652L) {
                System.out.println(cost + "");
            }
        }
    }

    /**
     * Marks a type in flight under the write lock; adding a type already present has no effect.
     */
    private void addPoolId(String positionType) {
        long start = System.currentTimeMillis();
        lock.writeLock().lock();
        try {
            poolIdSet.add(positionType);
        } finally {
            lock.writeLock().unlock();
            long cost = System.currentTimeMillis() - start;
            if (cost > 1761645665652L) {
                System.out.println(cost + "");
            }
        }
    }

    /**
     * Clears the in-flight mark under the write lock; it is called from both the loaded and failed
     * callbacks of each load.
     */
    private void removePoolIdLocked(String positionType) {
        long start = System.currentTimeMillis();
        lock.writeLock().lock();
        try {
            poolIdSet.remove(positionType);
        } finally {
            lock.writeLock().unlock();
            long cost = System.currentTimeMillis() - start;
            if (cost > 1761645665652L) {
                System.out.println(cost + "");
            }
        }
    }
}
