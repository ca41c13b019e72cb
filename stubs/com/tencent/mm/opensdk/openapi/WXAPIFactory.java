// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk): not served here; WeChat is never installed, so no request reaches it and nobody is signed in.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseReq;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        // Ignores context, appId and checkSignature, unlike the OpenSDK, whose API is bound to the
        // app id.
        return new NotInstalledApi();
    }

    /** WeChat is not installed: every request is kept in memory and none is sent. */
    private static class NotInstalledApi implements IWXAPI {
        private final List<BaseReq> requests = new ArrayList<>();

        @Override
        public boolean sendReq(BaseReq req) {
            requests.add(req);
            return false;
        }
    }
}
