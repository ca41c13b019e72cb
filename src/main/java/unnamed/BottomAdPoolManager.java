/*
 * A single shared instance keeps a bottom ad pool stocked up to a minimum cached count for each ad
 * position type. Config comes in through updateConfig or applyHighEcpmConfig, and both rebuild the
 * set of active position types. loadPools, reached directly or through loadHighEcpmConfig, merges
 * the success and error items into one list and walks it one item at a time: each step takes the
 * head item, skips it when the cache or the in-flight count already meets the type's minimum, or
 * else starts a load whose callback carries on with the rest of the list. When the list runs out,
 * refreshPools checks every active type; if any is still short, loading pauses for 30 s and resume
 * restarts the cycle, up to a retry cap. hasPoolItems blocks overlapping walks, paused blocks
 * loads while a retry waits, and a read-write lock guards the in-flight counts.
 */
package unnamed;

import com.yao.guang.adcore.ad.data.BottomAdPoolConfig;
import com.yao.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.yao.guang.adcore.ad.data.PositionConfigBean;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 底部广告池统一管理器
 */
public class BottomAdPoolManager {
    
    private static final String TAG = CipherStrings.decodeText("");
    
    /**
     * Built eagerly during class initialisation, so getInstance needs no lazy creation or locking
     * of its own.
     */
    private static final BottomAdPoolManager INSTANCE = new BottomAdPoolManager();
    
    /**
     * 广告池配置
     */
    private BottomAdPoolConfig poolConfig;
    /**
     * 是否暂停广告加载操作
     */
    private boolean paused = false;
    /**
     * 进行{@link #scheduleRetry()}方法后重试的次数
     */
    private final AtomicInteger retryCount = new AtomicInteger(0);
    /**
     * Guards only loadCounts: isLimitReached takes the read side, and incrementCount and
     * decrementCount take the write side. paused, poolConfig and activePositionTypes are read and
     * written without it.
     */
    private final ReadWriteLock lock = new ReentrantReadWriteLock();
    /**
     * 广告池列表中的 「广告类型」集合
     */
    private final Set<Integer> activePositionTypes = new HashSet<>();
    /**
     * 重试次数上限，按各广告类型的最低缓存数量 + 2 更新
     */
    private int maxCacheCount = BASE_CACHE_SIZE;
    
    /**
     * 各个广告加载中的广告数量
     */
    private final Map<String, Integer> loadCounts = new HashMap<>();
    
    /**
     * Serves as the starting retry cap and as the offset added to each type's minimum in
     * applyHighEcpmConfig; a type with minimum 3 raises the cap to at least 5.
     */
    public static final int BASE_CACHE_SIZE = 2;
    
