// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk): not served here; WeChat is never installed, so no request reaches it and nobody is signed in.
package com.tencent.mm.opensdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
