// Stand-in for the maker's ad, statistics and billing SDK (com.yao.guang, not served): the base of its ad loaders.
// A loader asks one ad platform (its AdRequest2 source) for one ad of one ad source (its PositionConfigItem), keeps
// the ad's price (ecpm, in yuan) and state, and tells its AdCallback what happens; loaders of one ad position are
// chained (next/prev) in the order the position tries them. The platform work is the subclass's: loadAd, showAd,
// getAdSourceType.
package com.yao.guang.adcore.ad.loader;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.global.AdSourceType;

import unnamed.AdCallback;
import unnamed.AdContainer;
import unnamed.AdEventListener;
import unnamed.AdLoadChain;
import unnamed.AdLoadController2;
import unnamed.AdPresenter;
import unnamed.AdRequest2;
import unnamed.AdRequest3;
import unnamed.AdResult;
import unnamed.AdSourceConfig;
import unnamed.AdWaterfallManager;
import unnamed.AdEvent;
import unnamed.ArchiveRecord;
import unnamed.BaseAdController;
import unnamed.ChainAdShowHelper;
import unnamed.RangeCache;

public abstract class AdLoader {
    /** Status flags (markStatus, clearStatus, hasState). */
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_LOADED = 2;
    public static final int STATUS_BID_WON = 4;
    public static final int STATUS_BID_LOST = 8;
    public static final int STATUS_FAILED = 16;
    public static final int STATUS_SHOWN = 32;
    public static final int STATUS_FROM_CACHE = 64;

    /** How long a loaded ad may wait to be shown. */
    private static final long EXPIRE_MILLIS = 30 * 60 * 1000L;

    protected final Context context;
    protected final AdRequest2 adSource;
    protected final PositionConfigBean.PositionConfigItem positionConfigItem;
    protected AdCallback callback;
    protected AdContainer container;
    /** The app's ad position this loader fills. */
    public final String adPositionId;
    /** The ad platform's id of the ad source (its code id). */
    protected final String positionId;
    /** The tag this loader logs under, and how its log lines name it. */
    protected final String statsRecord;
    public final String logPrefix;
    /** The kind of ad position (splash, feed, reward video...) as the configuration numbers it. */
    protected final int adType;
    /** Where the loader is in its auction (5: won). */
    protected int state;

    private int status;
    private double ecpm;
    private String ecpmLevel;
    private Object extraInfo;
    private boolean biddingMode;
    private long loadStartTime;
    private long loadedTime;
    private String errorMessage;
    private AdLoader next;
    private AdLoader prev;

    public AdLoader(Context context, AdRequest2 adSource, PositionConfigBean.PositionConfigItem positionConfigItem,
                    AdCallback callback, AdContainer container, String adPositionId) {
        this.context = context;
        this.adSource = adSource;
        this.positionConfigItem = positionConfigItem;
        this.callback = callback;
        this.container = container;
        this.adPositionId = adPositionId;
        this.positionId = positionConfigItem != null ? positionConfigItem.getAdId() : null;
        this.statsRecord = (adSource != null ? adSource.getSourceName() : "") + ":" + positionId;
        this.logPrefix = "[" + adPositionId + " " + statsRecord + "] ";
        this.adType = positionConfigItem != null ? positionConfigItem.getAdType() : 0;
        this.label = positionConfigItem != null ? positionConfigItem.getAdName() : null;
        this.adSourceId = getSourceId();
        this.adConfig = new AdSourceConfig(this);
        this.requestStats = ArchiveRecord.forLoader(this);
        if (positionConfigItem != null && positionConfigItem.getThirdEcpm() != null) {
            this.ecpm = positionConfigItem.getThirdEcpm();
        } else if (positionConfigItem != null) {
            this.ecpm = positionConfigItem.getEcpmPrice();
        }
        this.cachedEcpm = positionConfigItem != null ? ecpm : null;
    }

    // ---- the platform's work ----

    /** Asks the platform for the ad; the subclass reports the answer (setEcpm, onAdLoaded or onLoadFailed). */
    protected abstract void loadAd();

    public abstract void showAd(Activity activity);

    public abstract AdSourceType getAdSourceType();

    /** The platform's description of the loaded ad, for reports; null when it has none. */
    public Object getAdInfo() throws Throwable {
        return null;
    }

