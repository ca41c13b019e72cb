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
import unnamed.AdRequest2;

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
    protected final String adPositionId;
    /** The ad platform's id of the ad source (its code id). */
    protected final String positionId;
    /** The tag this loader logs under, and how its log lines name it. */
    protected final String statsRecord;
    protected final String logPrefix;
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
        if (positionConfigItem != null && positionConfigItem.getThirdEcpm() != null) {
            this.ecpm = positionConfigItem.getThirdEcpm();
        } else if (positionConfigItem != null) {
            this.ecpm = positionConfigItem.getEcpmPrice();
        }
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
        loadStartTime = SystemClock.elapsedRealtime();
        loadAd();
    }

    /** The platform filled the ad. */
    public void onAdLoaded() {
        clearStatus(STATUS_LOADING | STATUS_FAILED);
        markStatus(STATUS_LOADED);
        loadedTime = SystemClock.elapsedRealtime();
        if (callback != null) {
            callback.onAdLoaded();
        }
    }

    /** The platform filled no ad. */
    public void onLoadFailed(String message) {
        clearStatus(STATUS_LOADING | STATUS_LOADED);
        markStatus(STATUS_FAILED);
        errorMessage = message;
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
        if (!isLoaded()) {
            markStatus(STATUS_FAILED);
        }
    }

    public void show(Activity activity) {
        markStatus(STATUS_SHOWN);
        showAd(activity);
    }

    public boolean isLoading() {
        return hasState(STATUS_LOADING);
    }

    public boolean isLoaded() {
        return hasState(STATUS_LOADED);
    }

    public boolean isLoadFailed() {
        return hasState(STATUS_FAILED);
    }

    public boolean isShown() {
        return hasState(STATUS_SHOWN);
    }

    public boolean isExpired() {
        return isLoaded() && SystemClock.elapsedRealtime() - loadedTime > EXPIRE_MILLIS;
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
    }

    /** The platform's price: cents (as platforms give it) and its level name. */
    public void setEcpmInfo(int ecpmCents, String level) {
        if (ecpmCents > 0) {
            this.ecpm = ecpmCents / 100.0;
        }
        this.ecpmLevel = level;
    }

    public String getEcpmLevel() {
        return ecpmLevel;
    }

    /** The price a bid gave, in yuan. */
    public void applyBidPrice(double price) {
        this.ecpm = price;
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

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + statsRecord + ", ecpm=" + ecpm + ", status=" + status + '}';
    }
}
