// Stand-in for the Alipay SDK (com.alipay.sdk.app): not served here; every payment and sign-in answers "cancelled by the user" (resultStatus 6001).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.Map;

public class AuthTask {
    public AuthTask(Activity activity) {
    }

    /** The sign-in never happens: the answer is always "cancelled", never signed in. */
    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        return PayTask.cancelled();
    }
}
