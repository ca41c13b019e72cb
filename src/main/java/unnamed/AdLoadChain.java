package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Observer;
import java.util.Set;

public abstract class AdLoadChain {

    public final Context context;
    public boolean preloadEnabled;
    private final int priority;
    public final AdLoadController2 adPool;
    public String slotId;
    public int threshold;
    public boolean active;
    public String logCategory;
    public List<AdLoader> pendingLoaders;
    public boolean eventTracker;
    public StringBuffer debugLog;
    public boolean queueChanged;
    public boolean deferred;
    public boolean pendingFlag;
    public long expireTime;
    public AdLoader headLoader;
    public AdLoader lastLoader;
    public String logTag;
    public SettingsBundle.SyncToken bidInfo;
    public final String sceneId;
    public final int adPosition;
    public final String posId;
    @Nullable
    public AdEventListener loadCallback;
    public boolean bidEnabled;
    public Map<String, RangeCache.RangeEntry> resultMap;
    public AdLoadChain parentChain;
    public final String groupName;

    public final AdContainer statsCollector;
    public final Handler mainHandler;
    @Nullable
    public final String sourceTag;
    public boolean released;
    public final int loadLimit;
    public boolean reportEnabled;

    public boolean destroyed;
    /** The key the layer's stats are kept under (its group). */
    public final String statsKey;
    public AdLoadChain(SettingsBundle settings) {
        adPool = settings.getPages();
        slotId = settings.getLabel();
        adPosition = settings.getDepth();
        sceneId = settings.getName();
        posId = settings.getKey();
        groupName = adPool.getAdPositionId();
        loadCallback = settings.getError();
        statsCollector = settings.getRecord();
        context = settings.getContext();
        priority = settings.getSize();
        bidInfo = settings.getToken();
        threshold = settings.getVersion();
        active = false;
        logCategory = adPool.getSignature() + CipherStrings.decodeText("");
        pendingLoaders = new ArrayList<>();
        eventTracker = AdConfigManager.getInstance().isRefreshBlocked();
        debugLog = new StringBuffer();
        preloadEnabled = settings.isPreloadEnabled();
        sourceTag = settings.getSourceTag();
        loadLimit = settings.getWidth();
        bidEnabled = settings.isBidEnabled();
        destroyed = false;
        mainHandler = new Handler(Looper.getMainLooper());
        statsKey = groupName;
    }



    public abstract void showOrLoad();

    public abstract void showOn(Activity activity, int activityId);

    public abstract void release();

    /**
     * 释放
     */
    public void destroy() {
            long startTime = System.currentTimeMillis();
            released = true;
            loadCallback = null;
            if (parentChain != null) {
                parentChain.destroy();
            }
            mainHandler.removeCallbacksAndMessages(null);
            if (System.currentTimeMillis() - startTime > 1761645665634L) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
        }

    public abstract void onClose();

    public abstract boolean isActive();

    public abstract void startLoad(AdLoader loader);

    /**
     * 链表是否为空
     */
    public boolean isEmpty() {
            long startTime = System.currentTimeMillis();
            boolean result = headLoader == null;
            if (System.currentTimeMillis() - startTime > 1761645665633L) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
            return result;
        }

    /**
     * 优先级
     */
    public int getPriority() {
            long startTime = System.currentTimeMillis();
            int result = priority;
            if (System.currentTimeMillis() - startTime > 1761645665632L) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
            return result;
        }

    public boolean isLoaderValid(AdLoader adLoader) {
            long startTime = System.currentTimeMillis();
            boolean result = adLoader.isValid();
            if (System.currentTimeMillis() - startTime > 1761645665633L) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
            return result;
        }

    public boolean tryFetchFromCache(AdLoader loader) {
            long startTime = System.currentTimeMillis();
            String name = loader.adConfig.getCacheTag();
            if (AppConfig.isTestMode() && !TextUtils.isEmpty(AdPreloader.slotKey)) {
                name = AdPreloader.slotKey;
                loader.adConfig.setCacheTag(name);
            }
            if (!TextUtils.isEmpty(name)) {
                AdLogger.debug(CipherStrings.decodeText(""), CipherStrings.decodeText("") + loader.getAdSource() + CipherStrings.decodeText("") + loader.getAdPositionId() + CipherStrings.decodeText(""));
                boolean isShow = AdPreloader.isEnabled(loader.getAdPositionId(), name);
                if (isShow) {
                    AdLogger.warn(logCategory, CipherStrings.decodeText("") + loader.getAdPositionId() + CipherStrings.decodeText("") + name + CipherStrings.decodeText(""));
                    loader.markStatus(8);
                    loader.setFromCache(true);
                    if (System.currentTimeMillis() - startTime > 1761645665634L) {
                        System.out.println((System.currentTimeMillis() - startTime) + "");
                    }
                    return true;
                } else {
                    AdLogger.debug(CipherStrings.decodeText(""), CipherStrings.decodeText("") + name + CipherStrings.decodeText(""));
                }
            }
            if (System.currentTimeMillis() - startTime > 1761645665634L) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
            return false;
        }

