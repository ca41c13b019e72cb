// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk): not served here; WeChat is never installed, so no request reaches it and nobody is signed in.
package com.tencent.mm.opensdk.modelbase;

/** WeChat's answer to a request; the stand-in never gets one. */
public abstract class BaseResp {
    public int errCode;
    public String errStr;
    public String transaction;
}
