// Stand-in for the maker's ad, statistics and billing SDK (com.yao.guang, not served): its statistics cache; the stand-in keeps the events in memory and sends nothing.
package com.yao.guang.statistics.cache;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class StatCacheManager {
    private static volatile StatCacheManager instance;

    private final Context context;
    private final List<JSONObject> events = new ArrayList<>();
    private JSONObject config;

    private StatCacheManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static StatCacheManager getInstance(Context context) {
        if (instance == null) {
            synchronized (StatCacheManager.class) {
                if (instance == null) {
                    instance = new StatCacheManager(context);
                }
            }
        }
        return instance;
    }

    /** The application context it was made with, or null before. */
    public static Context getContext() {
        return instance != null ? instance.context : null;
    }

    /** Keeps the event: its name, its data and when it was saved. */
    public synchronized void save(String eventName, JSONObject data) {
        JSONObject event = new JSONObject();
        try {
            event.put("event", eventName);
            event.put("data", data);
            event.put("time", System.currentTimeMillis());
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException(e);
        }
        events.add(event);
    }

    /** Keeps the app's configuration, sent with the events by the real SDK. */
    public synchronized void saveConfig(JSONObject config) {
        this.config = config;
    }

    /** Nothing is sent: the events stay in memory. */
    public void flush() {
    }
}