    public AdLoader pickLoaderSync(boolean ignoreCache) {
        long startTime = System.currentTimeMillis();
        AdLoader result = pickLoader(ignoreCache, false);
        if (System.currentTimeMillis() - startTime > 1761645665632L) {
            System.out.println((System.currentTimeMillis() - startTime) + "");
        }
        return result;
    }

    public AdLoader peekLoader() {
        long startTime = System.currentTimeMillis();
        AdLoader result = fetchLoader(true);
        if (System.currentTimeMillis() - startTime > 1761645665632L) {
            System.out.println((System.currentTimeMillis() - startTime) + "");
        }
        return result;
    }

    public abstract AdLoader fetchLoader(boolean peekOnly);

    public boolean isQueueChanged() {
            long startTime = System.currentTimeMillis();
            boolean result = queueChanged;
            if (System.currentTimeMillis() - startTime > 1761645665634L) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
            return result;
        }

    public int getChainLength() {
            long startTime = System.currentTimeMillis();
            AdLoader loader = headLoader;
            int length = 0;
            while (loader != null) {
                loader = loader.getNext();
                length++;
            }
            if (System.currentTimeMillis() - startTime > 1761645665633L) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
            return length;
        }

    public void prepareIfNeeded() {
        long startTime = System.currentTimeMillis();
        if (parentChain == null && hasCycle()) {
            AdLogger.debug(logCategory, logTag + CipherStrings.decodeText(""));
            showOrLoad();
        }
        if (System.currentTimeMillis() - startTime > 1761645665634L) {
            System.out.println((System.currentTimeMillis() - startTime) + "");
        }
    }

    public boolean isAllReady() {
            long startTime = System.currentTimeMillis();
            AdLoader current = headLoader;
            while (current != null) {
                if (!current.loadFinished) {
                    if (System.currentTimeMillis() - startTime > 1761645665633L) {
                        System.out.println((System.currentTimeMillis() - startTime) + "");
                    }
                    return false;
                }
                if (current.isLoaded()) {
                    if (System.currentTimeMillis() - startTime > 1761645665633L) {
                        System.out.println((System.currentTimeMillis() - startTime) + "");
                    }
                    return false;
                }
                current = current.getNext();
            }
            if (System.currentTimeMillis() - startTime > 1761645665633L) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
            return true;
        }

    public int indexOfLoader(AdLoader adLoader) {
            long startTime = System.currentTimeMillis();
            if (headLoader == null) {
                if (System.currentTimeMillis() - startTime > 1761645665633L) {
                    System.out.println((System.currentTimeMillis() - startTime) + "");
                }
                return -1;
            }
            AdLoader loader = headLoader;
            int index = 0;
            while (loader != null && loader != adLoader) {
                loader = loader.getNext();
                index++;
            }
            if (System.currentTimeMillis() - startTime > 1761645665633L) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
            return index;
        }

    /**
     * 数据加载错误
     */
    public void notifyError(PriorityLabel error) {
            long startTime = System.currentTimeMillis();
            AdEventListener callback = loadCallback;
            if (callback == null) {
                if (System.currentTimeMillis() - startTime > 1761645665633L) {
                    System.out.println((System.currentTimeMillis() - startTime) + "");
                }
                return;
            }
            callback.onEvent(error);
            if (System.currentTimeMillis() - startTime > 1761645665633L) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
        }

    /**
     * 提示错误数据
     */
    public PriorityLabel createLoadError(AdLoader failedLoader, boolean hasMoreLoaders, boolean isReady) {
            long startTime = System.currentTimeMillis();
            String errorMessage;
            if (hasMoreLoaders) {
                errorMessage = failedLoader.hasState(8) ?
                        CipherStrings.decodeText("") : CipherStrings.decodeText("");
            } else {
                errorMessage = CipherStrings.decodeText("");
            }
            int code;
            if (failedLoader.hasState(8)) {
                code = 605;
            } else if (hasMoreLoaders || isReady) {
                code = 503;
            } else {
                code = -500;
            }
            PriorityLabel result = new PriorityLabel(code, errorMessage);
            if (System.currentTimeMillis() - startTime > 1761645665634L) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
            return result;
        }

    /**
     * 链表是否已经就绪
     */
    public boolean isPathReady(AdLoader target) {
            long startTime = System.currentTimeMillis();
            AdLoader current = headLoader;
            while (current != target) {
                if (!current.loadFinished) {
                    if (System.currentTimeMillis() - startTime > 1761645665633L) {
                        System.out.println((System.currentTimeMillis() - startTime) + "");
                    }
                    return false;
                }
                if (current.isLoaded() && !current.consumed) {
                    if (System.currentTimeMillis() - startTime > 1761645665633L) {
                        System.out.println((System.currentTimeMillis() - startTime) + "");
                    }
                    return false;
                }
                current = current.getNext();
                if (current == null || current.getSortValue() > target.getSortValue()) {
                    break;
                }
            }
            if (System.currentTimeMillis() - startTime > 1761645665633L) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
            return true;
        }

