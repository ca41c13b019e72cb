/*
 * Loads and shows one draw video ad through the KsAdSDK load manager, on top of the bidding base
 * class it extends. A successful load keeps the first returned ad, applies its media extras,
 * attaches an interaction listener and reports onAdLoaded. An empty result or an SDK error calls
 * finishLoad and then onLoadFailed. showAd depends on that load, since it needs the stored ad and
 * listener before it adds the ad's view to the container.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ReflectUtils;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.global.AdSourceType;

import java.util.List;

public class DrawAdLoader extends KuaiShouBidAd {
    /**
     * Set only when a load returns a usable first ad; while it is null, showAd does nothing.
     */
    private KsDrawAd drawAd;
    /**
     * Built on each successful load and set on the ad both then and again in showAd.
     */
    private KsDrawAd.AdInteractionListener adListener;

    public DrawAdLoader(Context context, AdRequest2 ad, PositionConfigBean.PositionConfigItem bonusAdItem, AdCallback adListener, AdContainer adContainer, String positionId) {
        super(context,ad, bonusAdItem, adListener, adContainer, positionId);
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public void showAd(Activity activity) {
        if (drawAd != null && activity != null) {
            View drawView = drawAd.getDrawView(activity);
            // The view is added only while getDrawView returns one without a parent and the
            // container view exists; otherwise nothing is logged or added.
            if (drawView.getParent() == null
                    && container != null
                    && container.getContainerView() != null) {
                AdLogger.logShow(statsRecord, CipherStrings.decodeText("") + positionId);
                drawAd.setAdInteractionListener(adListener);
                container.getContainerView().addView(drawAd.getDrawView(activity));
            }
        }
    }

    @Override
    public void loadAd() {
        runWhenReady(() -> loadDrawAd());
    }

    private void loadDrawAd() {
        KsAdSDK.getLoadManager()
                .loadDrawAd(buildScene().build(), new KsLoadManager.DrawAdListener() {
                    @Override
                    public void onDrawAdLoad(@Nullable List<KsDrawAd> list) {
                        AdLogger.logLoad(statsRecord, CipherStrings.decodeText(""));
                        // Only the first ad is used; a null list, an empty list or a null first
                        // entry all count as a failed load.
                        if (list != null && list.size() > 0 && list.get(0) != null) {
                            drawAd = list.get(0);
                            // Extras are applied before the callback hears onAdLoaded.
                            applyExtras(drawAd.getMediaExtraInfo());
                            // Every event is logged to statsRecord; only click and show are also
                            // forwarded to the callback, and the playback events stop at the log.
                            adListener = new KsDrawAd.AdInteractionListener() {
                                @Override
                                public void onAdClicked() {
                                    AdLogger.logEvent(statsRecord, CipherStrings.decodeText(""));
                                    if (callback != null) {
                                        callback.onAdClicked();
                                    }
                                }

                                @Override
                                public void onAdShow() {
                                    AdLogger.logEvent(statsRecord, CipherStrings.decodeText(""));
                                    if (callback != null) {
                                        callback.onAdShown();
                                    }
                                }

                                @Override
                                public void onVideoPlayEnd() {
                                    AdLogger.logEvent(statsRecord, CipherStrings.decodeText(""));
                                }

                                @Override
                                public void onVideoPlayError() {
                                    AdLogger.logEvent(statsRecord, CipherStrings.decodeText(""));
                                }

                                @Override
                                public void onVideoPlayPause() {
                                    AdLogger.logEvent(statsRecord, CipherStrings.decodeText(""));
                                }

                                @Override
                                public void onVideoPlayResume() {
                                    AdLogger.logEvent(statsRecord, CipherStrings.decodeText(""));
                                }

                                @Override
                                public void onVideoPlayStart() {
                                    AdLogger.logEvent(statsRecord, CipherStrings.decodeText(""));
                                }
                            };
                            drawAd.setAdInteractionListener(adListener);
                            if (callback != null) {
                                callback.onAdLoaded();
                            }
                        } else {
                            // Both failure paths call finishLoad before onLoadFailed.
                            finishLoad();
                            onLoadFailed(CipherStrings.decodeText(""));
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // The failure text puts the error code first, then a decoded string, then
                        // the SDK message; code 40003 with message m gives 40003, that string,
                        // then m.
                        AdLogger.logLoad(statsRecord, CipherStrings.decodeText("") + code
                                + CipherStrings.decodeText("") + msg);
                        finishLoad();
                        onLoadFailed(code + CipherStrings.decodeText("") + msg);
                    }
                });
    }

    // First AdInfo of the draw ad's AdTemplate, read through reflection
    @Override
    public Object getAdInfo() throws Throwable {
        // The field name is decoded at runtime; a missing field, or a value that is not an
        // AdTemplate at the cast below, ends up as the declared Throwable.
        Object filed = ReflectUtils.reflect(drawAd).field(CipherStrings.decodeText("")).get();
        AdTemplate adTemplate = (AdTemplate) filed;
        // A null template or an empty adInfoList gives null rather than an exception.
        if (adTemplate != null && adTemplate.adInfoList.size() > 0) {
            AdInfo adInfo = adTemplate.adInfoList.get(0);
            return adInfo;
        }
        return null;
    }

    @Override
    public AdSourceType getAdSourceType() {
        // Draw ads report the FEED source type.
        return AdSourceType.FEED;
    }
}
