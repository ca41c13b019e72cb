// Stand-in for the SensorsData analytics SDK (com.sensorsdata.analytics.android.sdk): not served here; keeps what it is given in memory and sends nothing.
package com.sensorsdata.analytics.android.sdk;

import org.json.JSONObject;

public interface SensorsDataTrackEventCallBack {
    /** Sees each event before it is kept; false drops it. */
    boolean onTrackEvent(String eventName, JSONObject eventProperties);
}
