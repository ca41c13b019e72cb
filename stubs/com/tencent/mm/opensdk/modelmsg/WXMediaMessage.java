// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk): not served here; WeChat is never installed, so no request reaches it and nobody is signed in.
package com.tencent.mm.opensdk.modelmsg;

public class WXMediaMessage {
    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    /**
     * This interface is empty here, while the OpenSDK's IMediaObject declares serialize,
     * unserialize, type and checkArgs.
     */
    public interface IMediaObject {
    }
}