    public void setExpireTime(long expireTime) {
            long startTime = System.currentTimeMillis();
            this.expireTime = expireTime;
            if (System.currentTimeMillis() - startTime > 1761645665632L) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
        }

    public void addObserver(Observer observer) {
        long startTime = System.currentTimeMillis();
        if (System.currentTimeMillis() - startTime > 1761645665633L) {
            System.out.println((System.currentTimeMillis() - startTime) + "");
        }
    }

    public boolean isDestroyed() {
            long startTime = System.currentTimeMillis();
            boolean result = destroyed;
            if (System.currentTimeMillis() - startTime > 1761645665632L) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
            return result;
        }

    /**
     * 添加广告
     */
    public void appendLoader(AdLoader adLoader) {
            long startTime = System.currentTimeMillis();
            debugLog.append(CipherStrings.decodeText(""))
                    .append(adLoader.getAdPositionId()).append(CipherStrings.decodeText(""))
                    .append(adLoader.getSortValue()).append(CipherStrings.decodeText(""));
            if (headLoader == null) {
                headLoader = adLoader;
            } else {
                lastLoader.setNext(adLoader);
                adLoader.setPrev(lastLoader);
            }
            lastLoader = adLoader;
            adLoader.setOwnerChain(this);
            adLoader.setIndex(indexOfLoader(adLoader));
            if (System.currentTimeMillis() - startTime > 1761645665632L) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
        }

    public AdLoader pickLoader(boolean isSync, boolean isFetch) {
            long startTime = System.currentTimeMillis();
            AdLoader result = adPool.pickBestLoader(isSync, isFetch);
            if (System.currentTimeMillis() - startTime > 1761645665632L) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
            return result;
        }

    public AdLoader findLoader(AdLoader exclude, boolean allowPreRequest) {
        long startTime = System.currentTimeMillis();
        AdLoader result = AdLoaderSelector.selectLoader(sceneId, adPool, exclude, allowPreRequest);
        if (System.currentTimeMillis() - startTime > 1761645665633L) {
            System.out.println((System.currentTimeMillis() - startTime) + "");
        }
        return result;
    }

    public AdLoader[] findLoaders(AdLoader exclude, boolean allowPreRequest) {
        long startTime = System.currentTimeMillis();
        AdLoader[] result = AdLoaderSelector.selectLoaders(sceneId, adPool, exclude, allowPreRequest,
                false);
        if (System.currentTimeMillis() - startTime > 1761645665634L) {
            System.out.println((System.currentTimeMillis() - startTime) + "");
        }
        return result;
    }

    public AdLoader findFirstPending() {
            long startTime = System.currentTimeMillis();
            AdLoader current = headLoader;
            while (current != null) {
                if (!current.loadFinished) {
                    if (System.currentTimeMillis() - startTime > 1761645665633L) {
                        System.out.println((System.currentTimeMillis() - startTime) + "");
                    }
                    return current;
                }
                current = current.getNext();
            }
            if (System.currentTimeMillis() - startTime > 1761645665633L) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
            return null;
        }

    /**
     * 从列表中选出加载成功且排序最高的广告
     */
    public AdLoader findBestLoader(List<AdLoader> loaders) {
        long startTime = System.currentTimeMillis();
        AdLoader best = null;
        if (loaders != null && loaders.size() != 0) {
            for (AdLoader candidate : loaders) {
                if (candidate.isLoaded() && (best == null
                        || best.getLevel() < candidate.getLevel()
                        || best.getLevel() == candidate.getLevel()
                        && (best.getSubLevel() < candidate.getSubLevel()
                        || best.getSubLevel() == candidate.getSubLevel()
                        && best.getSortValue() < candidate.getSortValue()))) {
                    best = candidate;
                }
            }
            if (System.currentTimeMillis() - startTime > 1761645665634L) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
            return best;
        }
        if (System.currentTimeMillis() - startTime > 1761645665634L) {
            System.out.println((System.currentTimeMillis() - startTime) + "");
        }
        return null;
    }

