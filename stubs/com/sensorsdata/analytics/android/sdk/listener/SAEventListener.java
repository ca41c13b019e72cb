// Stand-in for the SensorsData analytics SDK (com.sensorsdata.analytics.android.sdk): not served here; keeps what it is given in memory and sends nothing.
package com.sensorsdata.analytics.android.sdk.listener;

import org.json.JSONObject;

public interface SAEventListener {
    void trackEvent(JSONObject event);

    void login();

    void logout();

    void identify();

    void resetAnonymousId();
}
