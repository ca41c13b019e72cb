// Stand-in for the SensorsData analytics SDK (com.sensorsdata.analytics.android.sdk): not served here; keeps what it is given in memory and sends nothing.
package com.sensorsdata.analytics.android.sdk;

import android.content.Context;

import com.sensorsdata.analytics.android.sdk.listener.SAEventListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SensorsDataAPI {
    private static final SensorsDataAPI INSTANCE = new SensorsDataAPI();

    private SAConfigOptions options;
    private boolean logEnabled;
    private String distinctId;
    private final JSONObject superProperties = new JSONObject();
    private final JSONObject profile = new JSONObject();
    private SensorsDataTrackEventCallBack trackEventCallBack;
    private final List<SAEventListener> eventListeners = new ArrayList<>();
    /** Every event tracked, in order; none is ever sent. */
    private final List<JSONObject> events = new ArrayList<>();

    public static void startWithConfigOptions(Context context, SAConfigOptions options) {
        INSTANCE.options = options;
        INSTANCE.logEnabled = options.logEnabled;
    }

    public static SensorsDataAPI sharedInstance() {
        return INSTANCE;
    }

    public void enableLog(boolean enable) {
        this.logEnabled = enable;
    }

    public void identify(String distinctId) {
        this.distinctId = distinctId;
        for (SAEventListener listener : eventListeners) {
            listener.identify();
        }
    }

    public void registerSuperProperties(JSONObject properties) {
        copy(properties, superProperties);
    }

    public void profileSetOnce(JSONObject properties) {
        for (Iterator<String> keys = properties.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (!profile.has(key)) {
                put(profile, key, properties.opt(key));
            }
        }
    }

    public void setTrackEventCallBack(SensorsDataTrackEventCallBack callBack) {
        this.trackEventCallBack = callBack;
    }

    public void addEventListener(SAEventListener listener) {
        eventListeners.add(listener);
    }

    public void track(String eventName, JSONObject properties) {
        // Only super properties and the given ones are merged, unlike the SDK, which also adds
        // preset properties such as $os and $lib.
        JSONObject merged = new JSONObject();
        copy(superProperties, merged);
        if (properties != null) {
            copy(properties, merged);
        }
        if (trackEventCallBack != null && !trackEventCallBack.onTrackEvent(eventName, merged)) {
            return;
        }
        JSONObject event = new JSONObject();
        put(event, "event", eventName);
        put(event, "distinct_id", distinctId);
        put(event, "time", System.currentTimeMillis());
        put(event, "properties", merged);
        events.add(event);
        for (SAEventListener listener : eventListeners) {
            listener.trackEvent(event);
        }
    }

    public void trackInstallation(String eventName) {
        // Tracks on every call, unlike the SDK, which records the installation event only once per
        // install.
        track(eventName, null);
    }

    /** Page views are tracked automatically by the real SDK; the stand-in sees no pages. */
    public void trackFragmentAppViewScreen() {
    }

    /** Nothing is sent: the events stay in memory. */
    public void flush() {
    }

    private static void copy(JSONObject from, JSONObject to) {
        for (Iterator<String> keys = from.keys(); keys.hasNext(); ) {
            String key = keys.next();
            put(to, key, from.opt(key));
        }
    }

    private static void put(JSONObject target, String key, Object value) {
        try {
            target.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