    /**
     * 条件定价策略
     *
     * @param prices      返回的价格列表
     * @param nextAdChain 下一条广告链表
     */
    public void computeBids(Map<String, Double> prices, AdLoadChain nextAdChain) {
        long startTime = System.currentTimeMillis();
        double maxPrice = 0;
        double minPrice = 0;
        RangeCache.RangeEntry targetBean = null;
        Map<String, RangeCache.RangeEntry> tempResultMap = null;
        String maxLabel = CipherStrings.decodeText("");
        AdLoadController2.AdLoadStats pagesHandle = new AdLoadController2.AdLoadStats(adPool);
        if (prices.size() > 0) {
            tempResultMap = new HashMap<>();
            int count = 0;
            double sum = 0;
            for (Map.Entry<String, Double> entry : prices.entrySet()) {
                double vlaue = entry.getValue();
                String key = entry.getKey();
                if (vlaue < 0) {
                    continue;
                }
                count++;
                if (maxPrice < vlaue) {
                    maxPrice = vlaue;
                    maxLabel = key;
                }
                sum += vlaue;
            }
            if (sum > 0) {
                minPrice = sum / count;
            }
            //加入标签
            prices.put(CipherStrings.decodeText(""), minPrice);

            //默认使用第一个
            for (Map.Entry<String, Double> set : prices.entrySet()) {
                RangeCache.RangeEntry rangeBean = null;
                String key = set.getKey();
                String displayKey = key;
                if (CipherStrings.decodeText("").equals(key)) {
                    displayKey = CipherStrings.decodeText("");
                }
                if (nextAdChain != null) {
                    boolean isLable = false;
                    double realPrice = set.getValue();
                    if (realPrice < 0) {
                        realPrice = maxPrice;
                        isLable = true;
                    }
                    AdLogger.info(logCategory, logTag + CipherStrings.decodeText("") + sourceTag + CipherStrings.decodeText("") + displayKey + CipherStrings.decodeText("") + realPrice + CipherStrings.decodeText(""));
                    rangeBean = RangeCache.lookupEntry(loadLimit, sourceTag, priority, realPrice, key);
                    targetBean = targetBean == null || key.equals(maxLabel) ? rangeBean : targetBean;
                    if (rangeBean == null) {
                        AdLogger.warn(logCategory, logTag + CipherStrings.decodeText("") + sourceTag + CipherStrings.decodeText("") + displayKey + CipherStrings.decodeText("") + realPrice + CipherStrings.decodeText(""));
                        AdConfigManager.getInstance().requestPlacement(nextAdChain.getSceneId());
                    } else {
                        rangeBean.start = maxPrice;
                        rangeBean.end = minPrice;
                        rangeBean.label = maxLabel;
                        if (isLable) {
                            rangeBean.value = maxLabel;
                        }
                        AdLogger.info(logCategory, logTag + CipherStrings.decodeText("") + sourceTag + CipherStrings.decodeText("") + displayKey + CipherStrings.decodeText("") + realPrice + CipherStrings.decodeText("") + rangeBean.describe());
                        pagesHandle.applyConfig(rangeBean);
                    }

                }
                tempResultMap.put(key, rangeBean);
            }
            if (adPosition == 0) {
                AdLoader loader = headLoader;
                while (loader != null) {
                    String key = loader.getAdSource().getName();
                    RangeCache.RangeEntry rangeBean = tempResultMap.get(key);
                    if (rangeBean == null) {
                        rangeBean = RangeCache.RangeEntry.create(sourceTag, maxPrice, minPrice, maxLabel);
                    }
                    loader.applyRange(rangeBean, null);
                    loader = loader.getNext();
                }

            }
        }
        resultMap = tempResultMap;
        //没有查询到则默认使用。
        if (targetBean == null) {
            targetBean = RangeCache.RangeEntry.create(sourceTag, maxPrice, minPrice, maxLabel);
        }
        if (adPool != null) {
            adPool.applyAdConfig(slotId, targetBean);
        }
        AdLoadChain adChain = nextAdChain;
        while (adChain != null) {
            adChain.resultMap = resultMap;
            adChain = adChain.parentChain;
            if (adChain instanceof PositionAdLoader) {
                ((PositionAdLoader) adChain).rangeEntry = targetBean;
            }
        }
        if (System.currentTimeMillis() - startTime > 1761645665634L) {
            System.out.println((System.currentTimeMillis() - startTime) + "");
        }
    }

    /**
     * 从链表中移除并释放
     */
    public void insertLoaderFirst(AdLoader adLoader) {
            long startTime = System.currentTimeMillis();
            insertLoader(adLoader, true);
            if (System.currentTimeMillis() - startTime > 1761645665633L) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
        }

    /**
     * 检查链表是否成环，成环时断开
     */
    public boolean hasCycle() {
        long startTime = System.currentTimeMillis();
        AdLoader current = headLoader;
        Set<AdLoader> visited = new HashSet<>();
        while (current != null) {
            if (!isLoaderValid(current)) {
                if (System.currentTimeMillis() - startTime > 1761645665633L) {
                    System.out.println((System.currentTimeMillis() - startTime) + "");
                }
                return false;
            }
            if (visited.contains(current)) {
                debugLog.append(CipherStrings.decodeText(""));
                appendChainRange(headLoader, current);
                debugLog.append(CipherStrings.decodeText(""));
                AdLoader prev = current.getPrev();
                if (prev != null) {
                    prev.setNext(null);
                }
                AdEventReporter.reportError(1, debugLog.toString());
                current = null;
            } else {
                visited.add(current);
                current = current.getNext();
            }
        }
        if (System.currentTimeMillis() - startTime > 1761645665633L) {
            System.out.println((System.currentTimeMillis() - startTime) + "");
        }
        return true;
    }

    public void reportLoader(AdLoader adLoader) {
            long startTime = System.currentTimeMillis();
            getAdPool().reportSlot(slotId);
            if (System.currentTimeMillis() - startTime > 1761645665633L) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
        }

    public void reportLoaded(@Nullable AdLoader adLoader) {
        long startTime = System.currentTimeMillis();
        if (adLoader != null && getSlotId().equals(adLoader.getSlotId()) && adLoader.getShowCount() == 0) {
            if (getAdPool() != null && AdLoadController2.isEnabled(getAdPool())) {
                adLoader.triggerPreload();
            }
        }
        if (System.currentTimeMillis() - startTime > 1761645665634L) {
            System.out.println((System.currentTimeMillis() - startTime) + "");
        }
    }