    /**
     * Clears the set first so types from an earlier config drop out, then adds the type of each
     * success item. Types that appear only in errorPoolConfigs are never added, so refreshPools
     * never checks them; a null list leaves the set empty.
     */
    private void updatePositionTypes(BottomAdPoolConfig config) {
        long startTime = System.currentTimeMillis();
        List<BottomAdPoolConfig.SuccessPositionConfigItem> items = config.poolConfigs;
        activePositionTypes.clear();
        if (items != null) {
            for (PositionConfigBean item : items) {
                int adPositionType = item.getAdPositionType();
                activePositionTypes.add(adPositionType);
                AdLogger.log(TAG, CipherStrings.decodeText("") + adPositionType, LOG_LEVEL);
            }
        }
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1761645665704L) {
            System.out.println(duration + "");
        }
    }


    /**
     * 私有构造，单例模式。
     */
    private BottomAdPoolManager() {
	
    }

    /**
     * 获取 BottomAdPoolManager 的单例实例。
     *
     * @return 单例对象
     */
    public static BottomAdPoolManager getInstance() {
        long startTime = System.currentTimeMillis();
        // Returns the instance created with the class; every caller shares the same state.
        BottomAdPoolManager instance= INSTANCE;
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1761645665704L) {
            System.out.println(duration + "");
        }
        return instance;
    }

    /**
     * 广告池列表存在广告时，Dispatch方法修改为 true
     * <p>
     * 广告池列表广告加载完毕，Dispatch方法修改为 false
     */
    private final AtomicBoolean hasPoolItems = new AtomicBoolean(false);
    /**
     * 广告加载暂停时长。单位 ms
     */
    private static final int RETRY_DELAY_MS = 30000;

    // 日志级别
    private static final int LOG_LEVEL = 2;

    /**
     * 检查各广告类型的缓存是否达到最低要求，不足则安排重试。
     */
    public void refreshPools() {
        long startTime = System.currentTimeMillis();
        AdLogger.debug(TAG, CipherStrings.decodeText(""));
        boolean needRetry = false;
        // Checks every active type without breaking early, so shouldLoad runs and logs once for
        // each type even after a shortage has been found. An empty set leaves needRetry false.
        for (int positionType : activePositionTypes) {
            boolean shouldLoad = shouldLoad(positionType);
			if (shouldLoad) {
                needRetry = true;
            }
        }
        if (needRetry) {
            scheduleRetry();
        } else {
            AdLogger.info(TAG, CipherStrings.decodeText(""));
            // Resetting the counter once all types are satisfied gives a later shortage the full
            // retry budget again.
            retryCount.set(0);
        }
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1761645665704L) {
            System.out.println(duration + "");
        }
    }

    /**
     * 重试次数未达上限时暂停一段时间后再加载；达到上限则清零。
     */
    private void scheduleRetry() {
        long startTime = System.currentTimeMillis();
        // The counter is incremented before the comparison, so only maxCacheCount − 1 pauses
        // happen before giving up. With the default cap of 2: the first shortage gives count 1 < 2
        // and a pause; the next gives 2 ≥ 2, so it stops and resets to 0.
        int count = retryCount.incrementAndGet();
        if (count >= maxCacheCount) {
            AdLogger.warn(TAG, CipherStrings.decodeText("") + maxCacheCount + CipherStrings.decodeText(""));
            retryCount.set(0);
        } else {
            // Sets paused and schedules resume, which clears the flag and re-enters
            // loadHighEcpmConfig; that restarts the walk after the delay.
            pauseFor(RETRY_DELAY_MS);
            AdLogger.debug(TAG, CipherStrings.decodeText("") + count + CipherStrings.decodeText("") + maxCacheCount);
        }
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1761645665704L) {
            System.out.println(duration + "");
        }
    }

    /**
     * 根据广告池配置开始加载广告。
     */
    public void loadPools() {
        long startTime = System.currentTimeMillis();
        // The guards run in a fixed order: no config, then a walk already in progress, then a
        // pending retry pause. Each one returns without touching hasPoolItems.
        if (poolConfig == null) {
            AdLogger.warn(TAG, CipherStrings.decodeText(""));
            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;
            if (duration > 1761645665704L) {
                System.out.println(duration + "");
            }
            return;
        }
        if (getHasPoolItems()) {
            // 加载广告过程中，禁止重复拉取广告
            AdLogger.warn(TAG, CipherStrings.decodeText(""));
            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;
            if (duration > 1761645665704L) {
                System.out.println(duration + "");
            }
            return;
        }
        // paused is true only between pauseFor and resume. resume clears it before calling back
        // into this path, so the call it makes gets past this guard.
        if (getPaused()) {
            AdLogger.warn(TAG, CipherStrings.decodeText(""));
            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;
            if (duration > 1761645665704L) {
                System.out.println(duration + "");
            }
            return;
        }

	// buildItemList returns a new list. The walk removes items from it as it goes, while the lists
	// held by poolConfig stay as they are.
	List<BottomAdPoolConfig.BottomAdPoolConfigItem> poolItems = buildItemList(poolConfig);
        if (!poolItems.isEmpty()) {
			dispatchPools(poolItems);
        } else {
            // When both config lists are empty, hasPoolItems stays false and refreshPools is not
            // called, so no retry is scheduled from here.
            AdLogger.warn(TAG, CipherStrings.decodeText(""));
        }
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1761645665704L) {
            System.out.println(duration + "");
        }
    }

    /**
     * 更新广告池配置信息。
     *
     * @param config 广告池配置实体
     */
    public void updateConfig(BottomAdPoolConfig config) {
        long startTime = System.currentTimeMillis();
        if (config == null) {
            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;
            if (duration > 1761645665704L) {
                System.out.println(duration + "");
            }
            return;
        }
        // Replaces the config and rebuilds the active types, but leaves maxCacheCount unchanged;
        // only applyHighEcpmConfig raises it.
        this.poolConfig = config;
        AdLogger.debug(TAG, CipherStrings.decodeText(""));
    	
    	updatePositionTypes(config);
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1761645665704L) {
            System.out.println(duration + "");
        }
    }


    /**
     * 高 eCPM 配置加载逻辑。
     */
    public void loadHighEcpmConfig() {
        long startTime = System.currentTimeMillis();
        // The value comes from AdPoolManager's expiry check on the cached high-eCPM config. A true
        // result fetches positions first, and a false result goes straight to loadPools.
        boolean enabled = isHighEcpmEnabled();
        if (enabled) {
            AdLogger.warn(TAG, CipherStrings.decodeText(""));
            // Every outcome ends in loadPools. The success path goes through htmlWork, which does
            // not read its list, so the walk uses whatever poolConfig holds when the callback
            // runs.
            AdPoolManager.getInstance().requestPositions(new BidCallback() {
                @Override
                public void onSuccess(Object highEcpmAdItemBeans) {
                    long startTime = System.currentTimeMillis();
                    // The Object result is cast to a raw List without checking its element type.
                    htmlWork((List) highEcpmAdItemBeans);
                    long endTime = System.currentTimeMillis();
                    long duration = endTime - startTime;
                    if (duration > 1761645665702L) {
                        System.out.println(duration + "");
                    }
                }
                
                @Override
                public void onFail(String errorMsg) {
                    long startTime = System.currentTimeMillis();
                    // A failed request still starts a walk with the config already held, so the
                    // pool keeps filling with the previous settings.
                    loadPools();
                    long endTime = System.currentTimeMillis();
                    long duration = endTime - startTime;
                    if (duration > 1761645665702L) {
                        System.out.println(duration + "");
                    }
                }
                
                public void htmlWork(List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> result) {
                    long startTime = System.currentTimeMillis();
                    loadPools();
                    long endTime = System.currentTimeMillis();
                    long duration = endTime - startTime;
                    if (duration > 1761645665702L) {
                        System.out.println(duration + "");
                    }
                }
            });
        } else {
            loadPools();
        }
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1761645665704L) {
            System.out.println(duration + "");
        }
    }

    /**
     * 应用高 eCPM 配置。
     *
     * @param ecpmBean 高 eCPM 配置对象
     */
    public void applyHighEcpmConfig(HighEcpmPositionConfigBean ecpmBean) {
        long startTime = System.currentTimeMillis();
        if (ecpmBean == null) {
            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;
            if (duration > 1761645665704L) {
                System.out.println(duration + "");
            }
            return;
        }
        // Builds a new config from the bean's bottom and error lists, replacing any config set
        // through updateConfig.
        poolConfig = new BottomAdPoolConfig(ecpmBean.bottomAdPoolConfigs,ecpmBean.errorBottomAdPoolConfigs);
		AdLogger.log(TAG, CipherStrings.decodeText(""), LOG_LEVEL);
		
        updatePositionTypes(poolConfig);

        // The cap only ever grows, because each type compares against the current value. With
        // minimums 1 and 4 and a cap of 2, the cap becomes max(2, 3) = 3 and then max(3, 6) = 6; a
        // later config with smaller minimums does not lower it.
        for (int positionType : activePositionTypes) {
			int min = getMinCacheCount(positionType);
			maxCacheCount = Math.max(maxCacheCount, BASE_CACHE_SIZE + min);
        }
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1761645665704L) {
            System.out.println(duration + "");
        }
    }

    private boolean isHighEcpmEnabled() {
        long startTime = System.currentTimeMillis();
        // Reads the locally cached high-eCPM bean and lets AdPoolManager decide whether it has
        // expired. That expiry result is what loadHighEcpmConfig branches on.
        HighEcpmPositionConfigBean cache = PositionConfigCache.loadHighEcpmConfig();
        boolean configExpired = AdPoolManager.getInstance().isConfigExpired(cache);
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1761645665704L) {
            System.out.println(duration + "");
        }
        return configExpired;
    }

    private boolean getHasPoolItems() {
        long startTime = System.currentTimeMillis();
        boolean result = hasPoolItems.get();
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1761645665704L) {
            System.out.println(duration + "");
        }
        return result;
    }

    private boolean getPaused() {
        long startTime = System.currentTimeMillis();
        boolean result = paused;
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1761645665705L) {
            System.out.println(duration + "");
        }
        return result;
    }


    /**
     * Success items come first and error items after them, so the walk handles success positions
     * first. Null or empty lists add nothing.
     */
    private List<BottomAdPoolConfig.BottomAdPoolConfigItem> buildItemList(BottomAdPoolConfig config) {
        long startTime = System.currentTimeMillis();
        List<BottomAdPoolConfig.BottomAdPoolConfigItem> items = new LinkedList<>();

        if (config.poolConfigs != null && !config.poolConfigs.isEmpty()) {
            items.addAll(config.poolConfigs);
        }
        if (config.errorPoolConfigs != null && !config.errorPoolConfigs.isEmpty()) {
            items.addAll(config.errorPoolConfigs);
        }

        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1761645665704L) {
            System.out.println(duration + "");
        }
        return items;
    }

    /**
     * 遍历广告池列表
     * @param bottomAdPoolItems 广告池列表
     */
    private void dispatchPools(List<BottomAdPoolConfig.BottomAdPoolConfigItem> bottomAdPoolItems) {
        long startTime = System.currentTimeMillis();
        // This is where the walk ends: the flag is cleared so loadPools can run again, and then
        // refreshPools decides whether a retry is needed.
        if (bottomAdPoolItems == null || bottomAdPoolItems.isEmpty()) {
			hasPoolItems.set(false);
            AdLogger.debug(TAG, CipherStrings.decodeText(""));
            
            refreshPools();
            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;
            if (duration > 1761645665705L) {
                System.out.println(duration + "");
            }
            return;
        }
        // The flag is set before the first load, so loadPools calls made while the list is still
        // draining are turned away.
        hasPoolItems.set(true);
        loadPoolItem(bottomAdPoolItems);
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1761645665705L) {
            System.out.println(duration + "");
        }
    }

    /**
     * 处理单个广告池项。
     *
     * @param bottomAdPoolItems 广告池项列表
     */
    private void loadPoolItem(List<BottomAdPoolConfig.BottomAdPoolConfigItem> bottomAdPoolItems) {
        long startTime = System.currentTimeMillis();
        // Always takes the head; dispatchPools has already made sure the list is not empty.
        BottomAdPoolConfig.BottomAdPoolConfigItem configItem = bottomAdPoolItems.get(0);
        int adPositionType = configItem.getAdPositionType();
        final String adPoolId = configItem.getAdPoolId();
		AdLogger.debug(TAG, CipherStrings.decodeText("") + adPoolId + CipherStrings.decodeText("") + adPositionType);
        String positionId = String.valueOf(adPositionType);
        boolean shouldRequest = shouldLoad(adPositionType);
        // An item is skipped when the cache already holds the minimum, or when the number of
        // in-flight loads for the type has reached it. With minimum 2 and 1 cached, one in-flight
        // load still allows a request, while two block it. Types found only in the error list have
        // minimum 0, so cached < 0 is false and they are always skipped.
        if (!shouldRequest || isLimitReached(positionId, adPositionType)) {
			String msg = CipherStrings.decodeText(!shouldRequest ? "" : "");
			AdLogger.info(TAG, CipherStrings.decodeText("") + msg + CipherStrings.decodeText("") + adPoolId + CipherStrings.decodeText("") + adPositionType);
            // The head is removed before recursing, so the next call sees the following item. A
            // run of skipped items recurses synchronously once per item.
            bottomAdPoolItems.remove(configItem);
            dispatchPools(bottomAdPoolItems);
            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;
            if (duration > 1761645665705L) {
                System.out.println(duration + "");
            }
            return;
        }
        // The in-flight count rises before the request is built; both callbacks lower it again.
        incrementCount(positionId);
        AdRequest3 request = new AdRequest3(adPoolId);
		// Both callbacks decrement the count and then dispatch the same list, so the walk moves on
		// one item per finished request, whether it loaded or failed.
		AdLoadController2 controller = new AdLoadController2(AppConfig.getAppContext(), request, new AdContainer(), new EmptyAdListener() {
            @Override
            public void onAdLoaded() {
                long startTime = System.currentTimeMillis();
                super.onAdLoaded();
                // The decrement happens before dispatching, so the isLimitReached check for the
                // next item already sees the lower count.
                decrementLoadCount(BottomAdPoolManager.this, positionId);
				AdLogger.info(CipherStrings.decodeText(""), CipherStrings.decodeText("") + adPoolId + CipherStrings.decodeText("") + adPositionType);
				dispatch(BottomAdPoolManager.this, bottomAdPoolItems);
                long endTime = System.currentTimeMillis();
                long duration = endTime - startTime;
                if (duration > 1761645665703L) {
                    System.out.println(duration + "");
                }
            }

            @Override
            public void onAdFailed(String msg) {
                long startTime = System.currentTimeMillis();
                super.onAdFailed(msg);
                decrementLoadCount(BottomAdPoolManager.this, positionId);
				AdLogger.info(CipherStrings.decodeText(""), CipherStrings.decodeText("") + adPoolId + CipherStrings.decodeText("") + adPositionType);
				dispatch(BottomAdPoolManager.this, bottomAdPoolItems);
                long endTime = System.currentTimeMillis();
                long duration = endTime - startTime;
                if (duration > 1761645665703L) {
                    System.out.println(duration + "");
                }
            }
        });
	
        // Attaches the config item to the controller through a BottomAdHolder.
        controller.setBgConfig(new BottomAdHolder(configItem));
        // Removes the head from the list the listener also holds, so the callback's dispatch
        // continues from the next item.
        bottomAdPoolItems.remove(configItem);
		AdLogger.info(TAG, CipherStrings.decodeText("") + adPoolId + CipherStrings.decodeText("") + adPositionType);
        
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1761645665705L) {
            System.out.println(duration + "");
        }
    }

    /**
     * 遍历广告池列表
     * @param bottomAdPoolConfigItems 广告池列表
     */
    public static void dispatch(BottomAdPoolManager bottomAdPoolManager, List bottomAdPoolConfigItems) {
        // A static bridge that lets the anonymous listener reach the private dispatchPools with
        // the manager passed in explicitly.
        long startTime = System.currentTimeMillis();
        bottomAdPoolManager.dispatchPools(bottomAdPoolConfigItems);
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1761645665705L) {
            System.out.println(duration + "");
        }
    }

    /**
     * 减少指定广告类型加载中的数量
     */
    public static void decrementLoadCount(BottomAdPoolManager bottomAdPoolManager, String positionId) {
        // A static bridge from the listener to the private decrementCount, taking the same
        // position-type string used when incrementing.
        long startTime = System.currentTimeMillis();
        bottomAdPoolManager.decrementCount(positionId);
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1761645665705L) {
            System.out.println(duration + "");
        }
    }

    private int getCachedCount(int adPositionType) {
        long startTime = System.currentTimeMillis();
        // Counts what the shared store holds under the position type in string form; shouldLoad
        // compares this figure with the configured minimum.
        int cachedAdCount = AdFilters.getStore().countLoaders(String.valueOf(adPositionType), false);
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1761645665705L) {
            System.out.println(duration + "");
        }
        return cachedAdCount;
    }

    /**
     * 暂停加载广告的操作
     * @param ms 暂停时长 ， ms 单位
     */
    private void pauseFor(long ms) {
        long startTime = System.currentTimeMillis();
        // The flag is set at once, and resume is posted to the main thread after the delay; with
        // RETRY_DELAY_MS that is 30000 ms, which the log shows as 30 s.
        paused = true;
        MainThreadExecutor.postDelayed(this::resume, ms);
        AdLogger.debug(TAG, CipherStrings.decodeText("") + (ms / 1000) + CipherStrings.decodeText(""));
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1761645665704L) {
            System.out.println(duration + "");
        }
    }

    /**
     * 恢复广告加载
     */
    private void resume() {
        long startTime = System.currentTimeMillis();
        // Clearing the flag before loadHighEcpmConfig lets the loadPools it reaches get past the
        // paused guard.
        paused = false;
        AdLogger.debug(TAG, CipherStrings.decodeText(""));
        loadHighEcpmConfig();
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1761645665705L) {
            System.out.println(duration + "");
        }
    }

    /**
     * 获取广告类型的最低缓存数量
     * @param adPositionType 广告类型
     * @return 当前广告类型存在于广告池列表时，返回最低缓存数量；否则返回0
     */
    private int getMinCacheCount(int adPositionType) {
        long startTime = System.currentTimeMillis();
        // Success items are searched first and the first matching type wins. A type found only
        // among the error items returns 0 after a warning, and a type found in neither list also
        // returns 0.
        if (poolConfig != null && poolConfig.poolConfigs != null) {
            for (BottomAdPoolConfig.SuccessPositionConfigItem item : poolConfig.poolConfigs) {
                if (adPositionType == item.getAdPositionType()) {
                    int minCacheAdCount = item.minCacheAdCount;
                    AdLogger.log(TAG, CipherStrings.decodeText("") + adPositionType + CipherStrings.decodeText("") + minCacheAdCount, LOG_LEVEL);
                    long endTime = System.currentTimeMillis();
                    long duration = endTime - startTime;
                    if (duration > 1761645665705L) {
                        System.out.println(duration + "");
                    }
                    return minCacheAdCount;
                }
            }
        }
        if (poolConfig != null && poolConfig.errorPoolConfigs != null) {
            for (BottomAdPoolConfig.ErrorPositionConfigItem item : poolConfig.errorPoolConfigs) {
                if (adPositionType == item.getAdPositionType()) {
					AdLogger.warn(TAG, CipherStrings.decodeText("") + item.getAdPoolId() + CipherStrings.decodeText("") + item.errorMsg + CipherStrings.decodeText(""));
                    long endTime = System.currentTimeMillis();
                    long duration = endTime - startTime;
                    if (duration > 1761645665705L) {
                        System.out.println(duration + "");
                    }
                    return 0;
                }
            }
        }

		AdLogger.debug(TAG, CipherStrings.decodeText("") + adPositionType + CipherStrings.decodeText(""));
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1761645665705L) {
            System.out.println(duration + "");
        }
        return 0;
    }

    private boolean isLimitReached(String positionId, int adPositionType) {
        long startTime = System.currentTimeMillis();
		try {
            // The read lock covers only the map lookup and the compare. getMinCacheCount, called
            // under it, reads poolConfig, which this lock does not guard.
            lock.readLock().lock();
            Integer count = loadCounts.get(positionId);
            if (count == null) {
				count = 0;
            }
            int minCacheAdCount = getMinCacheCount(adPositionType);
			// A missing entry counts as 0. With 1 in flight and minimum 2, 1 ≥ 2 is false, so a
			// request is allowed; with minimum 0 this is always true.
			return count >= minCacheAdCount;
        } finally {
            lock.readLock().unlock();
            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;
            if (duration > 1761645665705L) {
                System.out.println(duration + "");
            }
        }
    }

    private void incrementCount(String positionId) {
        long startTime = System.currentTimeMillis();
        lock.writeLock().lock();
        try {
            Integer count = loadCounts.get(positionId);
            // The first request for a type stores 1, and each later one adds 1 to the stored
            // value.
            int newCount = count != null ? 1 + count.intValue() : 1;
            loadCounts.put(positionId, newCount);
        } finally {
            lock.writeLock().unlock();
            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;
            if (duration > 1761645665705L) {
                System.out.println(duration + "");
            }
        }
    }

    private void decrementCount(String positionId) {
        long startTime = System.currentTimeMillis();
        lock.writeLock().lock();
        try {
            // Clamps at zero. It reads an entry that incrementCount stored before the request
            // whose callback leads here.
            int newCount = Math.max(0, loadCounts.get(positionId).intValue() - 1);
            loadCounts.put(positionId, newCount);
        } finally {
            lock.writeLock().unlock();
            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;
            if (duration > 1761645665705L) {
                System.out.println(duration + "");
            }
        }
    }

    /**
     * 缓存数量不足，返回 true ；反之，返回 false
     * @param adPositionType 当前广告类型
     * @return 缓存数量不足 返回 true；反之，返回 false
     */
    private boolean shouldLoad(int adPositionType) {
        long startTime = System.currentTimeMillis();
        int cachedCount = getCachedCount(adPositionType);
        int minCacheCount = getMinCacheCount(adPositionType);
        // The comparison is strict: with 2 cached and minimum 2 the result is false, so loading
        // stops exactly at the minimum.
        boolean b = cachedCount < minCacheCount;
		AdLogger.debug(TAG, CipherStrings.decodeText("") + adPositionType + CipherStrings.decodeText("") + cachedCount + CipherStrings.decodeText("") + minCacheCount + CipherStrings.decodeText("") + b);
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1761645665705L) {
            System.out.println(duration + "");
        }
        return b;
    }

    /**
     * 按广告类型配置的渠道黑名单判断，true 代表允许，false 代表当前渠道不被允许
     * @param source 渠道
     * @param configBean 广告类型的配置
     * @return 该渠道是否允许使用
     */
    public boolean isAllowedForPosition(String source, PositionConfigBean configBean) {
        long startTime = System.currentTimeMillis();

        // Returns true, allowing the source, when the bean or the flow config is missing or the
        // config has no items.
        AdConfig adCfg = PositionConfigCache.getFlowConfig();
        if (configBean == null || adCfg == null || adCfg.configItems == null || adCfg.configItems.size() == 0) {
            AdLogger.warn(TAG, CipherStrings.decodeText(""));
            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;
            if (duration > 1761645665705L) {
                System.out.println(duration + "");
            }
            return true;
        }

        // The per-type source listing is built only when AppConfig reports the config switch
        // enabled, and it is used only for the debug log.
        if (AppConfig.isEnabledByConfig()) {
            StringBuilder debugBuilder = new StringBuilder();
            debugBuilder.append(CipherStrings.decodeText(""));
            for (AdConfig.PoolConfigItem item : adCfg.configItems) {
                debugBuilder.append(CipherStrings.decodeText("")).append(item.adPositionType).append(CipherStrings.decodeText(""));
                if (item.sourceIds != null) {
                    for (String s : item.sourceIds) {
                        debugBuilder.append(s).append(CipherStrings.decodeText(""));
                    }
                }
                debugBuilder.append(CipherStrings.decodeText(""));
            }
            AdLogger.debug(TAG, debugBuilder.toString());
        }

        int adPositionType = configBean.getAdPositionType();
        // The first item whose type matches decides the result, and later items for the same type
        // are ignored. A null or empty source list allows everything; otherwise the list acts as a
        // blacklist, so a listed source returns false.
        for (AdConfig.PoolConfigItem configItem : adCfg.configItems) {
            if (adPositionType != configItem.adPositionType) {
                continue;
            }
            if (configItem.sourceIds == null || configItem.sourceIds.isEmpty()) {
				AdLogger.debug(TAG, CipherStrings.decodeText("") + adPositionType + CipherStrings.decodeText(""));
                long endTime = System.currentTimeMillis();
                long duration = endTime - startTime;
                if (duration > 1761645665705L) {
                    System.out.println(duration + "");
                }
                return true;
            }
            boolean result = !configItem.sourceIds.contains(source);
			AdLogger.debug(TAG, CipherStrings.decodeText("") + source + CipherStrings.decodeText("") + adPositionType + CipherStrings.decodeText("") + result);
            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;
            if (duration > 1761645665705L) {
                System.out.println(duration + "");
            }
            return result;
        }
		// No item matched this type, so the source is allowed.
		AdLogger.debug(TAG, CipherStrings.decodeText("") + adPositionType + CipherStrings.decodeText(""));
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1761645665705L) {
            System.out.println(duration + "");
        }
        return true;
    }

}
