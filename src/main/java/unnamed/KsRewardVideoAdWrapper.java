/*
 * Wraps a Kuaishou rewarded-video ad for the shared ad pipeline. loadAd hands loadRewardAd to
 * runWhenReady, and the load listener keeps the first returned ad or reports failure. showAd
 * attaches a playback listener, registers positionKey with ActivityAdWrapper and starts playback.
 * The listener turns SDK events into the generic callback methods and updates requestStats on
 * start, click and dismiss. rewardVideoAd is written only by the load listener and read by showAd
 * and getAdInfo, so a show has an effect only after a successful load.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ReflectUtils;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.model.KsExtraRewardType;
import com.kwad.sdk.core.response.model.AdInfo;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.global.AdSourceType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class KsRewardVideoAdWrapper extends KuaiShouBidAd {

    /**
     * Null until onRewardVideoAdLoad stores a non-null ad; while it is null, showAd does nothing.
     */
    private KsRewardVideoAd rewardVideoAd;

    /**
     * Holds a single entry and is passed to ActivityAdWrapper.putRules under positionKey just
     * before each playback.
     */
    private ArrayList<String> trackList;

    /**
     * Combines a prefix, the position type and this instance's hashCode, so the ActivityAdWrapper
     * entry is tied to this wrapper and not just to the position type.
     */
    private String positionKey;

    public KsRewardVideoAdWrapper(Context context, AdRequest2 request, PositionConfigBean.PositionConfigItem item, AdCallback listener, AdContainer adWrapper, String tag) {
        super(context, request, item, listener, adWrapper, tag);
        positionKey = CipherStrings.decodeText("") + item.getAdPositionType() + hashCode();
        trackList = new ArrayList<>();
        trackList.add(CipherStrings.decodeText(""));
    }

    private void loadRewardAd() {
        // The request is built from buildScene() on each load; the listener methods run only when
        // the SDK answers.
        KsAdSDK.getLoadManager().loadRewardVideoAd(buildScene().build(), new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                AdLogger.log(statsRecord, CipherStrings.decodeText("") + code + CipherStrings.decodeText("") + message);
                // Both failure paths call finishLoad before onLoadFailed.
                finishLoad();
                onLoadFailed(code + CipherStrings.decodeText("") + message);
            }

            @Override
            public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> list) {
                AdLogger.log(statsRecord, CipherStrings.decodeText(""));
                // A null list, an empty list or a null first element all count as failure. Only
                // the first ad is kept, and any further ads are ignored.
                if (list == null || list.size() <= 0 || list.get(0) == null) {
                    finishLoad();
                    onLoadFailed(CipherStrings.decodeText(""));
                } else {
                    rewardVideoAd = list.get(0);
                    // The ad's media extra info is passed to the base class before onAdLoaded is
                    // signalled.
                    setExtraInfo(rewardVideoAd.getMediaExtraInfo());
                    if (callback != null) {
                        callback.onAdLoaded();
                    }
                }
            }

            @Override
            public void onRewardVideoResult(@Nullable List<KsRewardVideoAd> list) {
            }
        });
    }

    @Override
    public boolean isValid() {
        // Returns true unconditionally; the real readiness check happens in showAd.
        return true;
    }

    @Override
    public void showAd(Activity activity) {
        // If the ad is missing, disabled or the activity is null, nothing is shown and no failure
        // callback fires.
        if (rewardVideoAd != null && rewardVideoAd.isAdEnable() && activity != null) {
            rewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {

                @Override
                public void onAdClicked() {
                    AdLogger.logEvent(statsRecord, CipherStrings.decodeText(""));
                    if (callback != null) {
                        requestStats.setSameSize(ActivityAdWrapper.getInstance().isSameSize());
                        callback.onAdClicked();
                    }
                }

                @Override
                public void onPageDismiss() {
                    AdLogger.logEvent(statsRecord, CipherStrings.decodeText(""));
                    if (callback != null) {
                        requestStats.setSameSize(ActivityAdWrapper.getInstance().isSameSize());
                        callback.onAdDismiss();
                        // Each page dismissal sends onAdDismiss followed by onAdClosed.
                        callback.onAdClosed();
                    }
                }

                @Override
                public void onVideoPlayError(int code, int extra) {
                    // Clears the entry that showAd registered under positionKey, then reports the
                    // failure both through onShowFailed and through notifyPlayError.
                    ActivityAdWrapper.getInstance().removeKey(positionKey);
                    AdLogger.logEvent(statsRecord, CipherStrings.decodeText("") + code + CipherStrings.decodeText("") + extra);
                    onShowFailed(getLoadController(), code + CipherStrings.decodeText("") + extra);
                    notifyPlayError(code, CipherStrings.decodeText("") + extra);
                }

                @Override
                public void onVideoPlayEnd() {
                    AdLogger.logEvent(statsRecord, CipherStrings.decodeText(""));
                    if (callback != null) {
                        callback.onVideoComplete();
                    }
                }

                @Override
                public void onVideoSkipToEnd(long time) {
                    AdLogger.logEvent(statsRecord, CipherStrings.decodeText(""));
                    if (callback != null) {
                        callback.onAdSkipped();
                    }
                }

                @Override
                public void onVideoPlayStart() {
                    AdLogger.logEvent(statsRecord, CipherStrings.decodeText(""));
                    // removeKey's result is stored as pinned, so it records whether the entry put
                    // by showAd was still there when playback began. The result of addKeyPage is
                    // then stored as visible.
                    boolean ret = ActivityAdWrapper.getInstance().removeKey(positionKey);
                    requestStats.setPinned(ret);
                    ret = ActivityAdWrapper.getInstance().addKeyPage(CipherStrings.decodeText(""), requestStats.getFooter());
                    requestStats.setVisible(ret);
                    if (callback != null) {
                        callback.onAdShown();
                    }
                }

                @Override
                public void onRewardVerify() {
                    AdLogger.logEvent(statsRecord, CipherStrings.decodeText(""));
                    if (callback != null) {
                        callback.onAdRewardEarned();
                    }
                }

                @Override
                public void onRewardVerify(Map<String, Object> map) {
                    // Missing keys make map.get return null, which the concatenation prints as
                    // "null".
                    String str = CipherStrings.decodeText("") + map.get(CipherStrings.decodeText("")) + CipherStrings.decodeText("") + map.get(CipherStrings.decodeText("")) + CipherStrings.decodeText("");
                    AdLogger.logEvent(statsRecord, CipherStrings.decodeText("") + str);
                }

                @Override
                public void onRewardStepVerify(int step, int time) {
                }

                @Override
                public void onExtraRewardVerify(@KsExtraRewardType int rewardType) {
                    AdLogger.logEvent(statsRecord, CipherStrings.decodeText("") + rewardType);
                    switch (rewardType) {
                        // For type 1, only callbacks that implement AdEventListener are told,
                        // through onAdError with a new AdErrorInfo2. Other callbacks receive
                        // nothing.
                        case 1:
                            if (callback != null && callback instanceof AdEventListener) {
                                AdEventListener event = (AdEventListener) callback;
                                event.onAdError(new AdErrorInfo2());
                            }
                            break;

                        default:
                            // Any other reward type is only logged as a warning.
                            AdLogger.logWarn(statsRecord, CipherStrings.decodeText("") + rewardType + CipherStrings.decodeText(""));
                            break;
                    }
                }
            });
            AdLogger.logShow(statsRecord, CipherStrings.decodeText("") + positionId);
            // Forces portrait playback.
            KsVideoPlayConfig config = new KsVideoPlayConfig.Builder().showLandscape(false).build();
            // sound mode 0 keeps the SDK default; 1 mutes, any other value enables sound
            if (positionConfigItem.getMuted() != 0) {
                config.setVideoSoundEnable(!(positionConfigItem.getMuted() == 1));
            }
            // Registered immediately before playback, so the start and error handlers can remove
            // this key.
            ActivityAdWrapper.getInstance().putRules(positionKey, trackList);
            rewardVideoAd.showRewardVideoAd(activity, config);
        }
    }

    /**
     * AdEventListener callbacks receive a PriorityLabel that carries both code and message. Other
     * callbacks receive only the message, through onAdError.
     */
    public void notifyPlayError(int code, String message) {
        if (callback != null) {
            if (callback instanceof AdEventListener) {
                ((AdEventListener) callback).onEvent(new PriorityLabel(code, message));
            } else {
                callback.onAdError(message);
            }
        }
    }

    @Override
    public void loadAd() {
        // Loading is deferred through runWhenReady rather than started directly.
        runWhenReady(() -> loadRewardAd());
    }

    @Override
    public boolean isCacheable() {
        // Reports that this ad may be cached between load and show.
        return true;
    }

    @Override
    public Object getAdInfo() throws Throwable {
        // reads the SDK's internal ad info by reflection
        Object o = ReflectUtils.reflect(rewardVideoAd).field(CipherStrings.decodeText("")).get();
        // The cast throws ClassCastException if the reflected field holds some other type. That
        // exception, like any reflection failure, passes to the caller through the declared
        // Throwable.
        return (AdInfo) o;
    }

    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.REWARD_VIDEO;
    }
}
