package unnamed;

import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ResourceUtils;
import com.yao.guang.adcore.ad.loader.config.AdProdID2PosAdIDBean;
import com.yao.guang.adcore.ad.loader.config.AdSourceIDConfig;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.greenrobot.eventbus.EventBus;

/**
 * 广告配置管理器
 * 管理广告配置和策略配置
 */
public class AdConfigManager {

    private final ReadWriteLock cacheLock = new ReentrantReadWriteLock();
    private final Map<String, String> productPositions = new HashMap<>();
    private final Map<String, String> defaultPositions = new HashMap<>();
    private final Map<Integer, AdConfig.ConfigItem> strategyMap = new HashMap<>();

    private static final long cacheExpireMs = 12 * 60 * 60 * 1000L;
    private static final long refreshIntervalMs = 5 * 60 * 1000L;

    @Deprecated
    private boolean fallbackEnabled;
    private boolean dirty;
    public List<String> priorityList;
    public int sampleRate = 100;
    public int retryCount = 3;
    private List<String> whitelist;
    private BigDecimal bidRatio;
    private BigDecimal bidBase;
    private Integer bidType;
    private String configVersion;
    private static final Set<String> requestedKeys = new HashSet<>();
    private boolean refreshPending = false;

    private long lastRemoteFetchTime = -1L;
    private long lastFetchTime = -1L;

    private AdConfigManager() {
    }

    public static AdConfigManager getInstance() {
        return InstanceHolder.getInstance();
    }

