// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk): not served here; WeChat is never installed, so no request reaches it and nobody is signed in.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;

/**
 * Only sendReq is declared here, while the OpenSDK's IWXAPI also has registerApp, handleIntent,
 * isWXAppInstalled and more.
 */
public interface IWXAPI {
    /** Sends a request to WeChat; false when it could not be sent. */
    boolean sendReq(BaseReq req);
}
