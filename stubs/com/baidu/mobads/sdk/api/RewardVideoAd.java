// Stand-in for the Baidu ad SDK (com.baidu.mobads.sdk.api): not served by any registry; answers every ad request with "no ad".
package com.baidu.mobads.sdk.api;

import android.content.Context;

public class RewardVideoAd extends NoFillAd {
    private final RewardVideoAdListener listener;
    private String userId;
    private String extraInfo;
    private int downloadAppConfirmPolicy;

    public RewardVideoAd(Context context, String adPlaceId, RewardVideoAdListener listener) {
        this.listener = listener;
    }

    /** useSurfaceView only chooses how a filled video draws. */
    public RewardVideoAd(Context context, String adPlaceId, RewardVideoAdListener listener, boolean useSurfaceView) {
        this(context, adPlaceId, listener);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setDownloadAppConfirmPolicy(int policy) {
        this.downloadAppConfirmPolicy = policy;
    }

    public void load() {
        post(() -> listener.onAdFailed(NO_AD_MSG));
    }

    /** Nothing was loaded, so nothing is shown. */
    public void show() {
    }

    public interface RewardVideoAdListener {
        void onAdShow();

        void onAdClick();

        void onAdClose(float playScale);

        void onAdFailed(String reason);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void playCompletion();

        void onAdSkip(float playScale);

        void onAdLoaded();

        void onRewardVerify(boolean verified);
    }
}
