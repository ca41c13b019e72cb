/*
 * Adapts a Kuaishou SDK full-screen video ad to the shared ad callback. loadAd hands the request
 * to runWhenReady, and the load listener keeps the first returned ad, records its eCPM and reports
 * loaded or failed. showAd later attaches an interaction listener that forwards click, start, end,
 * skip and dismiss events, then plays the ad. The loaded ad sits in a field shared by the load and
 * show paths, so showing has no effect before a successful load. Most static helpers return the
 * inherited callback or statsRecord, or forward to an inherited method, and the anonymous
 * listeners reach adapter state through them.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ReflectUtils;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.global.AdSourceType;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 快手的全屏视频广告适配器
 */
public class KsFullScreenVideoAdapter extends KuaiShouBidAd {

    /**
     * The ad from the latest successful load; it stays null until onFullScreenVideoAdLoad receives
     * a usable list, and showAd checks it before use.
     */
    private KsFullScreenVideoAd fullScreenAd;
    private KsFullScreenVideoAd.FullScreenVideoAdInteractionListener adListener;

    public KsFullScreenVideoAdapter(Context context, AdRequest2 request, PositionConfigBean.PositionConfigItem positionConfigItem,
                                    AdCallback callback, AdContainer container, String positionId) {
        super(context, request, positionConfigItem, callback, container, positionId);
    }

    // 供内部回调类访问字段与方法的静态入口
    public static AdCallback getCallback(KsFullScreenVideoAdapter adapter) {
        return adapter.callback;
    }

    /**
     * Receives the eCPM already divided by 100 in the load listener and passes it to the inherited
     * setEcpm.
     */
    public static void reportEcpm(KsFullScreenVideoAdapter adapter, Double ecpm) {
        adapter.setEcpm(ecpm);
    }

    public static AdCallback getCallbackAlt1(KsFullScreenVideoAdapter adapter) {
        return adapter.callback;
    }

    /**
     * Stores the ad and returns it unchanged, so a caller can assign and use it in one expression.
     */
    public static KsFullScreenVideoAd setFullScreenAd(KsFullScreenVideoAdapter adapter, KsFullScreenVideoAd ad) {
        adapter.fullScreenAd = ad;
        return ad;
    }

    public static void notifyError(KsFullScreenVideoAdapter adapter, String message) {
        adapter.onLoadFailed(message);
    }

    public static AdCallback getCallbackAlt2(KsFullScreenVideoAdapter adapter) {
        return adapter.callback;
    }

    public static KsFullScreenVideoAd getFullScreenAd(KsFullScreenVideoAdapter adapter) {
        return adapter.fullScreenAd;
    }

    /**
     * This helper and reportAdClosed both just call finishLoad; the load listener calls one of
     * them before reporting a failure.
     */
    public static void notifyNoAd(KsFullScreenVideoAdapter adapter) {
        adapter.finishLoad();
    }

    public static AdCallback getListenerHolder(KsFullScreenVideoAdapter adapter) {
        return adapter.callback;
    }

    public static void notifyLoadError(KsFullScreenVideoAdapter adapter, String message) {
        adapter.onLoadFailed(message);
    }

    public static String getStatsRecord(KsFullScreenVideoAdapter adapter) {
        return adapter.statsRecord;
    }

    public static AdCallback getCallbackAlt3(KsFullScreenVideoAdapter adapter) {
        return adapter.callback;
    }

    public static void reportAdClosed(KsFullScreenVideoAdapter adapter) {
        adapter.finishLoad();
    }

    public static AdCallback getCallbackAlt4(KsFullScreenVideoAdapter adapter) {
        return adapter.callback;
    }

    public static AdCallback getCallbackAlt5(KsFullScreenVideoAdapter adapter) {
        return adapter.callback;
    }

    public static AdCallback getCallbackAlt6(KsFullScreenVideoAdapter adapter) {
        return adapter.callback;
    }

    /**
     * Every getPositionIdAlt helper returns statsRecord, which tags each log line written by the
     * listeners.
     */
    public static String getPositionIdAlt1(KsFullScreenVideoAdapter adapter) {
        return adapter.statsRecord;
    }

    public static String getPositionIdAlt2(KsFullScreenVideoAdapter adapter) {
        return adapter.statsRecord;
    }

    public static String getPositionIdAlt3(KsFullScreenVideoAdapter adapter) {
        return adapter.statsRecord;
    }

    public static String getPositionIdAlt4(KsFullScreenVideoAdapter adapter) {
        return adapter.statsRecord;
    }

