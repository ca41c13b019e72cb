/*
 * Loads one Kuaishou native ad through the KsAdSDK load manager and exposes it to the shared
 * bid-ad base class. loadAd passes the request to runWhenReady, and the listener then either
 * reports failure through notifyFailure and reportError or keeps the first ad, applies its extras,
 * builds a KsNativeAdImpl renderer and tells the callback. nativeAd is the state shared with
 * getAdInfo, which reads a field from it by reflection.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ReflectUtils;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.core.response.model.AdInfo;
import com.yao.guang.adcore.ad.data.PositionConfigBean;

import java.util.List;

public class KsNativeAdWrapper extends KuaiShouBidAd {

    private KsNativeAd nativeAd;

    public KsNativeAdWrapper(Context context, AdRequest2 adRequest,
            PositionConfigBean.PositionConfigItem positionConfig, AdCallback callback, AdContainer adContainer,
            String logTag) {
        super(context, adRequest, positionConfig, callback, adContainer, logTag);
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public void show(Activity activity) {
        AdLogger.logInfo(positionKey, CipherStrings.decodeText("") + logSuffix);
        performShow();
    }

    private void loadNativeAd2() {
        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        loadManager.loadNativeAd(buildScene().build(), new KsLoadManager.NativeAdListener() {
            @Override
            public void onError(int code, String msg) {
                AdLogger.logError(positionKey, CipherStrings.decodeText(""));
                notifyFailure();
                reportError(code + CipherStrings.decodeText("") + msg);
            }

            @Override
            public void onNativeAdLoad(@Nullable List<KsNativeAd> ksNativeAds) {
                // A null or empty list, or a null first entry, fails the same way onError does;
                // only the first ad in the list is used.
                if (ksNativeAds == null || ksNativeAds.isEmpty() || ksNativeAds.get(0) == null) {
                    notifyFailure();
                    reportError(CipherStrings.decodeText(""));
                    return;
                }
                nativeAd = ksNativeAds.get(0);
                // Extras and the renderer are set before onAdLoaded fires, so a listener reacting
                // to the load already finds a usable ad.
                applyExtras(nativeAd.getMediaExtraInfo());
                renderer = new KsNativeAdImpl(nativeAd, adCallback);
                if (adCallback != null) {
                    adCallback.onAdLoaded();
                }
            }
        });
    }

    @Override
    public void loadAd() {
        // Loading does not start here directly; it runs whenever runWhenReady invokes the lambda.
        runWhenReady(() -> loadNativeAd2());
    }

    @Override
    public Object getAdInfo() throws Throwable {
        // Works only after a successful load has set nativeAd; any reflection error reaches the
        // caller as the declared Throwable.
        AdInfo info = ReflectUtils.reflect(nativeAd).field(CipherStrings.decodeText("")).get();
        return info;
    }
}
