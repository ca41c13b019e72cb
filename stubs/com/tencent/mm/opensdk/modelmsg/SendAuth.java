// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk): not served here; WeChat is never installed, so no request reaches it and nobody is signed in.
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class SendAuth {
    /** A sign-in through WeChat: the scope asked for and a state that WeChat hands back. */
    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }
}
