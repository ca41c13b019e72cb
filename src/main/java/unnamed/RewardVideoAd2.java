/*
 * Loads, holds and shows one TTAdSdk full-screen video ad as a bidding ad source, and reports its
 * lifecycle to an AdCallback and to AdEventTracker. reportLose builds an AdSlot and starts the
 * load. The load callback stores the returned ad, builds an interaction listener and signals
 * onAdLoaded. showAd later reattaches that listener and a download tracker, then displays the ad.
 * The static accessors let the anonymous listeners read and write the inherited fields; many of
 * them return the same field under different names.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.global.AdSourceType;

import org.json.JSONObject;

public class RewardVideoAd2 extends CsjBiddingSource {
    /**
     * Set only by the load callback. Until a load succeeds it is null, and showAd does nothing.
     */
    private TTFullScreenVideoAd fullScreenAd;
    /**
     * Built in the same load callback that sets fullScreenAd. It is kept so that showAd can attach
     * it again right before display.
     */
    private TTFullScreenVideoAd.FullScreenVideoAdInteractionListener fullScreenListener;

    public RewardVideoAd2(Context context, AdRequest2 request, PositionConfigBean.PositionConfigItem positionItem, AdCallback listener, AdContainer callback, String sourceType) {
        super(context, request, positionItem, listener, callback, sourceType);
    }

    @Override
    public void showAd(Activity activity) {
        // Needs a loaded ad and an activity. If either is missing, the call is silently ignored.
        if (fullScreenAd != null && activity != null) {
            // The download tracker and listener are assigned again here, so the ad being shown
            // carries them even though the load callback already attached both.
            fullScreenAd.setDownloadListener(new AdDownloadTracker(this));
            fullScreenAd.setFullScreenVideoAdInteractionListener(fullScreenListener);
            fullScreenAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
        }
    }

    @Override
    public void reportLose() {
        // The slot comes from buildAdSlot3, so a non-empty adMarkup turns this into a bid-based
        // load.
        AdSlot adSlot = buildAdSlot3();
        createAdNative2().loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                // Logs the request id (adPositionId), the code id (positionId), the SDK error code
                // and its message, each separated by a decoded delimiter.
                AdLogger.logError(getSourceTagValue(RewardVideoAd2.this), toString() + CipherStrings.decodeText("") + getRequestIdAlt2(RewardVideoAd2.this) + CipherStrings.decodeText("") + getCodeIdAlt(RewardVideoAd2.this) + CipherStrings.decodeText("") + i + CipherStrings.decodeText("") + s);
                // The load is marked finished before the failure is forwarded. The failure text is
                // the numeric code joined to the SDK message.
                finishAd(RewardVideoAd2.this);
                forwardError(RewardVideoAd2.this, i + CipherStrings.decodeText("") + s);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                AdLogger.logInfo(getSourceTagAlt3(RewardVideoAd2.this), toString() + CipherStrings.decodeText("") + getRequestId(RewardVideoAd2.this) + CipherStrings.decodeText("") + getCodeIdLabel(RewardVideoAd2.this));
                // The ad is stored first because every later step in this callback, and showAd,
                // reads it back through the field.
                setFullScreenAd(RewardVideoAd2.this, ttFullScreenVideoAd);
                // The SDK's media extra info is handed to the inherited applyExtraMap before any
                // callback fires.
                applyExtraMap(getFullScreenAd(RewardVideoAd2.this).getMediaExtraInfo());
                getFullScreenAd(RewardVideoAd2.this).setDownloadListener(new AdDownloadTracker(RewardVideoAd2.this));
                // The listener is kept in a field rather than only attached, so showAd can reuse
                // the same instance.
                setFullScreenListener(RewardVideoAd2.this, new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        AdLogger.logInfo(getSourceTagCopy(RewardVideoAd2.this), CipherStrings.decodeText("") + getRequestIdAlt(RewardVideoAd2.this) + CipherStrings.decodeText("") + getCodeIdValue(RewardVideoAd2.this));
                        // Each event is guarded by a null check on callback. The check and the
                        // call both read the same callback field through differently named
                        // accessors.
                        if (getAdConfig(RewardVideoAd2.this) != null) {
                            getAdHolderAlt(RewardVideoAd2.this).onAdShown();
                        }

                        // A show is tracked even when callback is null. The container id is used
                        // when a container exists, otherwise an empty string.
                        AdEventTracker.getInstance(getAppContext(RewardVideoAd2.this)).trackShow(getAdCallbackAlt(RewardVideoAd2.this) != null ? getAdCallback(RewardVideoAd2.this).getId() : "");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        AdLogger.logInfo(getSourceTag(RewardVideoAd2.this), CipherStrings.decodeText(""));
                        // A click reaches the callback only. No AdEventTracker event is recorded
                        // for it.
                        if (getAdConfigSix(RewardVideoAd2.this) != null) {
                            getAdListener(RewardVideoAd2.this).onAdClicked();
                        }
                    }

                    @Override
                    public void onAdClose() {
                        AdLogger.logInfo(getSourceTagLabel(RewardVideoAd2.this), CipherStrings.decodeText(""));
                        // Close forwards two signals in order, onAdDismiss and then onAdClosed.
                        if (getAdConfigSeven(RewardVideoAd2.this) != null) {
                            getAdHolder(RewardVideoAd2.this).onAdDismiss();
                            getAdListenerAlt(RewardVideoAd2.this).onAdClosed();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        AdLogger.logInfo(getSourceTagText(RewardVideoAd2.this), CipherStrings.decodeText(""));
                        // Completion is tracked in AdEventTracker whether or not a callback
                        // exists, just like onAdShow.
                        if (getAdConfigFour(RewardVideoAd2.this) != null) {
                            getAdConfigFive(RewardVideoAd2.this).onVideoComplete();
                        }

                        AdEventTracker.getInstance(getAppContextAlt(RewardVideoAd2.this)).trackComplete();
                    }

                    @Override
                    public void onSkippedVideo() {
                        AdLogger.logInfo(getSourceTagAlt2(RewardVideoAd2.this), CipherStrings.decodeText(""));
                        // A skip is forwarded only to the callback and is not tracked.
                        if (getAdConfigTwo(RewardVideoAd2.this) != null) {
                            getAdConfigThree(RewardVideoAd2.this).onAdSkipped();
                        }
                    }
                });
                // The listener is attached before onAdLoaded fires. So a caller that shows the ad
                // straight from onAdLoaded already has event forwarding in place.
                getFullScreenAd(RewardVideoAd2.this).setFullScreenVideoAdInteractionListener(getFullScreenListener(RewardVideoAd2.this));
                if (getAdConfigEight(RewardVideoAd2.this) != null) {
                    getAdConfigAlt(RewardVideoAd2.this).onAdLoaded();
                }
            }

            @Override
            public void onFullScreenVideoCached() {
                // Caching is only logged. The overload that receives the ad does nothing.
                AdLogger.logInfo(getSourceTagAlt(RewardVideoAd2.this), toString() + CipherStrings.decodeText(""));
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
            }
        });
    }

    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.REWARD_VIDEO;
    }

    private AdSlot buildAdSlot3() {
        // The code id comes from positionId, with a 500x500 express size, deep links enabled and
        // vertical orientation.
        AdSlot.Builder builder = new AdSlot.Builder().setCodeId(positionId).setExpressViewAcceptedSize(500, 500).setSupportDeepLink(true).setOrientation(TTAdConstant.VERTICAL);

        // A bid markup is attached only when adMarkup is neither null nor empty. Otherwise the
        // slot requests by code id alone.
        if (!TextUtils.isEmpty(adMarkup)) {
            builder.withBid(adMarkup);
        }
        // The inherited applyPrimeRit may further adjust the builder before it is built.
        applyPrimeRit(builder);
        return builder.build();
    }

    @Override
    public Object getAdInfo() throws Throwable {
        return getAdInfoJson();
    }

    @Override
    public boolean isValid() {
        return true;
    }

    public JSONObject getAdInfoJson() throws Throwable {
        // Parses whatever fullScreenAd currently holds, so the result depends on whether a load
        // has succeeded.
        return parseJsonResult(fullScreenAd);
    }

    @Override
    public String getBidToken() {
        // The bidding token is requested with a freshly built slot, so it reflects the current
        // positionId and adMarkup.
        return TTAdSdk.getAdManager().getBiddingToken(buildAdSlot3(), true, 8);
    }

    /**
     * Returns the application context of the source's context, cast to Application, for
     * AdEventTracker.getInstance.
     */
    public static Application getAppContext(RewardVideoAd2 videoAd2) {
        return (Application) videoAd2.context.getApplicationContext();
    }

    /**
     * Returns the container whose id is used as the show-tracking id.
     */
    public static AdContainer getAdCallback(RewardVideoAd2 videoAd2) {
        return videoAd2.container;
    }

    /**
     * Exposes finishLoad to the anonymous load listener.
     */
    public static void finishAd(RewardVideoAd2 videoAd2) {
        videoAd2.finishLoad();
    }

    /**
     * Passes the failure text to onLoadFailed.
     */
    public static void forwardError(RewardVideoAd2 videoAd2, String message) {
        videoAd2.onLoadFailed(message);
    }

    /**
     * Returns adPositionId, which the logs use as the request id. getRequestIdAlt and
     * getRequestIdAlt2 return the same field.
     */
    public static String getRequestId(RewardVideoAd2 videoAd2) {
        return videoAd2.adPositionId;
    }

    /**
     * This and every other AdCallback accessor below return the same callback field.
     */
    public static AdCallback getAdConfig(RewardVideoAd2 videoAd2) {
        return videoAd2.callback;
    }

    public static AdCallback getAdListener(RewardVideoAd2 videoAd2) {
        return videoAd2.callback;
    }

    /**
     * This and every other source-tag accessor below return statsRecord, which is used as the log
     * tag.
     */
    public static String getSourceTag(RewardVideoAd2 videoAd2) {
        return videoAd2.statsRecord;
    }

    /**
     * Assigns the ad and returns the same reference.
     */
    public static TTFullScreenVideoAd setFullScreenAd(RewardVideoAd2 videoAd2, TTFullScreenVideoAd fullScreenAd) {
        videoAd2.fullScreenAd = fullScreenAd;
        return fullScreenAd;
    }

    public static TTFullScreenVideoAd getFullScreenAd(RewardVideoAd2 videoAd2) {
        return videoAd2.fullScreenAd;
    }

    public static String getRequestIdAlt(RewardVideoAd2 videoAd2) {
        return videoAd2.adPositionId;
    }

    public static AdCallback getAdHolder(RewardVideoAd2 videoAd2) {
        return videoAd2.callback;
    }

    /**
     * This and getCodeIdLabel and getCodeIdAlt return positionId, the slot's code id.
     */
    public static String getCodeIdValue(RewardVideoAd2 videoAd2) {
        return videoAd2.positionId;
    }

    public static AdCallback getAdListenerAlt(RewardVideoAd2 videoAd2) {
        return videoAd2.callback;
    }

    public static AdCallback getAdConfigTwo(RewardVideoAd2 videoAd2) {
        return videoAd2.callback;
    }

    public static String getSourceTagCopy(RewardVideoAd2 videoAd2) {
        return videoAd2.statsRecord;
    }

    public static String getSourceTagLabel(RewardVideoAd2 videoAd2) {
        return videoAd2.statsRecord;
    }

    public static String getSourceTagText(RewardVideoAd2 videoAd2) {
        return videoAd2.statsRecord;
    }

    public static TTFullScreenVideoAd.FullScreenVideoAdInteractionListener getFullScreenListener(RewardVideoAd2 videoAd2) {
        return videoAd2.fullScreenListener;
    }

    public static AdCallback getAdConfigAlt(RewardVideoAd2 videoAd2) {
        return videoAd2.callback;
    }

    public static AdCallback getAdConfigThree(RewardVideoAd2 videoAd2) {
        return videoAd2.callback;
    }

    /**
     * Assigns the listener and returns the same reference.
     */
    public static TTFullScreenVideoAd.FullScreenVideoAdInteractionListener setFullScreenListener(RewardVideoAd2 videoAd2, TTFullScreenVideoAd.FullScreenVideoAdInteractionListener listener) {
        videoAd2.fullScreenListener = listener;
        return listener;
    }

    public static AdCallback getAdConfigFour(RewardVideoAd2 videoAd2) {
        return videoAd2.callback;
    }

    public static AdCallback getAdConfigFive(RewardVideoAd2 videoAd2) {
        return videoAd2.callback;
    }

    /**
     * Same result as getAppContext. This one is used by the completion tracking.
     */
    public static Application getAppContextAlt(RewardVideoAd2 videoAd2) {
        return (Application) videoAd2.context.getApplicationContext();
    }

    public static AdCallback getAdConfigSix(RewardVideoAd2 videoAd2) {
        return videoAd2.callback;
    }

    public static AdCallback getAdConfigSeven(RewardVideoAd2 videoAd2) {
        return videoAd2.callback;
    }

    public static String getCodeIdLabel(RewardVideoAd2 videoAd2) {
        return videoAd2.positionId;
    }

    public static String getSourceTagAlt(RewardVideoAd2 videoAd2) {
        return videoAd2.statsRecord;
    }

    public static String getCodeIdAlt(RewardVideoAd2 videoAd2) {
        return videoAd2.positionId;
    }

    public static String getSourceTagValue(RewardVideoAd2 videoAd2) {
        return videoAd2.statsRecord;
    }

    public static String getSourceTagAlt2(RewardVideoAd2 videoAd2) {
        return videoAd2.statsRecord;
    }

    public static AdCallback getAdHolderAlt(RewardVideoAd2 videoAd2) {
        return videoAd2.callback;
    }

    public static String getRequestIdAlt2(RewardVideoAd2 videoAd2) {
        return videoAd2.adPositionId;
    }

    public static String getSourceTagAlt3(RewardVideoAd2 videoAd2) {
        return videoAd2.statsRecord;
    }

    public static AdCallback getAdConfigEight(RewardVideoAd2 videoAd2) {
        return videoAd2.callback;
    }

    /**
     * Same field as getAdCallback. onAdShow uses it for the null check before reading the
     * container id.
     */
    public static AdContainer getAdCallbackAlt(RewardVideoAd2 videoAd2) {
        return videoAd2.container;
    }


}
