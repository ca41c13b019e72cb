// Stand-in for the Baidu ad SDK (com.baidu.mobads.sdk.api): not served by any registry; answers every ad request with "no ad".
package com.baidu.mobads.sdk.api;

import java.util.HashMap;

public interface BiddingListener {
    void onBiddingResult(boolean success, String msg, HashMap<String, Object> extra);
}