    public static AdCallback getListenerHolderAlt1(KsFullScreenVideoAdapter adapter) {
        return adapter.callback;
    }

    public static String getPositionIdAlt5(KsFullScreenVideoAdapter adapter) {
        return adapter.statsRecord;
    }

    public static String getPositionIdAlt6(KsFullScreenVideoAdapter adapter) {
        return adapter.statsRecord;
    }

    public static AdCallback getCallbackAlt7(KsFullScreenVideoAdapter adapter) {
        return adapter.callback;
    }

    public static AdCallback getCallbackAlt8(KsFullScreenVideoAdapter adapter) {
        return adapter.callback;
    }

    public static String getPositionIdAlt7(KsFullScreenVideoAdapter adapter) {
        return adapter.statsRecord;
    }

    public static AdCallback getListenerHolderAlt2(KsFullScreenVideoAdapter adapter) {
        return adapter.callback;
    }

    public static AdCallback getListenerHolderAlt3(KsFullScreenVideoAdapter adapter) {
        return adapter.callback;
    }

    /**
     * 沿继承链查找声明的字段.
     */
    private Field findField(Class<?> clazz, String name) throws Throwable {
        // Keeps the starting class for the error message, because clazz is null by the time the
        // loop ends.
        Class<?> start = clazz;
        while (clazz != null) {
            try {
                return clazz.getDeclaredField(name);
            } catch (NoSuchFieldException e) {
                // Climbs to the superclass on a miss; past Object the superclass is null, which
                // ends the loop.
                clazz = clazz.getSuperclass();
            }
        }
        throw new NoSuchFieldException(CipherStrings.decodeText("") + name + CipherStrings.decodeText("") + start.getName());
    }

    @Override
    public boolean isValid() {
        // Reports valid unconditionally; whether the ad can really be shown is checked in showAd
        // through isAdEnable.
        return true;
    }

    @Override
    public void showAd(Activity activity) {
        // Showing needs a loaded ad that the SDK still reports as enabled and a non-null activity;
        // otherwise the call returns without notifying the callback.
        if (fullScreenAd != null && fullScreenAd.isAdEnable() && activity != null) {
            // 设置全屏视频相关的监听
            fullScreenAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                @Override
                public void onAdClicked() {
                    // Each event is logged even when no callback is set; only the forwarding
                    // depends on the null check.
                    AdLogger.logShow(getPositionIdAlt4(KsFullScreenVideoAdapter.this), CipherStrings.decodeText(""));
                    if (getListenerHolderAlt3(KsFullScreenVideoAdapter.this) != null) {
                        getCallbackAlt6(KsFullScreenVideoAdapter.this).onAdClicked();
                    }
                }

                @Override
                public void onPageDismiss() {
                    AdLogger.logShow(getPositionIdAlt7(KsFullScreenVideoAdapter.this), CipherStrings.decodeText(""));
                    // On dismissal the callback gets onAdDismiss first and then onAdClosed.
                    if (getCallbackAlt3(KsFullScreenVideoAdapter.this) != null) {
                        getListenerHolder(KsFullScreenVideoAdapter.this).onAdDismiss();
                        getCallbackAlt2(KsFullScreenVideoAdapter.this).onAdClosed();
                    }
                }

                @Override
                public void onVideoPlayError(int errorCode, int extra) {
                    // Playback errors are only logged; the callback is not told.
                    AdLogger.logShow(getPositionIdAlt5(KsFullScreenVideoAdapter.this), CipherStrings.decodeText("") + errorCode + CipherStrings.decodeText("") + extra);
                }

                @Override
                public void onVideoPlayEnd() {
                    AdLogger.logShow(getPositionIdAlt6(KsFullScreenVideoAdapter.this), CipherStrings.decodeText(""));
                    if (getCallbackAlt7(KsFullScreenVideoAdapter.this) != null) {
                        getCallback(KsFullScreenVideoAdapter.this).onVideoComplete();
                    }
                }

                @Override
                public void onVideoPlayStart() {
                    AdLogger.logShow(getStatsRecord(KsFullScreenVideoAdapter.this), CipherStrings.decodeText(""));
                    if (getCallbackAlt4(KsFullScreenVideoAdapter.this) != null) {
                        // The ad counts as shown when video playback starts, not when the page
                        // opens.
                        getListenerHolderAlt2(KsFullScreenVideoAdapter.this).onAdShown();
                    }
                }

                @Override
                public void onSkippedVideo() {
                    AdLogger.logShow(getPositionIdAlt1(KsFullScreenVideoAdapter.this), CipherStrings.decodeText(""));
                    if (getListenerHolderAlt1(KsFullScreenVideoAdapter.this) != null) {
                        getCallbackAlt1(KsFullScreenVideoAdapter.this).onAdSkipped();
                    }
                }
            });

