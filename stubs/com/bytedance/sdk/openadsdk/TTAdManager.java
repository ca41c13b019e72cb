// Stand-in for the CSJ/Pangle ad SDK (com.bytedance.sdk.openadsdk): not served by any registry; initialises and answers every ad request with "no ad".
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }

    /** No server-side bidding: no token. */
    public String getBiddingToken(AdSlot slot, boolean express, int adType) {
        return null;
    }

    public String getPluginVersion() {
        return "0";
    }
}
