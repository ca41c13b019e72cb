/*
 * Wraps the com.qq.e unified interstitial ad for the RewardVideoBidder bidding flow. reportLose
 * starts the load. With no activity it fails at once. Otherwise it builds an SDK listener, creates
 * the ad with or without requestKey, sets muted video options and calls loadFullScreenAD. The SDK
 * callbacks log events, record eCPM and readiness, and pass load, show, click, close and
 * video-complete events to the shared callback field through the static accessors. After bidding,
 * loadAfterBid or onBidAdFailed sends the win or loss notice to the SDK ad, and destroy releases
 * it.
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

import org.json.JSONObject;

public class GdtInterstitialAdapter extends RewardVideoBidder {

    /**
     * This is assigned only in reportLose, once an activity exists, and stays null otherwise.
     * showAd, loadAfterBid, onBidAdFailed, applyVideoOption and destroy check it for null first.
     */
    private UnifiedInterstitialAD interstitialAd;

    public GdtInterstitialAdapter(Context context, AdRequest2 config, PositionConfigBean.PositionConfigItem item,
                                  AdCallback callback, AdContainer entry, String posId) {
        super(context, config, item, callback, entry, posId);
    }

    // Static accessors used by the SDK listener callbacks.

    public static AdCallback getCallbackToNotifyLoaded(GdtInterstitialAdapter adapter) {
        // Every getCallback accessor and getExposureListener returns the same callback field. When
        // a listener method null-checks through one accessor and calls through another, both act
        // on one object.
        return adapter.callback;
    }

    public static AdCallback getCallbackToCheckClicked(GdtInterstitialAdapter adapter) {
        return adapter.callback;
    }

    public static AdCallback getCallbackToCheckLoaded(GdtInterstitialAdapter adapter) {
        return adapter.callback;
    }

    public static AdCallback getExposureListener(GdtInterstitialAdapter adapter) {
        return adapter.callback;
    }

    /**
     * Writes loadSuccess and returns the argument unchanged. onADReceive passes true to mark the
     * adapter loaded.
     */
    public static boolean setReady(GdtInterstitialAdapter adapter, boolean ready) {
        adapter.loadSuccess = ready;
        return ready;
    }

    public static AdCallback getCallbackToCheckExposure(GdtInterstitialAdapter adapter) {
        return adapter.callback;
    }

    public static AdCallback getCallbackToRelease(GdtInterstitialAdapter adapter) {
        return adapter.callback;
    }

    public static AdCallback getCallbackToCheckClosed(GdtInterstitialAdapter adapter) {
        return adapter.callback;
    }

    public static AdCallback getCallbackToNotifyVideoComplete(GdtInterstitialAdapter adapter) {
        return adapter.callback;
    }

    public static AdCallback getCallbackToNotifyClosed(GdtInterstitialAdapter adapter) {
        return adapter.callback;
    }

    /**
     * Only calls finishLoad. onNoAD calls it before reportError, the same
     * finishLoad-then-onLoadFailed order that reportLose uses when no activity is available.
     */
    public static void destroyAdInternal(GdtInterstitialAdapter adapter) {
        adapter.finishLoad();
    }

    public static UnifiedInterstitialAD getInterstitialAd(GdtInterstitialAdapter adapter) {
        return adapter.interstitialAd;
    }

    public static AdCallback getCallbackToNotifyClicked(GdtInterstitialAdapter adapter) {
        return adapter.callback;
    }

    /**
     * Routes the message to onLoadFailed. onNoAD passes the SDK error code followed by the error
     * message.
     */
    public static void reportError(GdtInterstitialAdapter adapter, String message) {
        adapter.onLoadFailed(message);
    }

    public static AdCallback getCallbackToCheckVideoComplete(GdtInterstitialAdapter adapter) {
        return adapter.callback;
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public void showAd(Activity activity) {
        // Does nothing if the load never created the SDK ad, as when reportLose found no activity.
        if (interstitialAd != null) {
            interstitialAd.showFullScreenAD(activity);
        }
    }

    @Override
    public Object getAdInfo() throws Throwable {
        // Delegates to buildResponse, so the result comes from interstitialAd as it stands. Any
        // Throwable passes on to the caller.
        return buildResponse();
    }

    public boolean isLossReported() {
        // Returns true unconditionally.
        return true;
    }

    @Override
    public void loadAfterBid() {
        // Runs once the bid is won. It reapplies the muted video options, then sends winPrice to
        // the SDK ad. It does nothing if no ad was created.
        if (interstitialAd != null) {
            applyVideoOption();
            interstitialAd.sendWinNotification(winPrice);
        }
    }

    @Override
    public void onBidAdFailed(String reason, int statusCode) {
        if (interstitialAd != null) {
            // Logs the source type, positionId, reason and statusCode. The SDK loss notice then
            // receives statusCode, the constant 1 and the reason, in that order.
            AdLogger.logError(statsRecord,
                    CipherStrings.decodeText("")
                            + getAdSource().getSourceType()
                            + CipherStrings.decodeText("") + positionId
                            + CipherStrings.decodeText("")
                            + reason + CipherStrings.decodeText("") + statusCode);
            interstitialAd.sendLossNotification(statusCode, 1, reason);
        }
    }

    /**
     * Both the auto-played video and the detail-page video start muted. This is called before
     * loadFullScreenAD and again in loadAfterBid.
     */
    private void applyVideoOption() {
        if (interstitialAd != null) {
            VideoOption option = new VideoOption.Builder()
                    .setAutoPlayMuted(true)
                    .setDetailPageMuted(true)
                    .build();
            interstitialAd.setVideoOption(option);
        }
    }

    @Override
    public void reportLose() {
        // The SDK ad is built with an activity, so without one the load ends at once. The steps
        // are log, finishLoad and onLoadFailed, plus a toast with the source name only when
        // AppConfig has debug enabled.
        if (getActivity() == null) {
            String msg = CipherStrings.decodeText("");
            AdLogger.log(statsRecord, msg);
            finishLoad();
            onLoadFailed(msg);
            if (AppConfig.getAppConfig().isDebugEnabled()) {
                Toast.makeText(context, CipherStrings.decodeText("") + getSourceName() + " " + msg, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        // The listener is built before the ad because the SDK constructor takes it. Its callbacks
        // read interstitialAd through the field, not a local copy.
        UnifiedInterstitialADListener adListener = new UnifiedInterstitialADListener() {

            @Override
            public void onADReceive() {
                AdLogger.log(null,
                        CipherStrings.decodeText(""));
                // The eCPM and its level are stored, and the extras handled, before readiness is
                // set and onAdLoaded fires. So setEcpmInfo has already run when the loaded
                // callback sees the adapter.
                setEcpmInfo(interstitialAd.getECPM(), interstitialAd.getECPMLevel());
                handleExtras(interstitialAd.getExtraInfo());
                setReady(GdtInterstitialAdapter.this, true);
                if (getCallbackToCheckLoaded(GdtInterstitialAdapter.this) != null) {
                    getCallbackToNotifyLoaded(GdtInterstitialAdapter.this).onAdLoaded();
                }

                // The media listener is attached only after the ad is received. Of its events,
                // only onVideoComplete reaches the callback, and the rest are just logged.
                interstitialAd.setMediaListener(new UnifiedInterstitialMediaListener() {
                    @Override
                    public void onVideoComplete() {
                        AdLogger.log(null,
                                CipherStrings.decodeText(""));
                        if (getCallbackToCheckVideoComplete(GdtInterstitialAdapter.this) != null) {
                            getCallbackToNotifyVideoComplete(GdtInterstitialAdapter.this).onVideoComplete();
                        }
                    }

                    @Override
                    public void onVideoError(AdError error) {
                        // Appends the error message and code only when an AdError was supplied.
                        AdLogger.log(null,
                                CipherStrings.decodeText("") + (error == null ? "" : (CipherStrings.decodeText("") + error.getErrorMsg()
                                        + CipherStrings.decodeText("") + error.getErrorCode())));
                    }

                    @Override
                    public void onVideoPause() {
                        AdLogger.log(null,
                                CipherStrings.decodeText(""));
                    }

                    @Override
                    public void onVideoReady(long durationInMillis) {
                        AdLogger.log(null,
                                CipherStrings.decodeText("")
                                        + durationInMillis);
                    }

                    @Override
                    public void onVideoStart() {
                        AdLogger.log(null,
                                CipherStrings.decodeText(""));
                    }

                    @Override
                    public void onVideoLoading() {
                        AdLogger.log(null,
                                CipherStrings.decodeText(""));
                    }

                    @Override
                    public void onVideoPageOpen() {
                        AdLogger.log(null,
                                CipherStrings.decodeText(""));
                    }

                    @Override
                    public void onVideoPageClose() {
                        AdLogger.log(null,
                                CipherStrings.decodeText(""));
                    }

                    @Override
                    public void onVideoInit() {
                        AdLogger.log(null,
                                CipherStrings.decodeText(""));
                    }
                });
            }

            @Override
            public void onADOpened() {
                AdLogger.log(null,
                        CipherStrings.decodeText(""));
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onNoAD(AdError error) {
                // Reports the no-ad result first, then logs the SDK message. It ends the load with
                // finishLoad before failing it with the code and message.
                reportCallback("", 0, 3);
                AdLogger.log(null,
                        CipherStrings.decodeText("") + error.getErrorMsg());
                destroyAdInternal(GdtInterstitialAdapter.this);
                reportError(GdtInterstitialAdapter.this,
                        error.getErrorCode() + CipherStrings.decodeText("") + error.getErrorMsg());
            }

            @Override
            public void onADExposure() {
                AdLogger.log(null,
                        CipherStrings.decodeText(""));
                // An SDK exposure becomes onAdShown on the callback.
                if (getCallbackToCheckExposure(GdtInterstitialAdapter.this) != null) {
                    getExposureListener(GdtInterstitialAdapter.this).onAdShown();
                }
            }

            @Override
            public void onADClicked() {
                AdLogger.log(null,
                        CipherStrings.decodeText(""));
                if (getCallbackToCheckClicked(GdtInterstitialAdapter.this) != null) {
                    // An SDK click becomes onAdClicked on the callback.
                    getCallbackToNotifyClicked(GdtInterstitialAdapter.this).onAdClicked();
                }
            }

            @Override
            public void onADClosed() {
                AdLogger.log(null,
                        CipherStrings.decodeText(""));
                // On close the callback receives onAdDismiss and then onAdClosed, in that order.
                if (getCallbackToCheckClosed(GdtInterstitialAdapter.this) != null) {
                    getCallbackToRelease(GdtInterstitialAdapter.this).onAdDismiss();
                    getCallbackToNotifyClosed(GdtInterstitialAdapter.this).onAdClosed();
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
        Activity activity = getActivity();

        // With no requestKey the three-argument constructor is used. Otherwise the key goes to the
        // five-argument form, with null in the fourth position.
        if (TextUtils.isEmpty(requestKey)) {
            interstitialAd = new UnifiedInterstitialAD(activity, positionId, adListener);
        } else {
            interstitialAd = new UnifiedInterstitialAD(activity, positionId, adListener, null, requestKey);
        }
        // Options are set before loadFullScreenAD so they apply to this load.
        applyVideoOption();
        interstitialAd.loadFullScreenAD();
    }

    @Override
    public void destroy() {
        // Base cleanup runs first, then the SDK ad is released if one was created.
        super.destroy();
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    public JSONObject buildResponse() throws Throwable {
        // Passes interstitialAd to parseBidResponse as it is, which is null when no ad was
        // created. getAdInfo delegates here.
        return parseBidResponse(interstitialAd);
    }
}
