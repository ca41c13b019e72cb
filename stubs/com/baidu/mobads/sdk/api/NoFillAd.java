// Stand-in for the Baidu ad SDK (com.baidu.mobads.sdk.api): not served by any registry; answers every ad request with "no ad".
package com.baidu.mobads.sdk.api;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.LinkedHashMap;

/** What the stand-in's ad requests share: settings kept in memory, no price, bidding results acknowledged. */
abstract class NoFillAd {
    static final int NO_AD = 40200;
    static final String NO_AD_MSG = "no ad";

    String appSid;
    RequestParameters requestParameters;

    static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    public void setAppSid(String appSid) {
        this.appSid = appSid;
    }

    public void setRequestParameters(RequestParameters parameters) {
        this.requestParameters = parameters;
    }

    public String getPECPM() {
        return null;
    }

    public String getECPMLevel() {
        return null;
    }

    public void biddingSuccess(LinkedHashMap<String, Object> params, BiddingListener listener) {
        listener.onBiddingResult(true, null, new HashMap<>());
    }

    public void biddingFail(LinkedHashMap<String, Object> params, BiddingListener listener) {
        listener.onBiddingResult(true, null, new HashMap<>());
    }
}
