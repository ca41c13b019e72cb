/*
 * Loads and shows a rewarded video through the SDK's RewardVideoAd and forwards its lifecycle
 * events to the AdCallback inherited from BiddingAdLoader2. loadAd creates the ad with an
 * anonymous listener, configures it and starts the request. The load is reported only from
 * onVideoDownloadSuccess, which first passes the price data to handleBidResult. Both failure
 * callbacks report onLoadFailed and then call finishLoad. The static helpers each return the
 * instance's callback or positionId unchanged, and the listener reads instance state only through
 * them. showAd and prepareBiddingAd dereference rewardVideoAd, so loadAd must run first.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.blankj.utilcode.util.ReflectUtils;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.global.AdSourceType;

public class RewardVideoAdSource extends BiddingAdLoader2 {
    /**
     * Null until loadAd runs; each loadAd call replaces it with a new instance.
     */
    private RewardVideoAd rewardVideoAd;

    public RewardVideoAdSource(Context context, AdRequest2 request, PositionConfigBean.PositionConfigItem positionConfig, AdCallback listener, AdContainer container, String slotId) {
        super(context, request, positionConfig, listener, container, slotId);
    }

    @Override
    public void loadAd() {
        // Each callback logs with positionId and then, if a callback is set, forwards to the
        // matching AdCallback method; the differently named accessors in the check and the call
        // all return the same callback field, so both always refer to one object.
        rewardVideoAd = new RewardVideoAd(context, positionId, new RewardVideoAd.RewardVideoAdListener() {
            @Override
            public void onAdShow() {
                AdLogger.logInfo(getSlotIdForShow(RewardVideoAdSource.this), CipherStrings.decodeText(""));
                if (getShowListenerRef(RewardVideoAdSource.this) != null) {
                    getShowListener(RewardVideoAdSource.this).onAdShown();
                }
            }

            @Override
            public void onAdClick() {
                AdLogger.logInfo(getSlotIdForClick(RewardVideoAdSource.this), CipherStrings.decodeText(""));
                if (getClickListener(RewardVideoAdSource.this) != null) {
                    getSkipListener(RewardVideoAdSource.this).onAdClicked();
                }
            }

            @Override
            public void onAdClose(float playScale) {
                AdLogger.logInfo(getSlotIdForClose(RewardVideoAdSource.this), CipherStrings.decodeText(""));
                if (getCloseListenerRef(RewardVideoAdSource.this) != null) {
                    getCloseListener(RewardVideoAdSource.this).onAdClosed();
                }
            }

            @Override
            public void onAdFailed(String reason) {
                // The SDK's failure reason is appended to the logged text.
                AdLogger.logError(getSlotIdForFailed(RewardVideoAdSource.this), CipherStrings.decodeText("") + reason);
                // The failure is reported with the SDK reason first, and finishLoad runs after it.
                notifyAdFailed(RewardVideoAdSource.this, reason);
                retryAfterFailure(RewardVideoAdSource.this);
            }

            @Override
            public void onVideoDownloadSuccess() {
                AdLogger.logInfo(getSlotIdForDownloadSuccess(RewardVideoAdSource.this), CipherStrings.decodeText(""));
                // Price from getPECPM and level from getECPMLevel reach handleBidResult before
                // onAdLoaded fires, so a listener reacting to the load sees the bid data already
                // handed over.
                handleBidResult(getRewardVideoAd(RewardVideoAdSource.this).getPECPM(), getRewardVideoAd(RewardVideoAdSource.this).getECPMLevel());
                if (getLoadListenerRef(RewardVideoAdSource.this) != null) {
                    getLoadListener(RewardVideoAdSource.this).onAdLoaded();
                }
            }

            @Override
            public void onVideoDownloadFailed() {
                AdLogger.logError(getSlotIdForDownloadFailed(RewardVideoAdSource.this), CipherStrings.decodeText(""));
                // This callback carries no reason from the SDK, so a fixed text is passed to
                // onLoadFailed instead.
                notifyVideoDownloadFailed(RewardVideoAdSource.this, CipherStrings.decodeText(""));
                retryLoad(RewardVideoAdSource.this);
            }

            @Override
            public void playCompletion() {
                AdLogger.logInfo(getSlotIdForCompletion(RewardVideoAdSource.this), CipherStrings.decodeText(""));
                if (getCompletionListenerRef(RewardVideoAdSource.this) != null) {
                    getClickListenerRef(RewardVideoAdSource.this).onVideoComplete();
                }
            }

            @Override
            public void onAdSkip(float playScale) {
                AdLogger.logInfo(getSlotIdForSkip(RewardVideoAdSource.this), CipherStrings.decodeText(""));
                if (getSkipListenerRef(RewardVideoAdSource.this) != null) {
                    getSkipVideoListener(RewardVideoAdSource.this).onAdSkipped();
                }
            }

            @Override
            public void onAdLoaded() {
                // Only logs; the callback is told about the load in onVideoDownloadSuccess, so the
                // ad counts as loaded only once its video has downloaded.
                AdLogger.logInfo(getSlotIdForLoaded(RewardVideoAdSource.this), CipherStrings.decodeText(""));
            }

            @Override
            public void onRewardVerify(boolean rewardVerify) {
            }
        }, false);
        rewardVideoAd.setAppSid(AppConfig.getAppConfig().getPlacementId());
        rewardVideoAd.setDownloadAppConfirmPolicy(3);
        rewardVideoAd.setUserId(getUserId());
        rewardVideoAd.setExtraInfo(buildExtraInfo(true));
        rewardVideoAd.setRequestParameters(buildRequestParameters().build());
        // Every setter runs before load so the request is sent with the full configuration.
        rewardVideoAd.load();
    }

    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.FULL_VIDEO;
    }

    @Override
    public Object getAdObject() {
        // Null before loadAd has run.
        return rewardVideoAd;
    }

    @Override
    public boolean isBidAllowed() {
        return super.isBidAllowed();
    }

    @Override
    public void showAd(Activity activity) {
        // Throws NullPointerException if loadAd has not run, because the field is still null.
        rewardVideoAd.show();
    }

    @Override
    public Object prepareBiddingAd() throws Throwable {
        // Reads a field of rewardVideoAd and then a field of that result through ReflectUtils; any
        // reflection failure propagates as the declared Throwable.
        return ReflectUtils.reflect((Object) ReflectUtils.reflect(rewardVideoAd).field(CipherStrings.decodeText("")).get()).field(CipherStrings.decodeText("")).get();
    }

    /**
     * Called from onVideoDownloadFailed; it only calls finishLoad, the same as retryAfterFailure.
     */
    public static void retryLoad(RewardVideoAdSource rewardVideoAdSource) {
        rewardVideoAdSource.finishLoad();
    }

    /**
     * This and the other static getters return the given instance's callback or positionId
     * unchanged; the listener calls them with RewardVideoAdSource.this.
     */
    public static AdCallback getCloseListener(RewardVideoAdSource rewardVideoAdSource) {
        return rewardVideoAdSource.callback;
    }

    public static String getSlotIdForDownloadSuccess(RewardVideoAdSource rewardVideoAdSource) {
        return rewardVideoAdSource.positionId;
    }

    public static String getSlotIdForSkip(RewardVideoAdSource rewardVideoAdSource) {
        return rewardVideoAdSource.positionId;
    }

    public static AdCallback getLoadListener(RewardVideoAdSource rewardVideoAdSource) {
        return rewardVideoAdSource.callback;
    }

    public static AdCallback getCloseListenerRef(RewardVideoAdSource rewardVideoAdSource) {
        return rewardVideoAdSource.callback;
    }

    public static String getSlotIdForClose(RewardVideoAdSource rewardVideoAdSource) {
        return rewardVideoAdSource.positionId;
    }

    public static String getSlotIdForShow(RewardVideoAdSource rewardVideoAdSource) {
        return rewardVideoAdSource.positionId;
    }

    public static String getSlotIdForClick(RewardVideoAdSource rewardVideoAdSource) {
        return rewardVideoAdSource.positionId;
    }

    public static AdCallback getShowListenerRef(RewardVideoAdSource rewardVideoAdSource) {
        return rewardVideoAdSource.callback;
    }

    public static String getSlotIdForCompletion(RewardVideoAdSource rewardVideoAdSource) {
        return rewardVideoAdSource.positionId;
    }

    public static AdCallback getSkipVideoListener(RewardVideoAdSource rewardVideoAdSource) {
        return rewardVideoAdSource.callback;
    }

    /**
     * 通知广告失败
     */
    public static void notifyAdFailed(RewardVideoAdSource rewardVideoAdSource, String reason) {
        // Same body as notifyVideoDownloadFailed: both pass the reason to onLoadFailed.
        rewardVideoAdSource.onLoadFailed(reason);
    }

    public static AdCallback getShowListener(RewardVideoAdSource rewardVideoAdSource) {
        return rewardVideoAdSource.callback;
    }

    /**
     * Reads the field at call time, so if loadAd ran again before the download callback this
     * returns the newer ad.
     */
    public static RewardVideoAd getRewardVideoAd(RewardVideoAdSource rewardVideoAdSource) {
        return rewardVideoAdSource.rewardVideoAd;
    }

    public static AdCallback getClickListener(RewardVideoAdSource rewardVideoAdSource) {
        return rewardVideoAdSource.callback;
    }

    public static AdCallback getClickListenerRef(RewardVideoAdSource rewardVideoAdSource) {
        return rewardVideoAdSource.callback;
    }

    public static AdCallback getSkipListener(RewardVideoAdSource rewardVideoAdSource) {
        return rewardVideoAdSource.callback;
    }

    public static AdCallback getSkipListenerRef(RewardVideoAdSource rewardVideoAdSource) {
        return rewardVideoAdSource.callback;
    }

    public static String getSlotIdForDownloadFailed(RewardVideoAdSource rewardVideoAdSource) {
        return rewardVideoAdSource.positionId;
    }

    public static String getSlotIdForLoaded(RewardVideoAdSource rewardVideoAdSource) {
        return rewardVideoAdSource.positionId;
    }

    public static String getSlotIdForFailed(RewardVideoAdSource rewardVideoAdSource) {
        return rewardVideoAdSource.positionId;
    }

    public static AdCallback getCompletionListenerRef(RewardVideoAdSource rewardVideoAdSource) {
        return rewardVideoAdSource.callback;
    }

    public static AdCallback getLoadListenerRef(RewardVideoAdSource rewardVideoAdSource) {
        return rewardVideoAdSource.callback;
    }

    /**
     * 通知视频下载失败
     */
    public static void notifyVideoDownloadFailed(RewardVideoAdSource rewardVideoAdSource, String reason) {
        rewardVideoAdSource.onLoadFailed(reason);
    }

    /**
     * 在失败后重试
     */
    public static void retryAfterFailure(RewardVideoAdSource rewardVideoAdSource) {
        // Called from onAdFailed after notifyAdFailed; it only calls finishLoad.
        rewardVideoAdSource.finishLoad();
    }
}
