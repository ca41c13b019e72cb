/*
 * Wraps a full-screen interstitial ad from the com.qq.e SDK as a bidder built on
 * RewardVideoBidder. reportLose creates the SDK ad with a listener, applies the mute option and
 * starts loading. The SDK's callbacks then record eCPM, eCPM level and extra info, set
 * loadSuccess, and forward load, shown, click, dismiss, close and video-complete events to the
 * inherited callback field. Bid results go back to the SDK: a win sends winPrice, and a loss sends
 * the code and the winning placement id. reportLose must run first, because showAd, loadAfterBid,
 * onBidAdFailed and destroy skip their SDK call while interstitialAD is null, and getJsonData
 * passes it to parseBidResponse as it is.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.global.AdSourceType;

import org.json.JSONObject;

public class InterstitialVideoAd extends RewardVideoBidder {

    /**
     * Stays null until reportLose gets an Activity. Each call to reportLose replaces it with a new
     * SDK instance.
     */
    private UnifiedInterstitialAD interstitialAD; // 广点通全屏

    public InterstitialVideoAd(Context activity, AdRequest2 request, PositionConfigBean.PositionConfigItem positionConfigItem,
                               AdCallback loadCallback, AdContainer adContainer, String posId) {
        super(activity, request, positionConfigItem, loadCallback, adContainer, posId);
    }

    // Static accessors used by the anonymous listeners below
    public static AdCallback getCallback(InterstitialVideoAd ad) {
        return ad.callback;
    }

    public static AdCallback getAdCallback(InterstitialVideoAd ad) {
        return ad.callback;
    }

    public static AdCallback getListener(InterstitialVideoAd ad) {
        return ad.callback;
    }

    public static AdCallback getAdListener(InterstitialVideoAd ad) {
        return ad.callback;
    }

    /**
     * Writes loadSuccess and returns the value it was given, so it can be used inside an
     * expression.
     */
    public static boolean setLoaded(InterstitialVideoAd ad, boolean loaded) {
        ad.loadSuccess = loaded;
        return loaded;
    }

    public static AdCallback getDelegate(InterstitialVideoAd ad) {
        return ad.callback;
    }

    public static AdCallback getInterstitialListener(InterstitialVideoAd ad) {
        return ad.callback;
    }

    public static AdCallback getEventListener(InterstitialVideoAd ad) {
        return ad.callback;
    }

    public static AdCallback getCloseListener(InterstitialVideoAd ad) {
        return ad.callback;
    }

    public static AdCallback getExposureListener(InterstitialVideoAd ad) {
        return ad.callback;
    }

    /**
     * Only ends the loading state. The failure itself is reported separately through reportError.
     */
    public static void onAdFailed(InterstitialVideoAd ad) {
        ad.finishLoad();
    }

    public static UnifiedInterstitialAD getInterstitialAD(InterstitialVideoAd ad) {
        return ad.interstitialAD;
    }

    public static AdCallback getClickListener(InterstitialVideoAd ad) {
        return ad.callback;
    }

    public static void reportError(InterstitialVideoAd ad, String error) {
        ad.onLoadFailed(error);
    }

    public static AdCallback getVideoListener(InterstitialVideoAd ad) {
        return ad.callback;
    }

    /**
     * muteMode 0 leaves the SDK's default sound settings. 1 mutes both autoplay and the detail
     * page, and any other nonzero value unmutes both. It must run after the ad is constructed and
     * before loadFullScreenAD, which is the order used in reportLose.
     */
    private void setVideoOption() {
        if (interstitialAD != null) {
            if (muteMode != 0) {
                boolean mute = muteMode == 1;
                VideoOption vo = new VideoOption.Builder().setAutoPlayMuted(mute).setDetailPageMuted(mute).build();
                interstitialAD.setVideoOption(vo);
            }
        }

    }

    /**
     * Always true, whether or not an ad has loaded.
     */
    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public void showAd(Activity activity) {
        // Does nothing if reportLose never created the ad. It does not check loadSuccess, so it
        // can be called before onADReceive.
        if (interstitialAD != null) {
            interstitialAD.showFullScreenAD(activity);
        }

    }

    public JSONObject getJsonData() throws Throwable {
        return parseBidResponse(interstitialAD);
    }

    @Override
    public void reportLose() {
        // Without an Activity, no SDK ad is created. The load ends in failure: the error is
        // logged, loading is finished and onLoadFailed is reported. In debug mode a toast with the
        // source name is also shown.
        Activity activity = this.getActivity();
        if (activity == null) {
            String error = CipherStrings.decodeText("");
            AdLogger.log(statsRecord, error);
            finishLoad();
            onLoadFailed(error);
            if (AppConfig.getAppConfig().isDebugMode()) {
                Toast.makeText(context, CipherStrings.decodeText("") + getSourceName() + " " + error, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        UnifiedInterstitialADListener adlistener = new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                AdLogger.log(null, CipherStrings.decodeText(""));
                // eCPM and extra info are stored before loadSuccess and onAdLoaded, so the load
                // callback can already read the price.
                setEcpmInfo(getInterstitialAD(InterstitialVideoAd.this).getECPM(),
                        getInterstitialAD(InterstitialVideoAd.this).getECPMLevel());
                setExtraInfo(getInterstitialAD(InterstitialVideoAd.this).getExtraInfo());
                setLoaded(InterstitialVideoAd.this, true);
                if(getListener(InterstitialVideoAd.this) != null) {
                    getCallback(InterstitialVideoAd.this).onAdLoaded();
                }
                // The media listener is attached only once the ad has been received, so video
                // events raised before this point are not logged.
                getInterstitialAD(InterstitialVideoAd.this).setMediaListener(new UnifiedInterstitialMediaListener() {
                    @Override
                    public void onVideoInit() {
                        AdLogger.log(null, CipherStrings.decodeText(""));
                    }

                    @Override
                    public void onVideoLoading() {
                        AdLogger.log(null, CipherStrings.decodeText(""));
                    }

                    @Override
                    public void onVideoReady(long l) {
                        AdLogger.log(null, CipherStrings.decodeText("") + l);
                    }

                    @Override
                    public void onVideoStart() {
                        AdLogger.log(null, CipherStrings.decodeText(""));
                    }

                    @Override
                    public void onVideoPause() {
                        AdLogger.log(null, CipherStrings.decodeText(""));
                    }

                    @Override
                    public void onVideoComplete() {
                        AdLogger.log(null, CipherStrings.decodeText(""));
                        // Video completion is the only media event passed to the callback. The
                        // others are only logged.
                        if (getVideoListener(InterstitialVideoAd.this) != null) {
                            getCloseListener(InterstitialVideoAd.this).onVideoComplete();
                        }
                    }

                    @Override
                    public void onVideoError(AdError adError) {
                        AdLogger.log(null, CipherStrings.decodeText("") + (null != adError ? CipherStrings.decodeText("") + adError.getErrorMsg() + CipherStrings.decodeText("") + adError.getErrorCode() : ""));
                    }

                    @Override
                    public void onVideoPageOpen() {
                        AdLogger.log(null, CipherStrings.decodeText(""));
                    }

                    @Override
                    public void onVideoPageClose() {
                        AdLogger.log(null, CipherStrings.decodeText(""));
                    }
                });
            }

            @Override
            public void onNoAD(AdError adError) {
                // Fires on load failure. It reports the failure, then ends loading and passes up
                // the SDK error code followed by its message. For example, code 5004 with message
                // m gives an error string that starts with "5004" and ends with m. adError is
                // dereferenced without a null check.
                reportCallback("", 0, 3);
                AdLogger.log(null, CipherStrings.decodeText("") + adError.getErrorMsg());
                onAdFailed(InterstitialVideoAd.this);
                reportError(InterstitialVideoAd.this, adError.getErrorCode() + CipherStrings.decodeText("") + adError.getErrorMsg());
            }

            @Override
            public void onADOpened() {
                AdLogger.log(null, CipherStrings.decodeText(""));
            }

            @Override
            public void onADExposure() {
                AdLogger.log(null, CipherStrings.decodeText(""));
                // An exposure is the event reported to the callback as onAdShown.
                if (getDelegate(InterstitialVideoAd.this) != null) {
                    getAdListener(InterstitialVideoAd.this).onAdShown();
                }
            }

            @Override
            public void onADClicked() {
                AdLogger.log(null, CipherStrings.decodeText(""));
                if (getAdCallback(InterstitialVideoAd.this) != null) {
                    getClickListener(InterstitialVideoAd.this).onAdClicked();
                }
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADClosed() {
                AdLogger.log(null, CipherStrings.decodeText(""));
                // On close, the callback receives two events in a fixed order: onAdDismiss first,
                // then onAdClosed.
                if (getEventListener(InterstitialVideoAd.this) != null) {
                    getInterstitialListener(InterstitialVideoAd.this).onAdDismiss();
                    getExposureListener(InterstitialVideoAd.this).onAdClosed();
                }
            }

            @Override
            public void onRenderSuccess() {

            }

            @Override
            public void onRenderFail() {

            }

            @Override
            public void onVideoCached() {
                AdLogger.log(null, CipherStrings.decodeText(""));
            }
        };
        Activity activity1 = this.getActivity();
        // With an empty or null requestKey, the three-argument constructor is used. Otherwise
        // requestKey is passed as the fifth argument, with null as the fourth.
        if (TextUtils.isEmpty(requestKey)) {
            interstitialAD = new UnifiedInterstitialAD(activity1, positionId, adlistener);
        } else {
            interstitialAD = new UnifiedInterstitialAD(activity1, positionId, adlistener, null, requestKey);
        }
        setVideoOption();
        // Loading is asynchronous. The result arrives later through onADReceive or onNoAD.
        interstitialAD.loadFullScreenAD();
    }

    @Override
    public void onBidAdFailed(String unWinPlacementId, int code) {
        if (interstitialAD != null) {
            AdLogger.logBidding(statsRecord, CipherStrings.decodeText("") + getSourceName() + CipherStrings
                    .decodeText("") + positionId + CipherStrings.decodeText("") + unWinPlacementId
                    + CipherStrings.decodeText("") + code);
            interstitialAD.sendLossNotification(code, 1, unWinPlacementId);
        }
    }

    @Override
    public AdSourceType getAdSourceType() {
        // The ad reports itself as the REWARD_VIDEO source type, not an interstitial type.
        return AdSourceType.REWARD_VIDEO;
    }

    public boolean isValid2() {
        return true;
    }

    @Override
    public Object getAdInfo() throws Throwable {
        // Delegates to getJsonData, so it throws whatever parseBidResponse throws.
        return getJsonData();
    }

    @Override
    public void loadAfterBid() {
        // Passes winPrice to the SDK as the winning price. It is skipped when no ad was created.
        if (interstitialAD != null) {
            interstitialAD.sendWinNotification(winPrice);
        }
    }

    @Override
    public void destroy() {
        // The parent is cleaned up first, and the SDK ad is released afterwards. The field is not
        // cleared, so it keeps a reference to the destroyed ad.
        super.destroy();

        if (interstitialAD != null) {
            interstitialAD.destroy();
        }
    }
}
