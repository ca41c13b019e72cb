/*
 * Wraps a splash-screen ad from the KsAdSDK in the app's bid-ad base class. loadAd defers
 * requestSplashAd through runWhenReady, and the SDK load listener stores the returned
 * KsSplashScreenAd and notifies the callback. showAd later builds that ad's view and adds it to
 * the container. The stored splashAd is the state these paths share, so showing only works after a
 * successful load. Each SDK listener event is logged under statsRecord and then forwarded to the
 * one callback field through the static accessors below.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ReflectUtils;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.global.AdSourceType;

public class KsSplashAd extends KuaiShouBidAd {
    /**
     * Assigned only by the load listener through setSplashAd and null until a non-null ad arrives,
     * which is why showAd checks it first.
     */
    private KsSplashScreenAd splashAd;

    public KsSplashAd(
            Context context,
            AdRequest2 adRequest,
            PositionConfigBean.PositionConfigItem positionConfigItem,
            AdCallback adCallback,
            AdContainer container,
            String logTag) {
        super(context, adRequest, positionConfigItem, adCallback, container, logTag);
    }

    @Override
    public void showAd(Activity activity) {
        // With no loaded ad or no container view the call returns silently, and no callback is
        // told.
        if (splashAd != null && container != null && container.getContainerView() != null) {
            AdLogger.logDebug(statsRecord, CipherStrings.decodeText("") + positionId);
            showSplashView(activity, container.getContainerView());
        }
    }

    @Override
    public void loadAd() {
        // The SDK request is not started here but handed to the base class's runWhenReady, which
        // decides when requestSplashAd runs.
        runWhenReady(this::requestSplashAd);
    }

    @Override
    public Object getAdInfo() throws Throwable {
        // Pulls an AdTemplate out of a field of the SDK ad object by reflection; any reflection
        // failure escapes through the throws clause.
        AdTemplate adTemplate = ReflectUtils.reflect(splashAd).field(CipherStrings.decodeText("")).get();
        AdInfo adInfo = null;
        // Only the first entry of adInfoList is used; a null template or an empty list gives null.
        if (adTemplate != null && adTemplate.adInfoList.size() > 0) {
            adInfo = adTemplate.adInfoList.get(0);
        }

        return adInfo;
    }

    @Override
    public boolean isValid() {
        // Reports valid whether or not splashAd has been loaded.
        return true;
    }

    private void requestSplashAd() {
        // The scene comes from the base class's buildScene builder, so position settings are
        // shared with other ad types.
        KsScene sceneKs = buildScene().build();
        KsAdSDK.getLoadManager().loadSplashScreenAd(sceneKs, new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onError(int i, String s) {
                AdLogger.logError(getRequestErrorLogTag(unnamed.KsSplashAd.this),
                        CipherStrings.decodeText("") + i + CipherStrings.decodeText("") + s);
                finishLoad(unnamed.KsSplashAd.this);
                reportShowError(unnamed.KsSplashAd.this, i + CipherStrings.decodeText("") + s);
            }

            @Override
            public void onRequestResult(int i) {
            }

            @Override
            public void onSplashScreenAdLoad(@Nullable KsSplashScreenAd ksSplashScreenAd) {
                AdLogger.logEvent(getLoadLogTag(unnamed.KsSplashAd.this), CipherStrings.decodeText("") + ksSplashScreenAd);
                // A null ad counts as a failure (finishLoad, then onLoadFailed), and splashAd
                // keeps whatever value it had before.
                if (ksSplashScreenAd == null) {
                    releaseLoadedAd(unnamed.KsSplashAd.this);
                    reportLoadError(unnamed.KsSplashAd.this, CipherStrings.decodeText(""));
                    return;
                }
                // The ad is stored before applyExtras and onAdLoaded, so a show started from the
                // loaded callback finds it set.
                setSplashAd(unnamed.KsSplashAd.this, ksSplashScreenAd);
                unnamed.KsSplashAd.this.applyExtras(getSplashAd(unnamed.KsSplashAd.this).getMediaExtraInfo());
                // getLoadListener and getLoadedListener both return callback, so the null check
                // and the call refer to the same object.
                if (getLoadListener(unnamed.KsSplashAd.this) != null) {
                    getLoadedListener(unnamed.KsSplashAd.this).onAdLoaded();
                }
            }
        });
    }

    private void showSplashView(Activity activity, ViewGroup viewGroup) {
        // getView both creates the view and attaches this listener; every handled event is logged
        // first and then forwarded to callback.
        View view = splashAd.getView(activity, new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            @Override
            public void onAdClicked() {
                AdLogger.logEvent(getClickEventLogTag(unnamed.KsSplashAd.this), CipherStrings.decodeText(""));
                if (getDownloadListener(unnamed.KsSplashAd.this) != null) {
                    // getDownloadListener and getDismissListener both return callback, so a click
                    // reaches onAdClicked whenever a callback exists.
                    getDismissListener(unnamed.KsSplashAd.this).onAdClicked();
                }
            }

            @Override
            public void onAdShowEnd() {
                AdLogger.logEvent(getShowEndLogTag(unnamed.KsSplashAd.this), CipherStrings.decodeText(""));
                // Show end and skip both end in onAdClosed, so the callback cannot tell a finished
                // ad from a skipped one.
                if (getShowEndListener(unnamed.KsSplashAd.this) != null) {
                    getShowListener(unnamed.KsSplashAd.this).onAdClosed();
                }
            }

            @Override
            public void onAdShowError(int i, String s) {
                // Show errors are only logged; no callback method and no failure report is
                // triggered.
                AdLogger.logEvent(getShowErrorLogTag(unnamed.KsSplashAd.this),
                        CipherStrings.decodeText("") + i + CipherStrings.decodeText("") + s);
            }

            @Override
            public void onAdShowStart() {
                AdLogger.logEvent(getShowStartLogTag(unnamed.KsSplashAd.this), CipherStrings.decodeText(""));
                if (getShowStartListener(unnamed.KsSplashAd.this) != null) {
                    // getShowStartListener and getErrorListener return the same callback, so a
                    // show start is reported as onAdShown.
                    getErrorListener(unnamed.KsSplashAd.this).onAdShown();
                }
            }

            // The three download-tips dialog events are received but ignored.
            @Override
            public void onDownloadTipsDialogCancel() {
            }

            @Override
            public void onDownloadTipsDialogDismiss() {
            }

            @Override
            public void onDownloadTipsDialogShow() {
            }

            @Override
            public void onSkippedAd() {
                AdLogger.logEvent(getSkipLogTag(unnamed.KsSplashAd.this), CipherStrings.decodeText(""));
                if (getSkipListener(unnamed.KsSplashAd.this) != null) {
                    getClickListener(unnamed.KsSplashAd.this).onAdClosed();
                }
            }
        });
        // When the SDK returns no view, nothing is added to the container and no callback fires.
        if (view != null) {
            viewGroup.addView(view);
        }
    }

    // Static accessors used by the SDK listener callbacks above.

    public static String getSkipLogTag(KsSplashAd target) {
        // Every accessor in this group reads statsRecord or callback unchanged; the different
        // names only label where the value is used.
        return target.statsRecord;
    }

    public static String getShowErrorLogTag(KsSplashAd target) {
        return target.statsRecord;
    }

    public static String getLoadLogTag(KsSplashAd target) {
        return target.statsRecord;
    }

    public static AdCallback getLoadedListener(KsSplashAd target) {
        return target.callback;
    }

    public static String getShowStartLogTag(KsSplashAd target) {
        return target.statsRecord;
    }

    public static AdCallback getLoadListener(KsSplashAd target) {
        return target.callback;
    }

    public static AdCallback getShowListener(KsSplashAd target) {
        return target.callback;
    }

    public static KsSplashScreenAd getSplashAd(KsSplashAd target) {
        return target.splashAd;
    }

    public static AdCallback getSkipListener(KsSplashAd target) {
        return target.callback;
    }

    public static AdCallback getErrorListener(KsSplashAd target) {
        return target.callback;
    }

    public static void reportLoadError(KsSplashAd target, String message) {
        target.onLoadFailed(message);
    }

    public static AdCallback getClickListener(KsSplashAd target) {
        return target.callback;
    }

    public static AdCallback getShowEndListener(KsSplashAd target) {
        return target.callback;
    }

    /**
     * Returns the ad it stored; the load listener does not use the return value.
     */
    public static KsSplashScreenAd setSplashAd(KsSplashAd target, KsSplashScreenAd ad) {
        target.splashAd = ad;
        return ad;
    }

    public static void finishLoad(KsSplashAd target) {
        target.finishLoad();
    }

    public static AdCallback getDismissListener(KsSplashAd target) {
        return target.callback;
    }

    public static void releaseLoadedAd(KsSplashAd target) {
        // Identical in effect to finishLoad above; both call the instance finishLoad.
        target.finishLoad();
    }

    public static String getClickEventLogTag(KsSplashAd target) {
        return target.statsRecord;
    }

    public static void reportShowError(KsSplashAd target, String message) {
        // Both request errors and load errors end in onLoadFailed, so show failures are not
        // reported separately.
        target.onLoadFailed(message);
    }

    public static String getShowEndLogTag(KsSplashAd target) {
        return target.statsRecord;
    }

    public static AdCallback getShowStartListener(KsSplashAd target) {
        return target.callback;
    }

    public static String getRequestErrorLogTag(KsSplashAd target) {
        return target.statsRecord;
    }

    public static AdCallback getDownloadListener(KsSplashAd target) {
        return target.callback;
    }

    @Override
    public AdSourceType getAdSourceType() {
        // Classifies this wrapper as a SPLASH source for the ad core.
        return AdSourceType.SPLASH;
    }
}
