// Stand-in for the Kuaishou ad SDK (com.kwad): not served by any registry; answers every ad request with "no ad".
// The SDK hands out ads of this type; the stand-in fills no ad, so it hands out none.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import java.util.Map;

public interface KsSplashScreenAd {
    View getView(Context context, SplashScreenAdInteractionListener listener);

    Map<String, Object> getMediaExtraInfo();

    interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowError(int code, String msg);

        void onAdShowEnd();

        void onAdShowStart();

        void onSkippedAd();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();

        void onDownloadTipsDialogCancel();
    }
}