            // 这里可以控制是否显示横屏
            KsVideoPlayConfig videoPlayConfig = new KsVideoPlayConfig.Builder()
                    .showLandscape(false)
                    .build();
            // 0 保持 SDK 默认，1 静音，其余值开启声音
            int soundMode = positionConfigItem.getMuted();
            // Worked values: muted 0 leaves the sound setting alone, 1 passes false and silences
            // the video, and 2 passes true and enables sound.
            if (soundMode != 0) {
                videoPlayConfig.setVideoSoundEnable(soundMode != 1);
            }
            AdLogger.logInfo(statsRecord, CipherStrings.decodeText("") + logPrefix);
            // The listener and play config are set before this call, so events raised during
            // playback reach the callback.
            fullScreenAd.showFullScreenVideoAd(activity, videoPlayConfig);
        }
    }

    /**
     * The request goes to the inherited runWhenReady rather than being sent here, so its timing
     * depends on that method.
     */
    @Override
    public void loadAd() {
        // 开始请求广告
        runWhenReady(() -> loadFullScreenAd());
    }

    /**
     * 发起广告的获取.
     */
    private void loadFullScreenAd() {
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(buildScene().build(), new KsLoadManager.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                // 无广告填充或加载失败.
                AdLogger.logLoad(getPositionIdAlt3(KsFullScreenVideoAdapter.this), CipherStrings.decodeText("") + code + CipherStrings.decodeText("") + msg);
                // Failure finishes the load first, then passes the code and message joined into
                // one string to onLoadFailed.
                reportAdClosed(KsFullScreenVideoAdapter.this);
                notifyLoadError(KsFullScreenVideoAdapter.this, code + CipherStrings.decodeText("") + msg);
            }

            @Override
            public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> adList) {
                AdLogger.logLoad(getPositionIdAlt2(KsFullScreenVideoAdapter.this), CipherStrings.decodeText(""));
                // 广告请求成功，但是可能没有广告可显示
                if (adList != null && adList.size() > 0 && adList.get(0) != null) {
                    // 获得了广告
                    fullScreenAd = adList.get(0);
                    // Only the first ad in the list is used; its media extras go to the inherited
                    // applyExtras before the eCPM is recorded.
                    applyExtras(fullScreenAd.getMediaExtraInfo());
                    // 记录广告的ECPM（千次展示收益）
                    if (fullScreenAd.getECPM() > 0) {
                        // The SDK eCPM is divided by 100.0 before storing, so 1500 becomes 15.0; a
                        // value of 0 or less is not recorded.
                        reportEcpm(KsFullScreenVideoAdapter.this, fullScreenAd.getECPM() / 100.0);
                    }
                    // 请求成功后通知回调
                    if (getCallbackAlt8(KsFullScreenVideoAdapter.this) != null) {
                        // onAdLoaded fires only after the ad field and eCPM are set, so a callback
                        // that calls showAd at once finds the ad ready.
                        getCallbackAlt5(KsFullScreenVideoAdapter.this).onAdLoaded();
                    }
                } else {
                    // 无广告填充或加载失败.
                    notifyNoAd(KsFullScreenVideoAdapter.this);
                    // A null list, an empty list or a null first element counts as no fill, with
                    // the same finish-then-fail order as onError.
                    notifyError(KsFullScreenVideoAdapter.this, CipherStrings.decodeText(""));
                }
            }

            // Left empty; this adapter acts only on onFullScreenVideoAdLoad.
            @Override
            public void onFullScreenVideoResult(@Nullable List<KsFullScreenVideoAd> list) {
            }
        });
    }

    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.REWARD_VIDEO;
    }

    @Override
    public Object getAdInfo() throws Throwable {
        // Reads a field of the loaded ad by reflection, with its name from CipherStrings, and
        // casts it to AdTemplate; the result is the first entry of adInfoList, or null when the
        // template is null or the list is empty.
        AdTemplate adTemplate = (AdTemplate) ReflectUtils.reflect(fullScreenAd).field(CipherStrings.decodeText("")).get();
        if (adTemplate != null && adTemplate.adInfoList.size() > 0) {
            return adTemplate.adInfoList.get(0);
        }
        return null;
    }
}
