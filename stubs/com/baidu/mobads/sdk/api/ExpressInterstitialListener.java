// Stand-in for the Baidu ad SDK (com.baidu.mobads.sdk.api): not served by any registry; answers every ad request with "no ad".
package com.baidu.mobads.sdk.api;

public interface ExpressInterstitialListener {
    void onADLoaded();

    void onAdCacheSuccess();

    void onAdCacheFailed();

    void onADExposed();

    void onADExposureFailed();

    void onAdClick();

    void onAdClose();

    void onAdFailed(int code, String msg);

    void onNoAd(int code, String msg);

    void onLpClosed();
}