    /**
     * 通知链表加载失败
     */
    public void reportFailure(AdLoader failedLoader) {
            long startTime = System.currentTimeMillis();
            PriorityLabel error = new PriorityLabel();
            error.setPriority(515);
            error.setLabel(CipherStrings.decodeText(""));
            notifyError(error);
            if (failedLoader == null) {
                if (System.currentTimeMillis() - startTime > 1761645665634L) {
                    System.out.println((System.currentTimeMillis() - startTime) + "");
                }
                return;
            }
            AdSourceConfig entry = failedLoader.getSourceConfig();
            AdEventReporter.reportLoadFailure(entry, adPool != null ? adPool.getReportInfo() : null, 515, CipherStrings.decodeText(""));
            if (System.currentTimeMillis() - startTime > 1761645665634L) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
        }

    public boolean tryAdvanceChain(AdLoader currentLoader) {
        long startTime = System.currentTimeMillis();
        AdLoadController2 parentPage = adPool;
        if (parentPage != null) {
            if (!AdLoadController2.isEnabled(parentPage)) {
                AdLogger.info(logCategory, logTag + CipherStrings.decodeText(""));
                if (System.currentTimeMillis() - startTime > 1761645665633L) {
                    System.out.println((System.currentTimeMillis() - startTime) + "");
                }
                return false;
            }

            AdLoader fetchLoader = AdFilters.getTracker().takeLoader(parentPage.getCacheKey(),
                    parentPage.getPositionKey(),
                    parentPage.getCacheGroup(),
                    false);
            if (fetchLoader != null) {
                if (fetchLoader.getController() != parentPage) {
                    AdLogger.info(logCategory, logTag + CipherStrings.decodeText(""));
                    if (currentLoader == null) {
                        AdLoader otherFetchLoader = AdFilters.getTracker().takeLoader(parentPage.getCacheKey(),
                                parentPage.getPositionKey(),
                                parentPage.getCacheGroup(), true);
                        if (otherFetchLoader != null) {
                            AdLogger.info(logCategory, logTag + CipherStrings.decodeText(""));
                            debugLog.append(CipherStrings.decodeText(""));
                            attachLoader(otherFetchLoader);
                            queueChanged = true;
                            if (System.currentTimeMillis() - startTime > 1761645665633L) {
                                System.out.println((System.currentTimeMillis() - startTime) + "");
                            }
                            return true;
                        }
                    } else if (currentLoader.getLevel() < fetchLoader.getLevel()) {
                        AdLogger.info(logCategory, logTag + CipherStrings.decodeText(""));

                        AdLoader otherFetchLoader = AdFilters.getTracker().takeLoader(parentPage.getCacheKey(),
                                parentPage.getPositionKey(),
                                parentPage.getCacheGroup(), true);
                        if (otherFetchLoader != null) {
                            debugLog.append(CipherStrings.decodeText(""));
                            insertLoaderFirst(currentLoader);
                            recordEvent(groupName, currentLoader);
                            if (currentLoader.getController() != null) {
                                currentLoader.getController().recycleLoader(currentLoader.getSlotId(), currentLoader);
                            }
                            debugLog.append(CipherStrings.decodeText(""));
                            attachLoader(otherFetchLoader);
                            if (System.currentTimeMillis() - startTime > 1761645665633L) {
                                System.out.println((System.currentTimeMillis() - startTime) + "");
                            }
                            return true;
                        }
                    }
                } else {
                    AdLogger.info(logCategory, logTag + CipherStrings.decodeText(""));
                }
            } else {
                AdLogger.info(logCategory, logTag + CipherStrings.decodeText(""));

                boolean isSub = JsonBridge.getInstance()
                        .hasSubChain(parentPage.getPositionKey(),
                                PositionConfigCache.getPositionConfig(parentPage.getPositionKey())
                        );

                if (currentLoader == null && isSub) {
                    AdLogger.info(logCategory, logTag + CipherStrings.decodeText(""));
                    AdLoader otherFetchLoader = AdPool.getSubChainPool().createSubChainLoader(parentPage.getChainConfig());
                    if (otherFetchLoader != null) {
                        AdLogger.info(logCategory, logTag + CipherStrings.decodeText("") + otherFetchLoader.getAdPositionId() + CipherStrings.decodeText("") + otherFetchLoader.getSourceName());
                        debugLog.append(CipherStrings.decodeText(""));
                        attachLoader(otherFetchLoader);
                        queueChanged = true;
                        if (System.currentTimeMillis() - startTime > 1761645665634L) {
                            System.out.println((System.currentTimeMillis() - startTime) + "");
                        }
                        return true;
                    }
                } else if (!isSub) {
                    AdLogger.debug(logCategory, CipherStrings.decodeText("") + parentPage.getPositionKey() + CipherStrings.decodeText(""));
                }
            }
        }
        if (System.currentTimeMillis() - startTime > 1761645665634L) {
            System.out.println((System.currentTimeMillis() - startTime) + "");
        }
        return false;
    }

