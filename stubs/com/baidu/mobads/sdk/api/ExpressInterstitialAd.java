// Stand-in for the Baidu ad SDK (com.baidu.mobads.sdk.api): not served by any registry; answers every ad request with "no ad".
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;

public class ExpressInterstitialAd extends NoFillAd {
    private ExpressInterstitialListener listener;

    public ExpressInterstitialAd(Context context, String adPlaceId) {
    }

    public void setLoadListener(ExpressInterstitialListener listener) {
        this.listener = listener;
    }

    /**
     * Posts onNoAd only if a listener was set before this call, and never calls onADLoaded.
     */
    public void load() {
        ExpressInterstitialListener target = listener;
        if (target != null) {
            post(() -> target.onNoAd(NO_AD, NO_AD_MSG));
        }
    }

    public boolean isReady() {
        return false;
    }

    /** Nothing was loaded, so nothing is shown. */
    public void show(Activity activity) {
    }
}
