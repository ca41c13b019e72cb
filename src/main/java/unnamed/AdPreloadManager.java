/*
 * Drives ad preloading from a fetched PreLoadBean. Its adLoadQueueSize limits how many entries
 * applyPreLoadBean starts, and its position list is consumed from the head by loadPosition. Each
 * request's listener, on success or failure, frees the id, pulls the next entry and asks
 * loadAdsIfNeeded whether the queue has drained, so the queue refills itself until it is empty. A
 * lock-guarded id set stops an id from being requested twice, and loadingConfigs tracks the
 * requests in flight. Three AtomicBoolean flags gate the config fetch, the single pool refresh and
 * the single deferred bottom-pool load.
 */
package unnamed;

import android.text.TextUtils;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.data.PreLoadBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 广告预加载管理类：拉取预加载配置后按队列大小依次请求配置中的广告位，
 * 并记录正在请求的广告位，避免同一广告位被重复加载。
 * 单例通过 [AdPreloadManager.getInstance()] 获取。
 */
public class AdPreloadManager {

    /**
     * Log tag passed to the AdLogger calls in this class.
     */
    private static final String TAG = CipherStrings.decodeText("");

    /**
     * Ids with a request in flight. Config loads key it by vAdPosId when that is non-empty and
     * otherwise by adPosId, while loadAdItem keys it by groupName. A plain HashSet is touched by
     * listener callbacks, so every access goes through cacheLock; each request's listener removes
     * its key on load or failure.
     */
    private final Set<String> cachedPosIds = new HashSet<>();
    /**
     * Configs whose request is running. Listener callbacks remove from it and call toString on it
     * while loadPosition adds, hence the copy-on-write list. loadAdsIfNeeded only starts the pool
     * refresh when it is empty.
     */
    private final List<PreLoadBean.AdConfigBean> loadingConfigs = new CopyOnWriteArrayList<>();
    /**
     * Last config delivered to fetchPreLoadConfig's success callback; null until then, and
     * getVAdPosId answers null while it is.
     */
    private PreLoadBean preLoadBean;

    private final ReadWriteLock cacheLock = new ReentrantReadWriteLock();

    /**
     * Set by startPreloadIfIdle and never cleared in this class, so AdPoolManager.refreshConfig
     * runs at most once per instance.
     */
    private final AtomicBoolean loadInProgress = new AtomicBoolean(false);
    /**
     * True while a config fetch is running or has succeeded; only onFail clears it here, and
     * getConfigFetching hands the flag out to callers.
     */
    private final AtomicBoolean configFetching = new AtomicBoolean(false);
    /**
     * Guards startDeferredPreload; never cleared, so the bottom pools are loaded at most once.
     */
    private final AtomicBoolean preloadStarted = new AtomicBoolean(false);

    /**
     * Default queue size used until applyPreLoadBean copies adLoadQueueSize over it. It caps how
     * many entries start at once and is passed to refreshConfig.
     */
    private int maxLoadCount = 3;

    /**
     * Holder idiom: INSTANCE is created when this nested class is first initialized, and JVM class
     * initialization makes that happen once across threads.
     */
    public static class InstanceHolder {
        private static final AdPreloadManager INSTANCE = new AdPreloadManager();

        private InstanceHolder() {
        }