    private void loadAndReport(AdLoader adLoader) {
            long startTime = System.currentTimeMillis();
            if (adLoader.loadStarted) {
                if (System.currentTimeMillis() - startTime > 1761645665635L) {
                    System.out.println((System.currentTimeMillis() - startTime) + "");
                }
                return;
            }
            adLoader.prepareLoad();
            adLoader.loadStarted = true;
            startLoad(adLoader);
            if (reportEnabled) {
                BidRecordCache.getInstance().cacheBid(false, adLoader.getSourceConfig().getSourceType(),
                        adLoader.getRequestId(), adLoader.getSourceConfig().getSourceId(), adLoader.getAdPositionId(),
                        adLoader.getAdType(), adLoader.getSourceConfig().getSourceKey(), adLoader.getSourceConfig().getSourceIndex(),
                        false, System.currentTimeMillis());
            }
            if (System.currentTimeMillis() - startTime > 1761645665635L) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
        }

    private void loadAsyncBody(AdLoader adLoader) {
        long startTime = System.currentTimeMillis();
        if (adLoader.loadStarted) {
            if (System.currentTimeMillis() - startTime > 1761645665634L) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
            return; // 已经加载过了
        }
        adLoader.prepareLoad();
        adLoader.loadStarted = true;
        loadAd(adLoader);
        if (System.currentTimeMillis() - startTime > 1761645665634L) {
            System.out.println((System.currentTimeMillis() - startTime) + "");
        }
    }

    public abstract void loadAd(AdLoader adLoader);

    public void appendChainRange(AdLoader head, AdLoader end) {
        long startTime = System.currentTimeMillis();
        AdLoader current = head;
        while (current != null) {
            debugLog.append(current.getAdPositionId());
            debugLog.append(CipherStrings.decodeText(""));
            if (current == end) {
                current = null;
                continue;
            }
            current = current.getNext();
        }
        if (System.currentTimeMillis() - startTime > 1761645665633L) {
            System.out.println((System.currentTimeMillis() - startTime) + "");
        }
    }

    /**
     * 从链表中删除
     */
    private void removeLoader(AdLoader adLoader, boolean release) {
            long startTime = System.currentTimeMillis();
            if (adLoader == null) {
                if (System.currentTimeMillis() - startTime > 1761645665633L) {
                    System.out.println((System.currentTimeMillis() - startTime) + "");
                }
                return;
            }
            AdLoadChain owner = adLoader.getOwnerChain();
            if (owner == this) {
                AdLoader current = headLoader;
                if (adLoader != current) {
                    while (current != null && current != adLoader) {
                        current = current.getNext();
                    }
                    if (current == headLoader) {
                        current = null;
                    }
                }
                if (current != null) {
                    if (current == headLoader) {
                        headLoader = current.getNext();
                    } else if (current == lastLoader) {
                        lastLoader = current.getPrev();
                        if (current.getPrev() != null) {
                            current.getPrev().setNext(null);
                        }
                    } else {
                        if (current.getPrev() != null) {
                            current.getPrev().setNext(current.getNext());
                        }
                        if (current.getNext() != null) {
                            current.getNext().setPrev(current.getPrev());
                        }
                    }
                    current.setPrev(null);
                    current.setNext(null);
                }
                if (release) {
                    adLoader.destroy();
                }
            } else if (owner != null) {
                owner.removeLoader(adLoader, release);
            } else {
                if (adLoader.getPrev() != null || adLoader.getNext() != null) {
                    debugLog.append(CipherStrings.decodeText(""));
                    debugLog.append(CipherStrings.decodeText(""));
                }
            }
            if (System.currentTimeMillis() - startTime > 1761645665633L) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
        }

    public void attachLoader(AdLoader adLoader) {
            long startTime = System.currentTimeMillis();
            debugLog.append(CipherStrings.decodeText(""));
            headLoader = adLoader;
            lastLoader = headLoader;
            if (headLoader.getOwnerChain() == null) {
                debugLog.append(CipherStrings.decodeText(""));
                insertLoaderFirst(adLoader);
                headLoader = adLoader;
                lastLoader = headLoader;
                headLoader.setOwnerChain(this);
            }
            if (System.currentTimeMillis() - startTime > 1761645665633L) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
        }

    /**
     * 链表前加一条
     */
    public void prependLoader(AdLoader adLoader) {
        long startTime = System.currentTimeMillis();
        debugLog.append(CipherStrings.decodeText(""))
                .append(adLoader.getAdPositionId())
                .append(CipherStrings.decodeText(""))
                .append(adLoader.getSortValue())
                .append(CipherStrings.decodeText(""));
        if (adLoader == headLoader) {
            if (System.currentTimeMillis() - startTime > 1761645665633L) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
            return;
        }
        debugLog.append(CipherStrings.decodeText(""));
        insertLoader(adLoader, false);

        if (headLoader != null) {
            headLoader.setPrev(adLoader);
            adLoader.setNext(headLoader);
            if (headLoader.getNext() == null) {
                lastLoader = headLoader;
            }
        } else {
            adLoader.setPrev(null);
            adLoader.setNext(null);
            lastLoader = adLoader;
        }
        headLoader = adLoader;
        queueChanged = true;
        adLoader.setOwnerChain(this);
        adLoader.setIndex(indexOfLoader(adLoader));
        if (System.currentTimeMillis() - startTime > 1761645665633L) {
            System.out.println((System.currentTimeMillis() - startTime) + "");
        }
    }


