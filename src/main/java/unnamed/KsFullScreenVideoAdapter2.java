/*
 * Adapts a full-screen video ad from KsAdSDK to the bid-ad flow of its KuaiShouBidAd parent.
 * loadAd hands loadFullScreenAd to runWhenReady. On success, the load listener stores the first
 * returned ad, passes that ad's media extra info to applyExtras and tells callback. On failure it
 * calls finishLoad and then onLoadFailed. showAd needs that stored ad: it attaches a listener that
 * logs each playback event and forwards most of them to callback, then plays the ad in portrait.
 * getAdInfo reads the stored ad's template by reflection.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ReflectUtils;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.global.AdSourceType;

import java.lang.reflect.Field;
import java.util.List;

public class KsFullScreenVideoAdapter2 extends KuaiShouBidAd {

    /**
     * Set only by a successful load and null until then, so showAd does nothing and getAdInfo has
     * nothing to read before loadAd has completed.
     */
    private KsFullScreenVideoAd fullScreenVideoAd;
    private KsFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener;

    public KsFullScreenVideoAdapter2(Context context, AdRequest2 params, PositionConfigBean.PositionConfigItem positionConfigItem, AdCallback advertisingCallbackListener, AdContainer container, String uuid) {
        super(context, params, positionConfigItem, advertisingCallbackListener, container, uuid);
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public void showAd(Activity activity) {
        // 1. 验证有效性
        if (fullScreenVideoAd == null || !fullScreenVideoAd.isAdEnable() || activity == null) return;

        // 2. 播放配置（关键：showLandscape 决定横竖屏）
        KsVideoPlayConfig playConfig = new KsVideoPlayConfig.Builder()
                .showLandscape(false) // 垂直全屏核心设置
                .build();
        // The show attempt is logged with positionId before the listener is attached and playback
        // begins.
        AdLogger.logShow(statsRecord, CipherStrings.decodeText("") + positionId);
        // 3. 显示广告
        fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdClicked() {
                AdLogger.logShowEvent(statsRecord, CipherStrings.decodeText(""));
                if (callback != null) {
                    callback.onAdClicked();
                }
            }

            @Override
            public void onPageDismiss() {
                // Closing the page reports onAdDismiss and then onAdClosed to callback, in that
                // order.
                AdLogger.logShowEvent(statsRecord, CipherStrings.decodeText(""));
                if (callback != null) {
                    callback.onAdDismiss();
                    callback.onAdClosed();
                }
            }

            @Override
            public void onSkippedVideo() {
                AdLogger.logShowEvent(statsRecord, CipherStrings.decodeText(""));
                if (callback != null) {
                    callback.onAdSkipped();
                }
            }

            @Override
            public void onVideoPlayEnd() {
                AdLogger.logShowEvent(statsRecord, CipherStrings.decodeText(""));
                if (callback != null) {
                    callback.onVideoComplete();
                }
            }

            @Override
            public void onVideoPlayError(int i, int i1) {
                // A play error is only logged with the two SDK codes; callback is not told, so the
                // caller sees no failure for broken playback.
                AdLogger.logShowEvent(statsRecord, CipherStrings.decodeText("") + i + CipherStrings.decodeText("") + i1);
            }

            @Override
            public void onVideoPlayStart() {
                // The impression is reported when the video starts, not when showFullScreenVideoAd
                // is called.
                AdLogger.logShowEvent(statsRecord, CipherStrings.decodeText(""));
                if (callback != null) {
                    callback.onAdShown();
                }
            }
        });
        // The listener is set before this call so that events raised during this showing reach
        // callback.
        fullScreenVideoAd.showFullScreenVideoAd(activity, playConfig);
    }

    @Override
    public void loadAd() {
        // runWhenReady decides when loading starts; the load itself is asynchronous and ends in
        // one of the listener methods below.
        runWhenReady(this::loadFullScreenAd);
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public Object getAdInfo() throws Throwable {
        // Reads the SDK ad's internal AdTemplate through ReflectUtils, and any reflection failure
        // propagates as the declared Throwable.
        AdTemplate adTemplate = ReflectUtils.reflect(fullScreenVideoAd).field(CipherStrings.decodeText("")).get();
        AdInfo adInfo = null;
        // Only the first AdInfo is returned; a null template or an empty list gives null.
        if (adTemplate != null && adTemplate.adInfoList.size() > 0) {
            adInfo = adTemplate.adInfoList.get(0);
        }
        return adInfo;
    }


    private void loadFullScreenAd() {
        final KsScene scene = buildScene().build();
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(scene, new KsLoadManager.FullScreenVideoAdListener() {


            @Override
            public void onError(int i, String s) {
                // Logs the SDK code and message, ends the load with finishLoad, then reports the
                // code joined to the message through onLoadFailed.
                AdLogger.logLoad(statsRecord, CipherStrings.decodeText("") + i + CipherStrings.decodeText("") + s);
                finishLoad();
                onLoadFailed(i + CipherStrings.decodeText("") + s);
            }

            @Override
            public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> fullScreenVideoAds) {
                AdLogger.logLoad(statsRecord, CipherStrings.decodeText(""));
                // Only the first entry is kept; a null list, an empty list or a null first entry
                // counts as a failed load.
                if (fullScreenVideoAds != null && fullScreenVideoAds.size() > 0 && fullScreenVideoAds.get(0) != null) {
                    fullScreenVideoAd = fullScreenVideoAds.get(0);
                    // applyExtras runs before onAdLoaded fires, so the caller is told of the load
                    // only after the extras have been handed over.
                    applyExtras(fullScreenVideoAd.getMediaExtraInfo());
                    if (callback != null) {
                        callback.onAdLoaded();
                    }

                } else {
                    finishLoad();
                    onLoadFailed(CipherStrings.decodeText(""));
                }
            }

            @Override
            public void onFullScreenVideoResult(@Nullable List<KsFullScreenVideoAd> fullScreenVideoAds) {
            }
        });
    }

    /**
     * Walks from clazz up its superclass chain and returns the first declared field with this
     * name, whatever its visibility. It throws NoSuchFieldException naming the field and clazz
     * when no class in the chain declares it.
     */
    private Field findDeclaredField(Class<?> clazz, String fieldName) throws Throwable {
        Class<?> temp = clazz;
        while (temp != null) {
            try {
                return temp.getDeclaredField(fieldName);
            } catch (NoSuchFieldException ignore) {
                // continue searching
                temp = temp.getSuperclass();
            }
        }
        throw new NoSuchFieldException(CipherStrings.decodeText("") + fieldName + CipherStrings.decodeText("") + clazz.getName());
    }


    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.FULL_VIDEO;
    }
}