    /** Copies what the platform tells about the loaded ad (getAdInfo) into the ad's report. */
    public void fillAdInfo() {
    }

    /** The platform's description of the loaded ad, or null when it cannot be read. */
    public Object loadAdInfo() {
        try {
            return getAdInfo();
        } catch (Throwable e) {
            return null;
        }
    }

    /** The loaded ad as a native (self-rendered) ad, when the platform gave one; null otherwise. */
    public AdPresenter<?> getNativeAdData() {
        return null;
    }

    /** The token the platform gives for server-side bidding; null when it does not bid. */
    public String getBidToken() {
        return null;
    }

    public boolean isReady() {
        return isLoaded() && !isExpired();
    }

    public boolean isValid() {
        return !hasState(STATUS_FAILED);
    }

    /** Frees the platform's ad. */
    public void destroy() {
        callback = null;
    }

    // ---- loading and showing ----

    public void load() {
        status = STATUS_LOADING;
        errorMessage = null;
        loadStarted = true;
        loadFinished = false;
        loadSuccess = false;
        loadStartTime = SystemClock.elapsedRealtime();
        loadAd();
    }

    /** The platform filled the ad. */
    public void onAdLoaded() {
        clearStatus(STATUS_LOADING | STATUS_FAILED);
        markStatus(STATUS_LOADED);
        loadedTime = SystemClock.elapsedRealtime();
        loadFinished = true;
        loadSuccess = true;
        if (callback != null) {
            callback.onAdLoaded();
        }
    }

    /** The platform filled no ad. */
    public void onLoadFailed(String message) {
        clearStatus(STATUS_LOADING | STATUS_LOADED);
        markStatus(STATUS_FAILED);
        errorMessage = message;
        loadFinished = true;
        loadSuccess = false;
        failCount++;
        if (callback != null) {
            callback.onAdFailed(message);
        }
    }

    public void onLoadFailed(int code, String message) {
        onLoadFailed(code + ":" + message);
    }

    /** The load is over; without a fill it failed. */
    public void finishLoad() {
        clearStatus(STATUS_LOADING);
        loadFinished = true;
        if (!isLoaded()) {
            markStatus(STATUS_FAILED);
        }
    }

    public void show(Activity activity) {
        markStatus(STATUS_SHOWN);
        showCount++;
        showAd(activity);
    }

    public boolean isLoading() {
        return isPending();
    }

    public boolean isLoaded() {
        return loadSuccess;
    }

    public boolean isLoadFailed() {
        return loadFinished && !loadSuccess;
    }

    public boolean isShown() {
        return hasState(STATUS_SHOWN);
    }

    public boolean isExpired() {
        return isLoaded() && SystemClock.elapsedRealtime() - loadedTime > EXPIRE_MILLIS;
    }

    /** The loaded ad now waits in a pool of loaded ads (AbstractLoaderPool): it is served from there. */
    public void onAddedToPool() {
        setFromCache(true);
    }

    public boolean isFromCache() {
        return hasState(STATUS_FROM_CACHE);
    }

    public void setFromCache(boolean fromCache) {
        if (fromCache) {
            markStatus(STATUS_FROM_CACHE);
        } else {
            clearStatus(STATUS_FROM_CACHE);
        }
    }