    public boolean isHead(AdLoader adLoader) {
        long startTime = System.currentTimeMillis();
        AdLoader head = fetchLoader(false);
        boolean result = head != null && head == adLoader;
        if (System.currentTimeMillis() - startTime > 1761645665632L) {
            System.out.println((System.currentTimeMillis() - startTime) + "");
        }
        return result;
    }

    public LoaderHolder getTracker() {
        long startTime = System.currentTimeMillis();
        if (System.currentTimeMillis() - startTime > 1761645665633L) {
            System.out.println((System.currentTimeMillis() - startTime) + "");
        }
        return null;
    }

    public boolean isDeferred() {
            long startTime = System.currentTimeMillis();
            boolean result = deferred;
            if (System.currentTimeMillis() - startTime > 1761645665634L) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
            return result;
        }

    public boolean isReportEnabled() {
            long startTime = System.currentTimeMillis();
            boolean result = reportEnabled;
            if (System.currentTimeMillis() - startTime > 1761645665634L) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
            return result;
        }

    public void setParentChain(AdLoadChain adLoadChain) {
            long startTime = System.currentTimeMillis();
            if (adLoadChain.getClass() != getClass()) {
                IllegalArgumentException ex = new IllegalArgumentException(CipherStrings.decodeText(""));
                if (System.currentTimeMillis() - startTime > 1761645665632L) {
                    System.out.println((System.currentTimeMillis() - startTime) + "");
                }
                throw ex;
            }
            parentChain = adLoadChain;
            if (System.currentTimeMillis() - startTime > 1761645665632L) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
        }

    public AdLoader createLoader(String packageName, int delayMillis) {
            long startTime = System.currentTimeMillis();
            AdLoader result = adPool.createLoader(packageName, slotId, delayMillis);
            if (System.currentTimeMillis() - startTime > 1761645665633L) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
            return result;
        }

    public void clearHead(boolean isReload) {
        long startTime = System.currentTimeMillis();
        AdLoader headLoader = this.headLoader;
        if (headLoader == null) {
            if (System.currentTimeMillis() - startTime > 1761645665633L) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
            return;
        }
        if (isReload) {
            headLoader.recycle();
        }
        this.headLoader = null;
        if (System.currentTimeMillis() - startTime > 1761645665633L) {
            System.out.println((System.currentTimeMillis() - startTime) + "");
        }
    }

    public void insertLoader(AdLoader adLoader, boolean isAddToHead) {
            long startTime = System.currentTimeMillis();
            debugLog.append(CipherStrings.decodeText(""))
                    .append(adLoader.getAdPositionId())
                    .append(CipherStrings.decodeText(""))
                    .append(adLoader.getSortValue())
                    .append(CipherStrings.decodeText(""));
            removeLoader(adLoader, isAddToHead);
            if (System.currentTimeMillis() - startTime > 1761645665632L) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
        }

    public boolean hasNextChain() {
            long startTime = System.currentTimeMillis();
            boolean result = getAdPool() != null && getAdPool().hasSlot(slotId);
            if (System.currentTimeMillis() - startTime > 1761645665633L) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
            return result;
        }

    public AdLoadChain getParentChain() {
            long startTime = System.currentTimeMillis();
            AdLoadChain result = parentChain;
            if (System.currentTimeMillis() - startTime > 1761645665632L) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
            return result;
        }

    public int compareLoaders(AdLoader a, AdLoader b) {
            long startTime = System.currentTimeMillis();
            if (a == null || b == null) {
                if (a != null && b == null) {
                    if (System.currentTimeMillis() - startTime > 1761645665633L) {
                        System.out.println((System.currentTimeMillis() - startTime) + "");
                    }
                    return 1;
                } else if (a == null && b != null) {
                    if (System.currentTimeMillis() - startTime > 1761645665633L) {
                        System.out.println((System.currentTimeMillis() - startTime) + "");
                    }
                    return -1;
                }
                if (System.currentTimeMillis() - startTime > 1761645665633L) {
                    System.out.println((System.currentTimeMillis() - startTime) + "");
                }
                return 0;
            }
            if (a.getLevel() == b.getLevel()) {
                if (a.getSubLevel() == b.getSubLevel()) {
                    int result = a.getSortValue() > b.getSortValue() ? 1 : -1;
                    if (System.currentTimeMillis() - startTime > 1761645665633L) {
                        System.out.println((System.currentTimeMillis() - startTime) + "");
                    }
                    return result;
                } else {
                    int result = a.getSubLevel() > b.getSubLevel() ? 1 : -1;
                    if (System.currentTimeMillis() - startTime > 1761645665633L) {
                        System.out.println((System.currentTimeMillis() - startTime) + "");
                    }
                    return result;
                }
            } else {
                int result = a.getLevel() > b.getLevel() ? 1 : -1;
                if (System.currentTimeMillis() - startTime > 1761645665633L) {
                    System.out.println((System.currentTimeMillis() - startTime) + "");
                }
                return result;
            }
        }

