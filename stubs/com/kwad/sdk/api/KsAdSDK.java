// Stand-in for the Kuaishou ad SDK (com.kwad): not served by any registry; answers every ad request with "no ad".
package com.kwad.sdk.api;

import android.os.Handler;
import android.os.Looper;


public class KsAdSDK {
    /**
     * The Kuaishou SDK requests ads from its servers and may fill them; this manager never fills,
     * so each listener's onError comes later on the main thread, never during the load call.
     */
    private static final KsLoadManager LOAD_MANAGER = new NoFillLoadManager();

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }

    /** Every load calls the listener's onError with the SDK's "no ad" code, on the main thread. */
    private static class NoFillLoadManager implements KsLoadManager {
        private static final int NO_AD = 40003;
        private static final String NO_AD_MSG = "no ad";

        private static void post(Runnable callback) {
            new Handler(Looper.getMainLooper()).post(callback);
        }

        @Override
        public void loadConfigFeedAd(KsScene scene, FeedAdListener listener) {
            post(() -> listener.onError(NO_AD, NO_AD_MSG));
        }

        @Override
        public void loadDrawAd(KsScene scene, DrawAdListener listener) {
            post(() -> listener.onError(NO_AD, NO_AD_MSG));
        }

        @Override
        public void loadFullScreenVideoAd(KsScene scene, FullScreenVideoAdListener listener) {
            post(() -> listener.onError(NO_AD, NO_AD_MSG));
        }

        @Override
        public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
            post(() -> listener.onError(NO_AD, NO_AD_MSG));
        }

        @Override
        public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) {
            post(() -> listener.onError(NO_AD, NO_AD_MSG));
        }

        @Override
        public void loadNativeAd(KsScene scene, NativeAdListener listener) {
            post(() -> listener.onError(NO_AD, NO_AD_MSG));
        }

        /** No server-side bidding: no token. */
        @Override
        public String getBidRequestToken(KsScene scene) {
            return null;
        }
    }
}