    /** Milliseconds from load() to the fill, or 0 while not loaded. */
    public long getLoadTime() {
        return isLoaded() ? loadedTime - loadStartTime : 0;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    protected void logLoadDetails(String message) {
        Log.d(statsRecord, message);
    }

    // ---- status flags ----

    public void markStatus(int flags) {
        status |= flags;
    }

    public void clearStatus(int flags) {
        status &= ~flags;
    }

    public boolean hasState(int flags) {
        return (status & flags) == flags;
    }

    // ---- price and bidding ----

    /** The ad's price, in yuan per thousand shows. */
    public double getEcpm() {
        return ecpm;
    }

    public void setEcpm(double ecpm) {
        this.ecpm = ecpm;
        this.cachedEcpm = ecpm;
    }

    /** The platform's price: cents (as platforms give it) and its level name. */
    public void setEcpmInfo(int ecpmCents, String level) {
        if (ecpmCents > 0) {
            setEcpm(ecpmCents / 100.0);
        }
        this.ecpmLevel = level;
    }

    public String getEcpmLevel() {
        return ecpmLevel;
    }

    /** The price a bid gave, in yuan. */
    public void applyBidPrice(double price) {
        setEcpm(price);
    }

    public Object getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(Object extraInfo) {
        this.extraInfo = extraInfo;
    }

    /** Whether this ad source takes part in the position's auction. */
    public boolean isBidAllowed() {
        return false;
    }

    /** Called when the auction of this loader starts, once its price is in, and when it ends. */
    protected void beforeBidding() {
        setBiddingMode(true);
    }

    protected void afterBidding() {
    }

    protected void onBiddingEnd() {
    }

    /** Tells the platform that its ad lost; a subclass whose platform takes loss reports does it here. */
    protected void handleLose(String reason) {
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isBiddingMode() {
        return biddingMode;
    }

    public void setBiddingMode(boolean biddingMode) {
        this.biddingMode = biddingMode;
    }

    /** This loader's ad won the position's auction against the loser. */
    public void onWin(AdLoader loser) {
        markStatus(STATUS_BID_WON);
        clearStatus(STATUS_BID_LOST);
    }

    /** This loader's ad lost the position's auction to the winner. */
    public void onLose(AdLoader winner) {
        markStatus(STATUS_BID_LOST);
        clearStatus(STATUS_BID_WON);
    }

    // ---- identity ----

    public Context getContext() {
        return context;
    }

    public AdRequest2 getAdSource() {
        return adSource;
    }

    public PositionConfigBean.PositionConfigItem getPositionConfigItem() {
        return positionConfigItem;
    }

    public String getPositionId() {
        return positionId;
    }

    public String getAdPositionId() {
        return adPositionId;
    }

    public int getAdType() {
        return adType;
    }

    public String getSourceName() {
        return adSource != null ? adSource.getSourceName() : null;
    }

    public String getSourceType() {
        return adSource != null ? adSource.getSourceType() : null;
    }

    public int getPriority() {
        return positionConfigItem != null ? positionConfigItem.getPriorityS() : 0;
    }

    public AdCallback getCallback() {
        return callback;
    }

    public void setCallback(AdCallback callback) {
        this.callback = callback;
    }

    public AdContainer getContainer() {
        return container;
    }

    // ---- the position's chain of loaders ----

    public AdLoader getNext() {
        return next;
    }

    public void setNext(AdLoader next) {
        this.next = next;
    }

    public AdLoader getPrev() {
        return prev;
    }

    public void setPrev(AdLoader prev) {
        this.prev = prev;
    }


    // ==== what the app's ad framework (unnamed) reads and sets on a loader ====

    /** Load progress as the framework's chains read it: started, over, filled. */
    public boolean loadStarted;
    public boolean loadFinished;
    public boolean loadSuccess;
    /** Shown once and taken out of the chain. */
    public boolean consumed;
    /** Its price was below the position's floor. */
    public boolean priceRejected;
    /** The source takes part in the position's auction. */
    public boolean biddingEnabled;
    /** The price the chains compare, once the loader has one. */
    public Double cachedEcpm;
    /** The group (cache key) and the load sequence the loader was tagged with. */
    public String groupKey;
    public int groupSequence;
    /** The ad position a pooled loader was taken for. */
    public int adPosition;
    public String label;
    public String adSourceId;
    /** The source's own settings (its cache tag). */
    public final AdSourceConfig adConfig;
    /** The loader's report record: ids, timings, prices and notes of this load. */
    public final ArchiveRecord requestStats;

    private static int loaderCount;
    private final String loaderId = String.valueOf(++loaderCount);
    private int index;
    private int scene;
    private int loadType;
    private int mode;
    private int cacheState;
    private int showCount;
    private int failCount;
    private int retryCount;
    private long timeout;
    private long cacheTime;
    private double bidPrice = -1;
    private String traceId;
    private String poolKey;
    private boolean cacheable = true;
    private boolean available = true;
    private boolean limited;
    private boolean preloaded;
    private boolean used;
    private boolean invalid;
    private boolean cancelled;
    private boolean taken;
    private boolean selected;
    private boolean closed;
    private boolean showFailed;
    private boolean locked;
    private AdRequest3 request;
    private AdLoadController2 controller;
    private AdLoadChain chain;
    private AdLoadChain ownerChain;
    private AdLoadChain adHost;
    private ChainAdShowHelper owner;
    private BaseAdController adController;
    private AdWaterfallManager manager;
    private AdLoader runnerUp;
    private AdLoader fallback;
    private RangeCache.RangeEntry range;

    public AdLoadController2 getInterceptor() {
        return controller;
    }

    /** The controller of the position this loader fills (bindSlot). */
    public AdLoadController2 getLoadController() {
        return controller;
    }

    public AdLoadController2 getCurrentController() {
        return controller;
    }

    public AdLoadController2 getOwnerController() {
        return controller;
    }

    public AdLoadController2 getBidType() {
        return controller;
    }

    public void bindSlot(AdLoadController2 controller, String positionKey) {
        this.controller = controller;
        this.poolKey = positionKey;
    }

    public void setRequest(AdRequest3 request) {
        this.request = request;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public long getTimeout() {
        return timeout;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
        requestStats.setSessionId(traceId);
    }

    public String getSessionId() {
        return traceId;
    }

    public void setPriority(int priority) {
        requestStats.setPriority(priority);
    }

    public void bindConfig(PositionConfigBean config) {
        if (config != null) {
            requestStats.setAdPosName(config.getAdPosName());
            requestStats.setAdPositionType(config.getAdPositionType());
        }
    }

    // ---- the report record, under the names the framework reads it by ----

    public ArchiveRecord getArchive() {
        return requestStats;
    }

    public ArchiveRecord getStatRecord() {
        return requestStats;
    }

    public ArchiveRecord getRecord() {
        return requestStats;
    }

    public ArchiveRecord getStatistics() {
        return requestStats;
    }

    public ArchiveRecord getTracker() {
        return requestStats;
    }

    public ArchiveRecord getReportData() {
        return requestStats;
    }

    public ArchiveRecord getBidInfo() {
        return requestStats;
    }

    public ArchiveRecord getConfig() {
        return requestStats;
    }

    public ArchiveRecord getPositionInfo() {
        return requestStats;
    }

    public ArchiveRecord getSlotInfo() {
        return requestStats;
    }

    public ArchiveRecord getAdPosition() {
        return requestStats;
    }

    public ArchiveRecord getRequestInfo() {
        return requestStats;
    }

    public ArchiveRecord getBoundInfo() {
        return requestStats;
    }

    public AdSourceConfig getSourceConfig() {
        return adConfig;
    }

    public AdRequest2 getAdRequest() {
        return adSource;
    }

    public AdRequest2 getPlatform() {
        return adSource;
    }

    public AdRequest2 getBaseInfo() {
        return adSource;
    }

    public AdResult getAdResult() {
        return this::isLoadFailed;
    }

    // ---- identity ----

    public String getLoaderId() {
        return loaderId;
    }

    public String getLoaderName() {
        return statsRecord;
    }

    /** The ad source's id (its code id): two loaders with one key load the same ad source. */
    public String getAdKey() {
        return positionId;
    }

    public String getKey() {
        return getUniqueKey();
    }

    public String getUniqueKey() {
        return adPositionId + ":" + positionId;
    }

    public String getSourceId() {
        return adSource != null ? adSource.getSourceId() : null;
    }

    public String getAdName() {
        return positionConfigItem != null ? positionConfigItem.getAdName() : null;
    }

    public String getPlacementName() {
        return getAdName();
    }

    public String getAdLabel() {
        return label;
    }

    public String getLabel() {
        return label;
    }

    /** The app's position the loader was made for, and the virtual position it stands in for. */
    public String getSlotName() {
        return adPositionId;
    }

    public String getSlotId() {
        return adPositionId;
    }

    public String getSlotKey() {
        return adPositionId;
    }

    public String getSlotTag() {
        return positionConfigItem != null ? positionConfigItem.getVAdPosId() : null;
    }

    public String getVAdPosId() {
        return getSlotTag();
    }

    public String getPreferredKey() {
        return getSlotTag();
    }

    public String getPoolKey() {
        return poolKey != null ? poolKey : adPositionId;
    }

    public String getReportKey() {
        return getUniqueKey();
    }

    public String getSceneId() {
        return String.valueOf(scene);
    }

    public int getScene() {
        return scene;
    }

    public String getRequestId() {
        return traceId;
    }

    public String getGroupKey() {
        return groupKey;
    }

    public int getGroupId() {
        return groupSequence;
    }

    public String getDescription() {
        return logPrefix;
    }

    public String getDisplayName() {
        return logPrefix;
    }

    public String getTag() {
        return statsRecord;
    }

    public String getDetail() {
        return toString();
    }

    public String getPriceInfo() {
        return getEcpm() + (ecpmLevel != null ? "/" + ecpmLevel : "");
    }

    public String getEcpmInfo() {
        return getPriceInfo();
    }

    public String getCacheInfo() {
        return isFromCache() + "/" + cacheState;
    }

    public int getStatus() {
        return status;
    }

    public int getAdStyle() {
        return adType;
    }

    public boolean isVideo() {
        return getAdSourceType() == AdSourceType.REWARD_VIDEO || getAdSourceType() == AdSourceType.FULL_VIDEO;
    }

    public boolean isInterstitial() {
        return getAdSourceType() == AdSourceType.INTERACTION;
    }

    public boolean isCptPaper() {
        return getAdSourceType() == AdSourceType.SPLASH;
    }

    // ---- place in the chain and in the pools ----

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getAdIndex() {
        return index;
    }

    public int getLoadIndex() {
        return index;
    }

    public int getPositionIndex() {
        return index;
    }

    public int getSortValue() {
        return index;
    }

    /** The source's priority in its position: a higher level is tried first. */
    public int getLevel() {
        return getPriority();
    }

    public int getPriorityLevel() {
        return getPriority();
    }

    public boolean isPriorityLevelSet() {
        return getPriority() > 0;
    }

    public int getSubLevel() {
        return positionConfigItem != null ? positionConfigItem.getMaxShowCount() : 0;
    }

    public int getWeight() {
        return getPriority();
    }

    public double getScore() {
        return getEcpm();
    }

    public int getPoolType() {
        return loadType;
    }

    public int getLoadMode() {
        return loadType;
    }

    public void setLoadType(int loadType) {
        this.loadType = loadType;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /** 0 idle, 1 loading, 2 filled, 3 failed. */
    public int getLoadState() {
        if (!loadStarted) {
            return 0;
        }
        if (!loadFinished) {
            return 1;
        }
        return loadSuccess ? 2 : 3;
    }

    /** The load strategy (chain) that runs this loader. */
    public AdLoadChain getStrategy() {
        return chain;
    }

    /** Told when the ad of a cache group is shown. */
    public interface GroupCallback {
        void onGroupShown(String group);
    }

    private GroupCallback groupCallback;

    public GroupCallback getGroupCallback() {
        return groupCallback;
    }

    public void setGroupCallback(GroupCallback groupCallback) {
        this.groupCallback = groupCallback;
    }

    public AdLoadChain getChain() {
        return chain;
    }

    public void setChain(AdLoadChain chain) {
        this.chain = chain;
    }

    public AdLoadChain getOwnerChain() {
        return ownerChain;
    }

    public void setOwnerChain(AdLoadChain ownerChain) {
        this.ownerChain = ownerChain;
    }

    public AdLoadChain getAdHost() {
        return adHost;
    }

    public void setAdHost(AdLoadChain adHost) {
        this.adHost = adHost;
    }

    public AdLoadController2 getController() {
        return controller;
    }

    public void attach(BaseAdController adController) {
        this.adController = adController;
    }

    public ChainAdShowHelper getOwner() {
        return owner;
    }

    public void attach(ChainAdShowHelper owner) {
        this.owner = owner;
    }

    public void bindManager(AdWaterfallManager manager) {
        this.manager = manager;
    }

    public void setRunnerUp(AdLoader runnerUp) {
        this.runnerUp = runnerUp;
    }

    public void setFallback(AdLoader fallback) {
        this.fallback = fallback;
    }

    public AdLoader getWrappedLoader() {
        return fallback;
    }

    public Object getSlotHolder() {
        return owner;
    }

    /** This loader or the first after it in the chain that can be shown; null when none can. */
    public AdLoader findShowable() {
        for (AdLoader loader = this; loader != null; loader = loader.getNext()) {
            if (loader.isReady() && !loader.consumed) {
                return loader;
            }
        }
        return null;
    }

    public AdLoader findFirstReady() {
        return findShowable();
    }

    public AdLoader findReadyLoader() {
        return findShowable();
    }

    /** The loader of the chain that is loading now: the first whose load is not over. */
    public AdLoader getCurrentLoader() {
        for (AdLoader loader = this; loader != null; loader = loader.getNext()) {
            if (!loader.loadFinished) {
                return loader;
            }
        }
        return null;
    }

    public void applyRange(RangeCache.RangeEntry range, Object extra) {
        this.range = range;
    }

    public void applyValue(Object value) {
        requestStats.setNote(String.valueOf(value));
    }

    // ---- state ----

    public boolean isStarted() {
        return loadStarted;
    }

    public boolean isPending() {
        return loadStarted && !loadFinished;
    }

    public boolean isLoadTimeout() {
        return isPending() && timeout > 0 && SystemClock.elapsedRealtime() - loadStartTime > timeout;
    }

    public void setLoaded(boolean loaded) {
        loadFinished = true;
        loadSuccess = loaded;
    }

    public void prepareLoad() {
        loadStarted = false;
        loadFinished = false;
        loadSuccess = false;
    }

    public void startLoad() {
        load();
    }

    public void stopLoading() {
        if (isPending()) {
            cancelled = true;
            finishLoad();
        }
    }

    public void cancelPending() {
        stopLoading();
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public boolean isBidding() {
        return isBiddingMode() || isBidAllowed() || biddingEnabled;
    }

    public boolean isBidEnabled() {
        return isBidAllowed();
    }

    public boolean isAdaptive() {
        return false;
    }

    public boolean isCacheable() {
        return cacheable;
    }

    public boolean isCached() {
        return isFromCache();
    }

    public void setCacheState(int cacheState) {
        this.cacheState = cacheState;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }

    public int getExpireMinutes() {
        return (int) (EXPIRE_MILLIS / 60000);
    }

    public boolean isCacheValid() {
        return !isExpired();
    }

    public void removeFromCache() {
        setFromCache(false);
    }

    public boolean isPreloaded() {
        return preloaded;
    }

    public boolean isPreload() {
        return preloaded;
    }

    public void setPreloaded(boolean preloaded) {
        this.preloaded = preloaded;
    }

    public void triggerPreload() {
        if (!loadStarted) {
            load();
        }
    }

    public boolean isAvailable() {
        return available && !invalid;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public void setLimited(boolean limited) {
        this.limited = limited;
    }

    /** Passed the position's checks: loaded, not limited, not expired. */
    public boolean isCheckPassed() {
        return isLoaded() && !limited && !isExpired();
    }

    public boolean isBlocked() {
        return limited || !available;
    }

    public boolean isExcluded() {
        return invalid || limited;
    }

    public boolean isSupported() {
        return adSource != null;
    }

    public boolean isBusy() {
        return isPending() || isShown() && !closed;
    }

    public boolean isUsed() {
        return used;
    }

    public void markUsed() {
        used = true;
    }

    public boolean isUsedByCurrentPosition() {
        return used && controller != null;
    }

    public boolean isUsedByOtherPosition() {
        return used && controller == null;
    }

    public boolean isPoolLoader() {
        return poolKey != null && !poolKey.equals(adPositionId);
    }

    public boolean isSharedLoader() {
        return isFromCache();
    }

    public boolean needsRebuild() {
        return used || isExpired();
    }

    public boolean isInvalid() {
        return invalid;
    }

    public void markInvalid() {
        invalid = true;
    }

    public void markActive() {
        invalid = false;
        cancelled = false;
    }

    public void markTaken() {
        taken = true;
        used = true;
    }

    public void markConsumed() {
        consumed = true;
    }

    public void markSelected() {
        selected = true;
    }

    public void onSelected() {
        selected = true;
    }

    public boolean isReserved() {
        return selected || taken;
    }

    public boolean isSingleUse() {
        return !cacheable;
    }

    public boolean isClosed() {
        return closed;
    }

    public boolean isShowFailed() {
        return showFailed;
    }

    public boolean shouldRelease() {
        return consumed || invalid || isLoadFailed();
    }

    public void discard() {
        consumed = true;
        destroy();
    }

    public void recycle() {
        for (AdLoader loader = this; loader != null; loader = loader.getNext()) {
            loader.discard();
        }
    }

    public void reset() {
        prepareLoad();
        clearStatus(~0);
        used = false;
        consumed = false;
        invalid = false;
        cancelled = false;
    }

    /** The ad is shown in the activity; the container id is the app's. */
    public void showOn(Activity activity, int containerId) {
        show(activity);
    }

    public void onShowFailed(AdLoadController2 controller, String message) {
        showFailed = true;
        errorMessage = message;
    }

    public int getShowCount() {
        return showCount;
    }

    public int getFailCount() {
        return failCount;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getAvailableCount() {
        return isReady() && !used && !consumed ? 1 : 0;
    }

    /** When the ad filled (SystemClock.elapsedRealtime), 0 before. */
    public long getLoadedTime() {
        return loadedTime;
    }

    // ---- price and bidding ----

    public double getBidEcpm() {
        return bidPrice >= 0 ? bidPrice : getEcpm();
    }

    public double getBidPrice() {
        return getBidEcpm();
    }

    public void setBidPrice(double price) {
        this.bidPrice = price;
    }

    public boolean hasBidPrice() {
        return bidPrice >= 0;
    }

    public boolean hasBidInfo() {
        return getBidToken() != null;
    }

    public double getFloorPrice() {
        return positionConfigItem != null ? positionConfigItem.getEcpmPrice() : 0;
    }

    /** What one show of the ad earns: the price is per thousand shows. */
    public double getRevenue() {
        return getEcpm() / 1000.0;
    }

    public void resetEcpm(double ecpm) {
        setEcpm(ecpm);
    }

    public boolean needsBidReport() {
        return isBidding() && (hasState(STATUS_BID_WON) || hasState(STATUS_BID_LOST));
    }

    /** Tells the platform how this loader's bid ended against the winner. */
    public void reportBidResult(AdLoader winner) {
        if (winner == this) {
            onWin(runnerUp);
        } else {
            onLose(winner);
            handleLose(winner != null ? winner.getSourceName() : null);
        }
    }

    /** The load is over and reported: the callback has been told. */
    public void notifyResult() {
        requestStats.setPrice(getEcpm());
    }

    public Object getAdObject() {
        return getExtraInfo();
    }

    /** A fresh loader for the same ad source; the stand-in keeps no platform state to copy, so it is this one. */
    public AdLoader duplicate(Context context, AdLoadController2 controller, AdContainer container, String positionKey,
                              AdEventListener listener) {
        bindSlot(controller, positionKey);
        this.container = container;
        if (listener != null) {
            this.callback = listener;
        }
        return this;
    }

    public AdLoader rebuild(Activity activity, AdLoadController2 interceptor, AdContainer container, String positionKey,
                            AdCallback listener) {
        this.container = container;
        if (listener != null) {
            this.callback = listener;
        }
        reset();
        return this;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + statsRecord + ", ecpm=" + ecpm + ", status=" + status + '}';
    }

    /** The ad could not be shown in the position; the position is told by its controller. */
    public void markFailed(AdLoadController2 controller, String message) {
        onShowFailed(controller, message);
    }

    public void discard(AdLoadController2 controller, String message) {
        onShowFailed(controller, message);
        consumed = true;
    }

    /** This loaded ad for another position (a pooled ad taken by the position's slot). */
    public AdLoader spawn(Context context, AdLoadController2 controller, String adUnitId, String slotId,
                          AdEventListener listener) {
        return duplicate(context, controller, container, slotId, listener);
    }

    public AdLoader createNextLoader(AdLoadChain chain, AdLoadController2 controller, String adUnitId, String slotId,
                                     AdEventListener listener) {
        return duplicate(chain != null ? chain.context : context, controller, container, slotId, listener);
    }

    public void show(Activity activity, int containerId) {
        show(activity);
    }

    /** The price range and strategy detail the position's auto strategy gives the loader. */
    public void bindCallbacks(RangeCache.RangeEntry range, AdEvent.DetailItem detail) {
        applyRange(range, detail);
    }
}