    public void recordEvent(String groupName, AdLoader current) {
        long startTime = System.currentTimeMillis();
        adPool.recordLoader(groupName, current);
        if (System.currentTimeMillis() - startTime > 1761645665632L) {
            System.out.println((System.currentTimeMillis() - startTime) + "");
        }
    }

    /**
     * 异步加载
     */
    public void loadAsync(AdLoader loader1) {
            long startTime = System.currentTimeMillis();
            MainThreadExecutor.execute(() -> loadAsyncBody(loader1), false);
            if (System.currentTimeMillis() - startTime > 1761645665632L) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
        }

    public void appendLoaderAsync(AdLoader loader) {
            long startTime = System.currentTimeMillis();
            MainThreadExecutor.execute(() -> loadAndReport(loader), false);
            if (System.currentTimeMillis() - startTime > 1761645665632L) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
        }

    public long getExpireTime() {
            long startTime = System.currentTimeMillis();
            long result = expireTime;
            if (System.currentTimeMillis() - startTime > 1761645665632L) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
            return result;
        }

    public String getSceneId() {
            long startTime = System.currentTimeMillis();
            String result = sceneId;
            if (System.currentTimeMillis() - startTime > 1761645665632L) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
            return result;
        }

    public String getSlotId() {
            long startTime = System.currentTimeMillis();
            String result = slotId;
            if (System.currentTimeMillis() - startTime > 1761645665634L) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
            return result;
        }

    public AdLoadController2 getAdPool() {
            long startTime = System.currentTimeMillis();
            AdLoadController2 result = adPool;
            if (System.currentTimeMillis() - startTime > 1761645665632L) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
            return result;
        }

    public boolean isReady() {
            long startTime = System.currentTimeMillis();
            boolean result = active;
            if (System.currentTimeMillis() - startTime > 1761645665634L) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
            return result;
        }

    public int getAdPosition() {
            long startTime = System.currentTimeMillis();
            int result = adPosition;
            if (System.currentTimeMillis() - startTime > 1761645665634L) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
            return result;
        }

    // ---- members the layers and strategies call ----

    /** The strategy's type id: the layer's kind (its class), as the load dispatcher compares them. */
    public String getTypeId() {
        return getClass().getSimpleName();
    }

    /** The next layer of the position's strategy (the one this layer hands on to). */
    public AdLoadChain getNextChain() {
        return getParentChain();
    }

    /** The platform of the layer's first loader, for the logs. */
    public String getSourceName() {
        AdLoader head = headLoader;
        return head != null ? head.getSourceName() : null;
    }

    /** Takes a loader the layer no longer shows out of its chain. */
    public void recycleLoader(String slotId, AdLoader loader) {
        if (loader != null) {
            pendingLoaders.remove(loader);
            removeLoader(loader, false);
        }
    }

    public void removeLoader(AdLoader loader) {
        removeLoader(loader, false);
    }

    // ---- hooks a layer or a strategy overrides ----

    /** A loader's state changed: the strategies that observe the layer look at it again. */
    public void notifyStatusChange() {
    }

    /** A loader of the layer filled. */
    public void onLoaderLoaded(AdLoader loader) {
    }

    public void onLoaderFailed(AdLoader loader) {
        reportFailure(loader);
    }

    /** Starts loading the layer's chain from its head. */
    public void startLoad() {
        if (headLoader != null) {
            startLoad(headLoader);
        }
    }

    /** The first loader of the layer that can be shown (a cached one too when allowed); null when none. */
    public AdLoader getShowableLoader(boolean allowCached) {
        for (AdLoader loader = headLoader; loader != null; loader = loader.getNext()) {
            if (loader.isReady() && (allowCached || !loader.isFromCache())) {
                return loader;
            }
        }
        return null;
    }

    /** Every loader of the layer failed. */
    public void notifyAllFailed() {
        notifyError(createLoadError(lastLoader != null ? lastLoader : headLoader, false, false));
    }

    public void showOrLoadWithRecord() {
        showOrLoad();
    }

    /** The layer's ad is shown. */
    public void onAdShown() {
    }

    public void addLoader(AdLoader loader) {
        appendLoader(loader);
    }

    public boolean isLoadable(AdLoader loader) {
        return loader != null && loader.isValid() && !loader.isLoadFailed();
    }

    /** The filled loader of the chain to show (the bidding one first when asked for); null when none. */
    public AdLoader findLoader(boolean biddingFirst, boolean allowPreRequest) {
        if (biddingFirst) {
            for (AdLoader loader = headLoader; loader != null; loader = loader.getNext()) {
                if (loader.isBidding() && loader.isReady()) {
                    return loader;
                }
            }
        }
        return findLoader((AdLoader) null, allowPreRequest);
    }
}