        public static AdPreloadManager getInstance() {
            // Like every method in this class, the body is wrapped in a wall-clock measurement
            // that prints the elapsed milliseconds only when they exceed the long literal; the
            // result does not depend on it.
            long startTime = System.currentTimeMillis();
            AdPreloadManager instance = InstanceHolder.INSTANCE;
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1761645665686L) {
                System.out.println(costTime + "");
            }
            return instance;
        }
    }

    /**
     * Public entry point; the instance comes from the holder, so every caller shares one manager.
     */
    public static AdPreloadManager getInstance() {
        long startTime = System.currentTimeMillis();
        AdPreloadManager instance = AdPreloadManager.InstanceHolder.getInstance();
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1761645665687L) {
            System.out.println(costTime + "");
        }
        return instance;
    }

    /**
     * Static bridge so the anonymous fetch callback can store the config; it returns the same bean
     * it was given.
     */
    public static PreLoadBean setPreLoadBean(AdPreloadManager manager, PreLoadBean bean) {
        long startTime = System.currentTimeMillis();
        manager.preLoadBean = bean;
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1761645665688L) {
            System.out.println(costTime + "");
        }
        return bean;
    }

    /**
     * Static bridge used by the request listeners to pull the next entry from the shared list;
     * force is passed through unchanged.
     */
    public static void tryLoadPositions(AdPreloadManager manager, List list, boolean force) {
        long startTime = System.currentTimeMillis();
        manager.loadFirstPosition(list, force);
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1761645665688L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Static bridge that lets listener callbacks free an id under the write lock.
     */
    public static void removeCachedPos(AdPreloadManager manager, String posId) {
        long startTime = System.currentTimeMillis();
        manager.removeCachedPosId(posId);
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1761645665688L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Returns the flag object itself, not a snapshot, so a caller can read it or reset it to allow
     * another fetch.
     */
    public static AtomicBoolean getConfigFetching(AdPreloadManager manager) {
        long startTime = System.currentTimeMillis();
        AtomicBoolean value = manager.configFetching;
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1761645665688L) {
            System.out.println(costTime + "");
        }
        return value;
    }

    /**
     * Static bridge used after each request completes to check whether the queue has drained.
     */
    public static void loadAds(AdPreloadManager manager, boolean force) {
        long startTime = System.currentTimeMillis();
        manager.loadAdsIfNeeded(force);
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1761645665688L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Static bridge to apply a config from outside the fetch callback.
     */
    public static void applyConfig(AdPreloadManager manager, PreLoadBean bean, boolean force) {
        long startTime = System.currentTimeMillis();
        manager.applyPreLoadBean(bean, force);
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1761645665688L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Returns the live copy-on-write list, not a copy, so callers see later additions and
     * removals.
     */
    public static List getLoadingConfigs(AdPreloadManager manager) {
        long startTime = System.currentTimeMillis();
        List<PreLoadBean.AdConfigBean> list = manager.loadingConfigs;
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1761645665688L) {
            System.out.println(costTime + "");
        }
        return list;
    }

    /**
     * Public trigger for the one-time pool refresh; after the first call it does nothing.
     */
    public void startPreload() {
        long startTime = System.currentTimeMillis();
        startPreloadIfIdle();
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1761645665687L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * compareAndSet lets exactly one caller reach BottomAdPoolManager.loadPools; concurrent or
     * later calls skip it.
     */
    public void startDeferredPreload() {
        long startTime = System.currentTimeMillis();
        if (preloadStarted.compareAndSet(false, true)) {
            AdLogger.logDebug(TAG, CipherStrings.decodeText(""));
            BottomAdPoolManager.getInstance().loadPools();
        }
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1761645665687L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Fetches with force=true, so once every configured position has finished, loadAdsIfNeeded
     * goes on to the pool refresh.
     */
    public void preloadAll() {
        long startTime = System.currentTimeMillis();
        fetchPreLoadConfig(true);
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1761645665687L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * For a position whose config reports isCacheNotEmptyAutoBidding, finds a ready loader and
     * attaches its summary to a cloned controller. A null controller or an unknown position key
     * does nothing, and a false flag only logs.
     */
    public void loadAdForRequest(AdLoadController2 controller) {
        long startTime = System.currentTimeMillis();
        if (controller == null) {
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1761645665687L) {
                System.out.println(costTime + "");
            }
            return;
        }

        String positionKey = controller.getPositionKey();
        PositionConfigBean positionConfig = PositionConfigCache.getPositionConfig(positionKey);

        if (null != positionConfig) {
            if (positionConfig.isCacheNotEmptyAutoBidding()) {
                // The tracker is asked first, keyed by status string, position key and slot id;
                // the config lookup by positionKey2 is the fallback.
                AdLoader loader = AdFilters.getTracker().takeLoader(controller.getStatusString()
                        , controller.getPositionKey()
                        , controller.getSlotId()
                        , false);

                if (loader == null) {
                    loader = AdFilters.getConfig().findLoader(controller.getPositionKey2());
                }

                // With neither source holding a loader, the method logs and returns without
                // cloning the controller.
                if (loader == null) {
                    AdLogger.logError(TAG, CipherStrings.decodeText(""));
                    long costTime = System.currentTimeMillis() - startTime;
                    if (costTime > 1761645665687L) {
                        System.out.println(costTime + "");
                    }
                    return;
                }

                AdLogger.logDebug(CipherStrings.decodeText("") + positionKey,
                        CipherStrings.decodeText("") + (loader.isFromCache() ? CipherStrings.decodeText("") : CipherStrings.decodeText("")) + CipherStrings.decodeText("") + loader.getAdSource().getSourceType() + CipherStrings.decodeText("") + loader.getSourceName() + CipherStrings.decodeText("") + loader.getEcpm());

                // setFgConfig is applied to the controller returned by cloneController, not to the
                // one that was passed in.
                AdLoadController2 controller1 = AdLoadController2.cloneController(controller);
                // Maps the loader onto ValueBean: source name to name, source type to mimeType,
                // ecpm to weight, position id to path and loaded time to timestamp.
                ValueBean bean = new ValueBean();
                bean.setName(loader.getSourceName());
                bean.setMimeType(loader.getAdSource().getSourceType());
                bean.setWeight(loader.getEcpm());
                bean.setPath(loader.getPositionId());
                bean.setTimestamp(loader.getLoadedTime());

                controller1.setFgConfig(bean);
            } else {
                AdLogger.logError(TAG, CipherStrings.decodeText(""));
            }
        }
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1761645665687L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Loads one chain item's pool controller. The config check is looked up by scene id, while
     * duplicates are blocked by group name. hasCycle selects both the config gate and the start
     * call used.
     */
    public void loadAdItem(AdLoadChain item, boolean hasCycle) {
        long startTime = System.currentTimeMillis();
        if (item == null) {
            AdLogger.logInfo(AdPreloadManager.TAG, CipherStrings.decodeText(""));
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1761645665688L) {
                System.out.println(costTime + "");
            }
            return;
        }
        String positionId = item.getSceneId();
        String gameMode = item.groupName;
        // With hasCycle, a known config stops the load unless isCacheEmptyAutoPush is true and
        // item.hasCycle() also holds; an unknown config only logs and the load goes ahead.
        if (hasCycle) {
            AdLogger.logWithLevel(CipherStrings.decodeText("") + gameMode, item.logTag + CipherStrings.decodeText(""), 2);
            PositionConfigBean positionConfig = PositionConfigCache.getPositionConfig(positionId);
            if (positionConfig != null) {
                if (!positionConfig.isCacheEmptyAutoPush()) {
                    AdLogger.logDebug(CipherStrings.decodeText("") + gameMode, item.logTag + CipherStrings.decodeText(""));
                    long costTime = System.currentTimeMillis() - startTime;
                    if (costTime > 1761645665688L) {
                        System.out.println(costTime + "");
                    }
                    return;
                } else if (!item.hasCycle()) {
                    AdLogger.logDebug(CipherStrings.decodeText("") + gameMode, item.logTag + CipherStrings.decodeText(""));
                    long costTime = System.currentTimeMillis() - startTime;
                    if (costTime > 1761645665688L) {
                        System.out.println(costTime + "");
                    }
                    return;
                }
            } else {
                AdLogger.logDebug(CipherStrings.decodeText("") + gameMode, item.logTag + CipherStrings.decodeText(""));
            }
        } else {
            AdLogger.logDebug(CipherStrings.decodeText("") + gameMode, item.logTag + CipherStrings.decodeText(""));
        }
        // A group name already in flight only logs, so a second call does not start a second
        // request.
        if (isPosIdCached(gameMode)) {
            AdLogger.logDebug(CipherStrings.decodeText("") + gameMode, item.logTag + CipherStrings.decodeText(""));
        } else {
            // The key is added before the controller is cloned and started, so a repeat call made
            // during the load is turned away.
            addCachedPosId(gameMode);
            AdLogger.logDebug(CipherStrings.decodeText("") + gameMode, item.logTag + CipherStrings.decodeText(""));
            AdLoadController2 controller = item.getAdPool();
            AdLoadController2 controller1 = AdLoadController2.cloneController(controller);
            // Both outcomes free the group name, which lets a later call load the same group
            // again.
            controller1.attachCallback(new EmptyAdListener() {
                @Override
                public void onAdFailed(String message) {
                    long startTime = System.currentTimeMillis();
                    super.onAdFailed(message);
                    AdPreloadManager.removeCachedPos(AdPreloadManager.this, gameMode);
                    long costTime = System.currentTimeMillis() - startTime;
                    if (costTime > 1761645665686L) {
                        System.out.println(costTime + "");
                    }
                }

                @Override
                public void onAdLoaded() {
                    long startTime = System.currentTimeMillis();
                    super.onAdLoaded();
                    AdPreloadManager.removeCachedPos(AdPreloadManager.this, gameMode);
                    long costTime = System.currentTimeMillis() - startTime;
                    if (costTime > 1761645665686L) {
                        System.out.println(costTime + "");
                    }
                }
            });
            // Four start modes: flag 8 set with hasCycle calls markReadyAndNotify, and flag 8 set
            // without it calls applyFlag32. With flag 8 clear, hasCycle chooses startLoadWithRetry
            // and its absence chooses startLoad.
            if (controller.isEightFlagSet()) {
                if (hasCycle) {
                    controller1.markReadyAndNotify();
                } else {
                    controller1.applyFlag32();
                }
            } else if (hasCycle) {
                controller1.startLoadWithRetry();
            } else {
                controller1.startLoad();
            }
        }
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1761645665688L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Same as loadAdItem with hasCycle=true, so the config gate applies.
     */
    public void loadAd(AdLoadChain item) {
        long startTime = System.currentTimeMillis();
        loadAdItem(item, true);
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1761645665688L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Takes the head of the list each time. loadPosition removes the entry it handles, so repeated
     * calls walk the list; an empty list does nothing.
     */
    private void loadFirstPosition(List<PreLoadBean.AdConfigBean> positionList, boolean force) {
        long startTime = System.currentTimeMillis();
        if (!positionList.isEmpty()) {
            loadPosition(positionList, positionList.get(0), force);
        }
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1761645665687L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Requests one configured position, or skips it and moves on to the next entry. The key
     * prefers the virtual id: adPosId "101" with an empty vAdPosId gives "101", and with vAdPosId
     * "v1" it gives "v1".
     */
    private void loadPosition(List<PreLoadBean.AdConfigBean> positionList, PreLoadBean.AdConfigBean bean, boolean force) {
        long startTime = System.currentTimeMillis();
        String adPosId = bean.adPosId;
        String vAdPosId = bean.vAdPosId;
        String posId = TextUtils.isEmpty(vAdPosId) ? adPosId : vAdPosId;
        // A position that already has a loader is dropped and the next entry is tried at once;
        // each skipped entry in a row adds one level of recursion.
        if (AdFilters.getConfig().hasLoader(posId)) {
            AdLogger.logDebug(TAG, CipherStrings.decodeText("") + adPosId + CipherStrings.decodeText("") + vAdPosId);
            positionList.remove(bean);
            loadFirstPosition(positionList, force);
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1761645665687L) {
                System.out.println(costTime + "");
            }
            return;
        }
        // Same skip when the key is already in flight, so one id never has two requests running.
        if (isPosIdCached(posId)) {
            AdLogger.logDebug(TAG, CipherStrings.decodeText("") + adPosId + CipherStrings.decodeText("") + vAdPosId);
            positionList.remove(bean);
            loadFirstPosition(positionList, force);
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1761645665687L) {
                System.out.println(costTime + "");
            }
            return;
        }
        addCachedPosId(posId);
        String finalPosId = posId;

        // The request is built from adPosId even when the dedupe key is the virtual id.
        AdLoadController2 controller = new AdLoadController2(AppConfig.getAppContext(),
                new AdRequest3(adPosId), new AdContainer(), new EmptyAdListener() {
            // On failure, the key and the bean are released and the next list entry is pulled.
            // loadAds then checks whether the queue has drained, so a failure advances the queue
            // just as a success does.
            @Override
            public void onAdFailed(String errorMessage) {
                long startTime = System.currentTimeMillis();
                super.onAdFailed(errorMessage);
                AdPreloadManager.removeCachedPos(AdPreloadManager.this, finalPosId);
                loadingConfigs.remove(bean);
                AdLogger.logDebug(CipherStrings.decodeText(""),
                        CipherStrings.decodeText("") + adPosId + CipherStrings.decodeText("") + vAdPosId);
                AdLogger.logDebug(CipherStrings.decodeText(""), CipherStrings.decodeText("") + loadingConfigs.size() + CipherStrings.decodeText("") + loadingConfigs.toString());
                // positionList is the list copied by applyPreLoadBean, shared by every listener
                // from that call.
                AdPreloadManager.tryLoadPositions(AdPreloadManager.this, positionList, force);
                AdPreloadManager.loadAds(AdPreloadManager.this, force);
                long costTime = System.currentTimeMillis() - startTime;
                if (costTime > 1761645665685L) {
                    System.out.println(costTime + "");
                }
            }

            @Override
            public void onAdLoaded() {
                long startTime = System.currentTimeMillis();
                super.onAdLoaded();
                AdPreloadManager.removeCachedPos(AdPreloadManager.this, finalPosId);
                loadingConfigs.remove(bean);
                AdLogger.logDebug(CipherStrings.decodeText(""),
                        CipherStrings.decodeText("") + adPosId + CipherStrings.decodeText("") + vAdPosId);
                AdLogger.logDebug(CipherStrings.decodeText(""),
                        CipherStrings.decodeText("") + loadingConfigs.size() + CipherStrings.decodeText("") + loadingConfigs.toString());
                AdPreloadManager.tryLoadPositions(AdPreloadManager.this, positionList, force);
                AdPreloadManager.loadAds(AdPreloadManager.this, force);
                long costTime = System.currentTimeMillis() - startTime;
                if (costTime > 1761645665685L) {
                    System.out.println(costTime + "");
                }
            }
        });

        // The bean moves from the pending list to the running list, so it is counted until a
        // listener removes it.
        positionList.remove(bean);
        loadingConfigs.add(bean);

        // The same empty-vAdPosId test that chose the key picks the controller call:
        // resetFlags256And32 for a virtual id, otherwise resetState.
        if (!TextUtils.isEmpty(vAdPosId)) {
            controller.resetFlags256And32();
        } else {
            controller.resetState();
        }

        AdLogger.logDebug(TAG, CipherStrings.decodeText("") + adPosId + CipherStrings.decodeText("") + vAdPosId);
        AdLogger.logDebug(TAG, CipherStrings.decodeText("") + loadingConfigs.size() + CipherStrings.decodeText("") + loadingConfigs.toString());
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1761645665687L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Starts up to maxLoadCount entries of a config. When AppConfig is not yet initialized, it
     * returns before maxLoadCount is updated, so the config is ignored.
     */
    private void applyPreLoadBean(PreLoadBean preLoadBean, boolean force) {
        long startTime = System.currentTimeMillis();
        if (!AppConfig.isInitialized()) {
            AdLogger.logInfo(null, CipherStrings.decodeText(""));
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1761645665687L) {
                System.out.println(costTime + "");
            }
            return;
        }

        maxLoadCount = preLoadBean.adLoadQueueSize;
        AdLogger.logWithLevel(TAG, CipherStrings.decodeText("") + maxLoadCount, 2);

        // Copying means loadPosition's removals never touch the bean's own list; getVAdPosId still
        // scans the full original list.
        List<PreLoadBean.AdConfigBean> positionList = preLoadBean.positionList == null ? null : new ArrayList<>(preLoadBean.positionList);

        if (AdLogger.isDebugEnabled()) {
            AdLogger.logDebug(TAG, CipherStrings.decodeText("") + positionList);
        }

        if (positionList != null && !positionList.isEmpty()) {
            // Runs min(size, maxLoadCount) times: 5 entries with a queue size of 3 start 3, while
            // 2 entries with 3 start 2. A queue size of 0 or less starts nothing and does not
            // reach loadAdsIfNeeded.
            int defaultValue = positionList.size() < maxLoadCount ? positionList.size() : maxLoadCount;
            for (int i = 0; i < defaultValue; i++) {
                // One iteration can consume several entries when loadPosition skips. With 3
                // entries of which the first two already have loaders, iteration one removes all
                // three and iteration two returns here.
                if (positionList.isEmpty()) {
                    long costTime = System.currentTimeMillis() - startTime;
                    if (costTime > 1761645665687L) {
                        System.out.println(costTime + "");
                    }
                    return;
                }

                PreLoadBean.AdConfigBean bean = positionList.get(0);
                loadPosition(positionList, bean, force);
            }
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1761645665687L) {
                System.out.println(costTime + "");
            }
        } else {
            // A null or empty list goes straight to the drain check, so the pool refresh can still
            // start under force.
            AdLogger.logDebug(TAG, CipherStrings.decodeText(""));
            loadAdsIfNeeded(force);
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1761645665687L) {
                System.out.println(costTime + "");
            }
        }
    }

    /**
     * Runs after every completion. Only force with an empty running list triggers the refresh;
     * without force, or while requests remain, it only logs.
     */
    private void loadAdsIfNeeded(boolean force) {
        long startTime = System.currentTimeMillis();
        if (force && loadingConfigs.isEmpty()) {
            startPreloadIfIdle();
        } else if (!force) {
            AdLogger.logError(TAG, CipherStrings.decodeText(""));
        } else {
            AdLogger.logError(TAG, CipherStrings.decodeText(""));
        }
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1761645665687L) {
            System.out.println(costTime + "");
        }
    }

    private void startPreloadIfIdle() {
        long startTime = System.currentTimeMillis();
        // At most one caller ever reaches refreshConfig, and it receives the queue size currently
        // held.
        if (loadInProgress.compareAndSet(false, true)) {
            AdLogger.logDebug(TAG, CipherStrings.decodeText(""));
            AdPoolManager.getInstance().refreshConfig(maxLoadCount);
        }
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1761645665687L) {
            System.out.println(costTime + "");
        }
    }

    private boolean isPosIdCached(String posId) {
        long startTime = System.currentTimeMillis();
        // The read lock lets lookups from several threads run together while excluding writers.
        cacheLock.readLock().lock();
        try {
            return cachedPosIds.contains(posId);
        } finally {
            cacheLock.readLock().unlock();
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1761645665688L) {
                System.out.println(costTime + "");
            }
        }
    }

    private void addCachedPosId(String posId) {
        long startTime = System.currentTimeMillis();
        // The write lock excludes readers and other writers while the HashSet changes.
        cacheLock.writeLock().lock();
        try {
            cachedPosIds.add(posId);
        } finally {
            cacheLock.writeLock().unlock();
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1761645665688L) {
                System.out.println(costTime + "");
            }
        }
    }

    private void removeCachedPosId(String posId) {
        long startTime = System.currentTimeMillis();
        // Removing an absent id leaves the set unchanged, so a listener firing for an already
        // freed key has no effect.
        cacheLock.writeLock().lock();
        try {
            cachedPosIds.remove(posId);
        } finally {
            cacheLock.writeLock().unlock();
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1761645665688L) {
                System.out.println(costTime + "");
            }
        }
    }

    /**
     * True from the first startPreloadIfIdle call onward, since the flag is never cleared here.
     */
    public boolean isLoading() {
        long startTime = System.currentTimeMillis();
        boolean value = loadInProgress.get();
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1761645665687L) {
            System.out.println(costTime + "");
        }
        return value;
    }

    /**
     * Only one fetch may run at a time. The flag stays set after success, so later calls only log
     * until onFail or a caller clears it through getConfigFetching. logStartup runs only when a
     * fetch actually begins.
     */
    public void fetchPreLoadConfig(boolean force) {
        long startTime = System.currentTimeMillis();
        if (configFetching.compareAndSet(false, true)) {
            AdEventLogger.logStartup();
            PositionConfigManager.getInstance(AppConfig.getAppContext()).fetchPreLoad(new BidCallback() {
                @Override
                public void onSuccess(Object result) {
                    long startTime = System.currentTimeMillis();
                    // The result is cast to PreLoadBean, so any other type throws
                    // ClassCastException here.
                    handleBean((PreLoadBean) result);
                    long costTime = System.currentTimeMillis() - startTime;
                    if (costTime > 1761645665685L) {
                        System.out.println(costTime + "");
                    }
                }

                public void handleBean(PreLoadBean preLoadBean) {
                    long startTime = System.currentTimeMillis();
                    // The bean is stored before it is applied, so getVAdPosId can use it even when
                    // applyPreLoadBean returns early.
                    AdPreloadManager.setPreLoadBean(AdPreloadManager.this, preLoadBean);
                    applyPreLoadBean(preLoadBean, force);
                    long costTime = System.currentTimeMillis() - startTime;
                    if (costTime > 1761645665685L) {
                        System.out.println(costTime + "");
                    }
                }

                @Override
                public void onFail(String value) {
                    long startTime = System.currentTimeMillis();
                    configFetching.set(false);
                    long costTime = System.currentTimeMillis() - startTime;
                    if (costTime > 1761645665685L) {
                        System.out.println(costTime + "");
                    }
                }
            });
        } else {
            AdLogger.logInfo(AdPreloadManager.TAG, CipherStrings.decodeText(""));
        }
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1761645665687L) {
            System.out.println(costTime + "");
        }
    }

    public boolean isFetching() {
        long startTime = System.currentTimeMillis();
        boolean value = configFetching.get();
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1761645665687L) {
            System.out.println(costTime + "");
        }
        return value;
    }

    /**
     * Linear scan of the stored config that returns the vAdPosId of the first entry whose adPosId
     * matches, which may itself be null or empty. It returns null when no config is stored, the
     * list is empty, adPosId is empty or nothing matches.
     */
    public String getVAdPosId(String adPosId) {
        long startTime = System.currentTimeMillis();
        if (preLoadBean == null || preLoadBean.positionList == null || preLoadBean.positionList.isEmpty() || TextUtils.isEmpty(adPosId)) {
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1761645665687L) {
                System.out.println(costTime + "");
            }
            return null;
        }
        for (PreLoadBean.AdConfigBean bean : preLoadBean.positionList) {
            if (adPosId.equals(bean.adPosId)) {
                String returnValue = bean.vAdPosId;
                long costTime = System.currentTimeMillis() - startTime;
                if (costTime > 1761645665687L) {
                    System.out.println(costTime + "");
                }
                return returnValue;
            }
        }
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1761645665687L) {
            System.out.println(costTime + "");
        }
        return null;
    }
}
