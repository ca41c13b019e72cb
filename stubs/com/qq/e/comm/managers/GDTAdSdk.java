// Stand-in for the Tencent GDT ad SDK (com.qq.e): not served by any registry; initialises and answers every ad request with "no ad".
package com.qq.e.comm.managers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public class GDTAdSdk {
    private static final GDTAdManager MANAGER = new GDTAdManager();

    public static void initWithoutStart(Context context, String appId) {
        MANAGER.appId = appId;
    }

    public static void start(OnStartListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (MANAGER.appId == null) {
                listener.onStartFailed(new IllegalStateException("initWithoutStart was not called"));
            } else {
                listener.onStartSuccess();
            }
        });
    }

    public static GDTAdManager getGDTAdManger() {
        return MANAGER;
    }

    public interface OnStartListener {
        void onStartSuccess();

        void onStartFailed(Exception e);
    }

    public static class GDTAdManager {
        private String appId;

        /** The stand-in joins no server-side bidding: no buyer id, no SDK info. */
        public String getBuyerId(Map<String, Object> params) {
            return null;
        }

        public String getSDKInfo(String posId) {
            return null;
        }
    }
}