    private void loadAssetPositions() {
        String content = ResourceUtils.readAssets2String(CipherStrings.decodeText(""));
        if (content != null) {
            List<AdProdID2PosAdIDBean> data=null;
            try {
                data = JSON.parseArray(content, AdProdID2PosAdIDBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (data != null) {
                try {
                    cacheLock.writeLock().lock();
                    for (int i = 0; i < data.size(); i++) {
                        AdProdID2PosAdIDBean adProdID2PosAdIDBean = data.get(i);
                        defaultPositions.put(adProdID2PosAdIDBean.productID, adProdID2PosAdIDBean.positionId);
                    }
                } finally {
                    cacheLock.writeLock().unlock();
                }
            }
        }
    }

    public static boolean isAdEnabled() {
        AdConfig config = PositionConfigCache.getFlowConfig();
        return config != null && config.settings != null && config.settings.enabled;
    }

    private void loadPositions() {
        Map<String, String> map = PositionConfigCache.loadDeviceParams();
        if (map == null || map.isEmpty()) {
          TaskRunner.execute(() -> loadAssetPositions());
        } else {
            defaultPositions.putAll(map);
        }
    }

    /** Whether the flow config sets its own wait (minutes, AdConfig.slotKey) for idle loaded ads. */
    public boolean isCustomExpireEnabled() {
        AdConfig config = PositionConfigCache.getFlowConfig();
        return config != null && config.slotKey > 0;
    }

    /** Whether the flow config is in force: the server marks an active config with state 1. */
    public boolean isActive() {
        AdConfig config = PositionConfigCache.getFlowConfig();
        return config != null && config.stateInfo != null && config.stateInfo.state == 1;
    }

    public static Double getPriceFloor() {
        AdConfig config = PositionConfigCache.getFlowConfig();
        return config != null && config.settings != null ? config.settings.priceFloor : null;
    }

    public AdConfig.ConfigMeta getSettings() {
        AdConfig config = PositionConfigCache.getFlowConfig();
        return config != null ? config.meta : null;
    }

    private void loadBidType() {
        String key = CipherStrings.decodeText("");
        AdSourceIDConfig sourceConfig = AdSourceConfigCache.getInstance().getConfig(key);
        if (sourceConfig != null) {
            this.bidType = sourceConfig.bidType;
        }
    }

    public boolean isWhitelisted(String pkg) {
        if (TextUtils.isEmpty(pkg)) {
            return false;
        }
        if (whitelist != null && whitelist.size() > 0) {
            boolean rs = whitelist.contains(pkg);
            AdLogger.i(CipherStrings.decodeText(""),
                    CipherStrings.decodeText("") + pkg + CipherStrings.decodeText("") + rs);
            return rs;
        }
        return false;
    }

    private void applyConfig(AdConfig config) {
        if (config != null) {
            priorityList = config.priorityList;
            sampleRate = config.sampleRate != null ? config.sampleRate : 100;
            if (config.settings != null) {
                whitelist = config.settings.whitelist;
                fallbackEnabled = config.settings.fallbackEnabled;
            }
            try {
                bidRatio = new BigDecimal(config.bidRatioText);
                bidBase = new BigDecimal(config.bidBaseText);
            } catch (Exception e) {
            }
            String encodedPositionId = config.encodedPositionId;
            configVersion = config.version;
            if (!TextUtils.isEmpty(encodedPositionId)) {
                PositionConfigCache.saveEncodedPositionId(encodedPositionId);
                AdSourceConfigCache.reloadConfigs();
                try {
                    AdPlatformManager.getInstance().clearCache();
                    loadBidType();
                } catch (Exception e) {
                }
            }
            if (config.items != null && !config.items.isEmpty()) {
                for (AdConfig.ConfigItem item : config.items) {
                    strategyMap.put(item.key, item);
                }
            }
            AdPreloadCache.refreshConfig(config);
            retryCount = config.retryCount;
        } else {
            priorityList = new ArrayList<>();
            sampleRate = 100;
        }
        EventBus.getDefault().post(new AdStateHolder(config));
    }

    /**
     * 上次拉取失败或已超过缓存时长时重新拉取策略配置
     */
    private void refreshIfExpired() {
        long fetchTime = lastFetchTime;
        if (fetchTime == 0L || fetchTime > 0L && SystemClock.elapsedRealtime() - lastFetchTime > cacheExpireMs) {
            AdLogger.d(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
            refreshWithCache();
        }
    }

    public boolean isInSpecialList(String name) {
        AdConfig config = PositionConfigCache.getFlowConfig();
        List<String> specialList = config != null && config.settings != null ? config.settings.specialList : null;
        if (specialList == null) {
            return fallbackEnabled;
        }
        for (String item : specialList) {
            if (item.equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }

    public boolean isFallbackEnabled() {
        return fallbackEnabled;
    }

    public boolean isRefreshBlocked() {
        if (dirty) {
            AdLogger.d(AdEventDispatcher.EMPTY_TEXT, CipherStrings.decodeText(""));
            return true;
        }
        AdConfig config = PositionConfigCache.getFlowConfig();
        return config != null && config.settings != null && config.settings.refreshBlocked;
    }

    public synchronized void requestPlacement(String type) {
        if (CipherStrings.decodeText("").equals(type)) {
            return;
        }
        if (requestedKeys.contains(type)) {
            return;
        }
        if (requesting.get()) {
            return;
        }
        if (!DeviceInfo.isNetworkConnected(AppConfig.getAppContext())) {
            AdLogger.i(CipherStrings.decodeText(""),
                    CipherStrings.decodeText("") + type + CipherStrings.decodeText(""));
            return;
        }

        AdLogger.w(CipherStrings.decodeText(""),
                CipherStrings.decodeText("") + type + CipherStrings.decodeText(""));
        requestedKeys.add(type);
        refreshWithCache();
    }

    private final AtomicBoolean requesting = new AtomicBoolean(false);
    private final AtomicBoolean cacheLoading = new AtomicBoolean(false);

    public int getBidType() {
        if (bidType == null) {
            loadBidType();
        }
        return bidType != null ? bidType : 1;
    }

    public String getRequestId() {
        AdConfig config = PositionConfigCache.getFlowConfig();
        return config != null ? config.requestId : "";
    }

    public int getRetryCount() {
        return retryCount < 1 ? 3 : retryCount;
    }

    public void checkDailyRefresh() {
        if (PositionConfigCache.isUploadEnabled() && !AppConfig.isEnabledByConfig()) {
            Calendar now = Calendar.getInstance();
            int hour = now.get(Calendar.HOUR_OF_DAY);
            int minute = now.get(Calendar.MINUTE);
            if (DeviceInfo.isNightRestricted() && hour == 0 && minute >= 0 && minute <= 10) {
                AdLogger.i(null, CipherStrings.decodeText(""));
                lastFetchTime = SystemClock.elapsedRealtime();
                return;
            }
            com.tencent.mmkv.MMKV store = MmkvHelper.getMmkv(CipherStrings.decodeText(""));
            long lastUploadTime = store.decodeLong(CipherStrings.decodeText(""));
            if (lastUploadTime > 0 && System.currentTimeMillis() - lastUploadTime < 2 * 60 * 60 * 1000L) {
                AdLogger.i(null, CipherStrings.decodeText(""));
                lastFetchTime = SystemClock.elapsedRealtime();
                return;
            }
        }
        refreshWithCache();
    }

    public BigDecimal getBidBase() {
        if (bidBase == null) {
            bidBase = BigDecimal.valueOf(1);
        }
        return bidBase;
    }

    public BigDecimal getBidRatio() {
        if (bidRatio == null) {
            bidRatio = BigDecimal.valueOf(1);
        }
        return bidRatio;
    }

    public void scheduleReload() {
        if (refreshPending) {
            refreshPending = false;
            MainThreadExecutor.post(new Runnable() {
                @Override
                public void run() {
                    reloadRemoteConfig(AdConfigManager.this);
                }
            });
        }
    }

    public boolean containsPlacement(String key) {
        try {
            cacheLock.readLock().lock();
            Map<String, String> targetMap = defaultPositions;
            if (productPositions != null && !productPositions.isEmpty()) {
                targetMap = productPositions;
            }
            return targetMap != null && targetMap.containsKey(key);
        } finally {
            cacheLock.readLock().unlock();
        }
    }

    public void markDirty() {
        this.dirty = true;
    }

    public String getPositionId(String key) {
        try {
            cacheLock.readLock().lock();
            Map<String, String> targetMap = defaultPositions;
            if (productPositions != null && !productPositions.isEmpty()) {
                targetMap = productPositions;
            }
            if (targetMap != null && targetMap.containsKey(key)) {
                String value = targetMap.get(key);
                if (!TextUtils.isEmpty(value)) {
                    return value;
                }
            }
        } finally {
            cacheLock.readLock().unlock();
        }
        return key;
    }

    public boolean isBidEnabled() {
        AdConfig config = PositionConfigCache.getFlowConfig();
        return config != null && config.settings != null && config.settings.bidEnabled;
    }

    public void fetchRemoteConfig() {
        AdSourceConfigCache.loadConfigs();
        loadPositions();
        if (AppConfig.getAppConfig().isLimited()) {
            if (AppConfig.isInitializing() && !AppConfig.getAppConfig().isPaused()) {
                MainThreadExecutor.postDelayed(() -> loadRemoteConfig(), 3000);
            } else {
                refreshPending = true;
            }
        }
    }

    public String getSourceKey() {
        AdConfig config = PositionConfigCache.getFlowConfig();
        return config != null ? config.sourceKey : "";
    }

    public boolean isConfigFallbackEnabled() {
        AdConfig config = PositionConfigCache.getFlowConfig();
        return config != null && config.settings != null && config.settings.configFallbackEnabled;
    }

    public boolean shouldLoadPlacement(String placement) {
        if (lastRemoteFetchTime >= 0 && SystemClock.elapsedRealtime() - lastRemoteFetchTime > cacheExpireMs) {
            requestRemoteConfig();
        }
        refreshIfExpired();
        if (priorityList != null && priorityList.contains(placement)) {
            AdLogger.i(AdEventDispatcher.EMPTY_TEXT,
                    placement + CipherStrings.decodeText(""));
            return true;
        }
        // 按采样率随机决定是否加载
        Random random = new Random();
        int rate = random.nextInt(99);
        System.out.println(rate);
        if (sampleRate != 100) {
            AdLogger.i(AdEventDispatcher.EMPTY_TEXT,
                    placement + CipherStrings.decodeText("") + sampleRate);
        }

        if (rate < sampleRate) {
            if (sampleRate != 100) {
                AdLogger.i(AdEventDispatcher.EMPTY_TEXT,
                        placement + CipherStrings.decodeText(""));
            }
            return true;
        } else {
            if (sampleRate != 100) {
                AdLogger.i(AdEventDispatcher.EMPTY_TEXT,
                        placement + CipherStrings.decodeText(""));
            }
            return false;
        }
    }

    public void flushMetrics() {
    }

    public String getConfigVersion() {
        return configVersion;
    }

    /**
     * 缓存的配置未超过 30 分钟时直接使用，否则重新请求
     */
    public void loadCachedConfig() {
        cacheLoading.set(true);
        AdConfig config = PositionConfigCache.getFlowConfig();
        if (config != null && !AppConfig.isEnabledByConfig()) {
            long savedTime = PositionConfigCache.getFlowConfigSaveTime();
            if (savedTime > 0 && System.currentTimeMillis() - savedTime < 30 * 60 * 1000L) {
                cacheLoading.set(false);
                applyConfig(config);
                lastRemoteFetchTime = SystemClock.elapsedRealtime();
                AdLogger.i(null, CipherStrings.decodeText(""));
                return;
            }
        }
        cacheLoading.set(false);
        requestRemoteConfig();
    }

    public void refreshWithCache() {
        if (requesting.compareAndSet(false, true)) {
            AdStrategyManager.getInstance().loadStrategyFile(this::onAdSuccess, this::onConfigError);
        }
    }

    private void onAdSuccess(AdEvent strategy) {
        if (AdLogger.isDebugEnabled()) {
            AdLogger.log(CipherStrings.decodeText(""),
                    CipherStrings.decodeText("") + AdEventFormatter.format(strategy), 2);
        }
        requesting.set(false);
        PositionConfigCache.saveStrategyConfig(strategy);
        lastFetchTime = SystemClock.elapsedRealtime();
    }

    private void onConfigError(VolleyError error) {
        AdLogger.logError(CipherStrings.decodeText(""),
                CipherStrings.decodeText("") + error.getMessage(), 2);
        requesting.set(false);
        lastFetchTime = 0L;
    }

    public AdConfig.ConfigItem getStrategy(int key) {
        return strategyMap.containsKey(key) ? strategyMap.get(key) : AdConfig.ConfigItem.getDefault();
    }

    private void loadRemoteConfig() {
        LoadTimingEvent event = new LoadTimingEvent();
        event.setTimestamp(SystemClock.uptimeMillis());
        PositionConfigManager.getInstance(AppConfig.getAppContext()).fetchAdProdIdMappings(new BidCallback() {
            @Override
            public void onSuccess(Object data) {
                onPositionsLoaded((List<AdProdID2PosAdIDBean>) data);
            }

            @Override
            public void onFail(String msg) {
                event.setMode(-1);
                event.setDuration(SystemClock.uptimeMillis());
                AdEventDispatcher.dispatch(event);
            }

            public void onPositionsLoaded(List<AdProdID2PosAdIDBean> beans) {
                if (beans.isEmpty()) {
                    return;
                }
                event.setDuration(SystemClock.uptimeMillis());
                event.setMode(0);
                AdEventDispatcher.dispatch(event);
                try {
                    cacheLock.writeLock().lock();
                    for (int i = 0; i < beans.size(); i++) {
                        AdProdID2PosAdIDBean bean = beans.get(i);
                        productPositions.put(bean.productID, bean.positionId);
                    }
                    if (!productPositions.isEmpty()) {
                        defaultPositions.clear();
                        PositionConfigCache.saveDeviceParams(productPositions);
                    }
                } finally {
                    cacheLock.writeLock().unlock();
                }
            }
        });
    }

    public void requestRemoteConfig() {
        DataRepository.getInstance(AppConfig.getAppContext()).requestDataWithLoading(new BidCallback() {
            @Override
            public void onSuccess(Object data) {
                onConfigLoaded((AdConfig) data);
            }
            @Override
            public void onFail(String msg) {
                AdConfig config = PositionConfigCache.getFlowConfig();
                applyConfigOf(AdConfigManager.this, config);
                setLastRemoteFetchTime(AdConfigManager.this, 0L);
            }

            public void onConfigLoaded(AdConfig config) {
                applyConfigOf(AdConfigManager.this, config);
                PositionConfigCache.saveFlowConfig(config);
                setLastRemoteFetchTime(AdConfigManager.this, SystemClock.elapsedRealtime());
                if (config.settings != null) {
                    AdRequestHelper.timedSubmitList(config.settings.key, config.settings.count,
                            config.settings.level, config.settings.entries);
                }
            }
        });
    }

    public static void reloadRemoteConfig(AdConfigManager manager) {
        manager.loadRemoteConfig();
    }

    public static void applyConfigOf(AdConfigManager manager, AdConfig config) {
        manager.applyConfig(config);
    }

    public static long setLastRemoteFetchTime(AdConfigManager manager, long time) {
        manager.lastRemoteFetchTime = time;
        return time;
    }

    public static class InstanceHolder {

        private final static AdConfigManager instance = new AdConfigManager();

        private InstanceHolder() {
        }

        public static AdConfigManager getInstance() {
            return instance;
        }

    }

}
