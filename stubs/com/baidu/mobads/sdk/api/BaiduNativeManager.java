// Stand-in for the Baidu ad SDK (com.baidu.mobads.sdk.api): not served by any registry; answers every ad request with "no ad".
package com.baidu.mobads.sdk.api;

import android.content.Context;

import java.util.List;

public class BaiduNativeManager {
    private String appSid;

    public BaiduNativeManager(Context context, String adPlaceId) {
        this(context, adPlaceId, false);
    }

    public BaiduNativeManager(Context context, String adPlaceId, boolean cacheVideo) {
    }

    public void setAppSid(String appSid) {
        this.appSid = appSid;
    }

    /**
     * Ignores the parameters and never calls onNativeLoad; loadExpressAd does the same, and each
     * posts onNoAd with a null ad.
     */
    public void loadFeedAd(RequestParameters parameters, FeedAdListener listener) {
        NoFillAd.post(() -> listener.onNoAd(NoFillAd.NO_AD, NoFillAd.NO_AD_MSG, null));
    }

    public void loadExpressAd(RequestParameters parameters, ExpressAdListener listener) {
        NoFillAd.post(() -> listener.onNoAd(NoFillAd.NO_AD, NoFillAd.NO_AD_MSG, null));
    }

    public interface FeedAdListener {
        void onNativeLoad(List<NativeResponse> ads);

        void onNativeFail(int code, String msg, NativeResponse ad);

        void onNoAd(int code, String msg, NativeResponse ad);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onLpClosed();
    }

    public interface ExpressAdListener {
        void onNativeLoad(List<ExpressResponse> ads);

        void onNativeFail(int code, String msg, ExpressResponse ad);

        void onNoAd(int code, String msg, ExpressResponse ad);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onLpClosed();
    }
}
