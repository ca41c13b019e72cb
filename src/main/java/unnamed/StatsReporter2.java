/*
 * Collects analytics events from ad and app code and routes them to one of several sinks. Most
 * report methods build a JSONObject under decoded keys and pass it to dispatchEvent. While
 * AppConfig.isRealtimeEnabled() is true, dispatchEvent holds the event in an in-memory pending
 * list; otherwise it records it through the StatReporter2 event cache, and
 * flushPendingEvents(false) later replays the list and flushes StatCacheManager. Ad request and
 * result calls forward straight to ApiService2, and reportLaunch goes to AppConfig.sendStatistic,
 * so neither passes through the pending list. Every method takes two System.currentTimeMillis
 * readings and prints the difference only when it exceeds a fixed constant.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bytedance.uroi.sdk.stats.sdk.ad.enums.UROIAdEnum;
import com.yao.guang.base.beans.UserInfo;
import com.yao.guang.statistics.cache.StatCacheManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统计上报调度器。
 * 按配置将事件暂存到待发送队列，或交给事件缓存上报。
 */
public class StatsReporter2 {
    /**
     * Shared singleton, created lazily by getInstance; every caller after the first gets this same
     * object whatever Context it passes.
     */
    private static StatsReporter2 instance;
    /**
     * Application context taken in the constructor, so the singleton keeps no reference to the
     * caller's Activity or Service context.
     */
    private Context context;
    private StatReporter2 eventCache;
    /**
     * Static one-shot value: set by setPendingUserId and cleared by reportWithPendingId once it
     * has been attached to an event.
     */
    private static volatile String pendingUserId;
    /**
     * Events held back while the realtime flag is on; null until the first event is queued, and
     * emptied by flushPendingEvents(false).
     */
    private List<PendingEvent> pendingEvents;
    /**
     * Private so instances come only from getInstance; the event cache is built from the
     * application context, not the raw argument.
     */
    private StatsReporter2(Context context) {
        this.context = context.getApplicationContext();
        this.eventCache = new StatReporter2(this.context);
    }
    /**
     * Returns originalJson with key and value stored under two decoded fields inside a nested
     * object, creating that nested object when it is absent; on any failure the input string is
     * returned unchanged.
     */
    public static String withExtraField(String originalJson, String key, String value) {
        long threadCpuTimeStart = System.currentTimeMillis();
        try {
            JSONObject root = new JSONObject(originalJson);
            // optJSONObject yields null both when the field is missing and when it holds a
            // non-object value, and both cases get a fresh empty object.
            JSONObject extras = root.optJSONObject(CipherStrings.decodeText(""));
            if (extras == null) {
                extras = new JSONObject();
                root.put(CipherStrings.decodeText(""), extras);
            }
            // The field names are fixed, so calling this again on its own output replaces the
            // earlier pair: adding ("a","1") and then ("b","2") leaves only "b" and "2" in the
            // nested object.
            extras.put(CipherStrings.decodeText(""), key);
            extras.put(CipherStrings.decodeText(""), value);
            String resultJson = root.toString();
            long threadCpuTimeEnd = System.currentTimeMillis();
            long duration = threadCpuTimeEnd - threadCpuTimeStart;
            long threadshhold = 1761645677550L;
            if (duration > threadshhold) {
                System.out.println(duration + "");
            }
            return resultJson;
        } catch (Exception e) {
            e.printStackTrace();
        }
        long threadCpuTimeEnd = System.currentTimeMillis();
        long duration = threadCpuTimeEnd - threadCpuTimeStart;
        long threadshhold = 1761645677550L;
        if (duration > threadshhold) {
            System.out.println(duration + "");
        }
        return originalJson;
    }
    /**
     * Compares Calendar.DAY_OF_YEAR of the event time with that of the current time, both in the
     * default time zone. For example, an event at day 45 read on day 45 returns true, and read on
     * day 46 returns false.
     */
    private boolean isSameDay(long eventTimeMs) {
        long threadCpuTimeStart = System.currentTimeMillis();
        Calendar eventCal = Calendar.getInstance();
        eventCal.setTimeInMillis(eventTimeMs);
        Calendar todayCal = Calendar.getInstance();
        boolean isEqual = eventCal.get(Calendar.DAY_OF_YEAR) == todayCal.get(Calendar.DAY_OF_YEAR);
        long threadCpuTimeEnd = System.currentTimeMillis();
        long duration = threadCpuTimeEnd - threadCpuTimeStart;
        long threadshhold = 1761645677550L;
        if (duration > threadshhold) {
            System.out.println(duration + "");
        }
        return isEqual;
    }
    /**
     * Double-checked creation: the unlocked null test skips the lock once the instance exists, and
     * the second test inside the lock stops two threads from each creating one.
     */
    public static StatsReporter2 getInstance(Context context) {
        long threadCpuTimeStart = System.currentTimeMillis();
        if (instance == null) {
            synchronized (StatsReporter2.class) {
                try {
                    if (instance == null) {
                        instance = new StatsReporter2(context);
                    }
                } catch (Throwable e) {
                    long duration = System.currentTimeMillis() - threadCpuTimeStart;
                    if (duration > 1761645677549L) {
                        System.out.println(duration + "");
                    }
                    throw e;
                }
            }
        }
        // Copies the field into a local before the timing check so the same reference is returned.
        StatsReporter2 temp = instance;
        long threadCpuTimeEnd = System.currentTimeMillis();
        long duration = threadCpuTimeEnd - threadCpuTimeStart;
        long threadshhold = 1761645677550L;
        if (duration > threadshhold) {
            System.out.println(duration + "");
        }
        return temp;
    }
    /**
     * Stores a value that the next reportWithPendingId call attaches and then clears; a second set
     * before that call replaces the first.
     */
    public static void setPendingUserId(String value) {
        long threadCpuTimeStart = System.currentTimeMillis();
        pendingUserId = value;
        long threadCpuTimeEnd = System.currentTimeMillis();
        long duration = threadCpuTimeEnd - threadCpuTimeStart;
        long threadshhold = 1761645677550L;
        if (duration > threadshhold) {
            System.out.println(duration + "");
        }
    }
    /**
     * Maps a network type string to a UROIAdEnum.ADN by matching it against three decoded names in
     * turn; the first match wins.
     */
    private UROIAdEnum.ADN parseAdnType(String type) {
        long threadCpuTimeStart = System.currentTimeMillis();
        if (CipherStrings.decodeText("").equals(type)) {
            UROIAdEnum.ADN temp = UROIAdEnum.ADN.bytedance_pangle;
            long threadCpuTimeEnd = System.currentTimeMillis();
            long duration = threadCpuTimeEnd - threadCpuTimeStart;
            long threadshhold = 1761645677550L;
            if (duration > threadshhold) {
                System.out.println(duration + "");
            }
            return temp;
        } else if (CipherStrings.decodeText("").equals(type)) {
            UROIAdEnum.ADN temp1 = UROIAdEnum.ADN.gdt;
            long threadCpuTimeEnd = System.currentTimeMillis();
            long duration = threadCpuTimeEnd - threadCpuTimeStart;
            long threadshhold = 1761645677550L;
            if (duration > threadshhold) {
                System.out.println(duration + "");
            }
            return temp1;
        } else if (CipherStrings.decodeText("").equals(type)) {
            UROIAdEnum.ADN baiduAdn = UROIAdEnum.ADN.baidu;
            long threadCpuTimeEnd = System.currentTimeMillis();
            long duration = threadCpuTimeEnd - threadCpuTimeStart;
            long threadshhold = 1761645677550L;
            if (duration > threadshhold) {
                System.out.println(duration + "");
            }
            return baiduAdn;
        } else {
            UROIAdEnum.ADN temp2 = UROIAdEnum.ADN.other;
            long threadCpuTimeEnd = System.currentTimeMillis();
            long duration = threadCpuTimeEnd - threadCpuTimeStart;
            long threadshhold = 1761645677550L;
            if (duration > threadshhold) {
                System.out.println(duration + "");
            }
            return temp2;
        }
    }
    /**
     * Creates the list on first use, so a flush before any queued event sees null and skips the
     * replay.
     */
    private void addToPendingQueue(String eventName, JSONObject params) {
        long threadCpuTimeStart = System.currentTimeMillis();
        if (pendingEvents == null) {
            pendingEvents = new ArrayList<>();
        }
        pendingEvents.add(new PendingEvent(eventName, params));
        long threadCpuTimeEnd = System.currentTimeMillis();
        long duration = threadCpuTimeEnd - threadCpuTimeStart;
        long threadshhold = 1761645677550L;
        if (duration > threadshhold) {
            System.out.println(duration + "");
        }
    }
    /**
     * Wraps eventName under one decoded key and dispatches it under a fixed decoded event name, so
     * routing follows dispatchEvent.
     */
    public void sendSimpleEvent(String eventName) {
        long threadCpuTimeStart = System.currentTimeMillis();
        try {
            JSONObject params = new JSONObject();
            params.put(CipherStrings.decodeText(""), eventName);
            dispatchEvent(CipherStrings.decodeText(""), params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        long threadCpuTimeEnd = System.currentTimeMillis();
        long duration = threadCpuTimeEnd - threadCpuTimeStart;
        long threadshhold = 1761645677550L;
        if (duration > threadshhold) {
            System.out.println(duration + "");
        }
    }

    /**
     * Inner, non-static holder for one deferred event; it keeps the params reference itself, so
     * later changes to that JSONObject appear when the event is replayed.
     */
    public class PendingEvent {
        public String eventName;
        public JSONObject params;

        public PendingEvent(String name, JSONObject p) {
            this.eventName = name;
            this.params = p;
        }
    }
    /**
     * Forwards straight to ApiService2.submitEvent, bypassing dispatchEvent and therefore the
     * pending list and the realtime flag.
     */
    public void reportAdEvent(int adType, String eventName, String adId, String scene, String extra) {
        long threadCpuTimeStart = System.currentTimeMillis();
        ApiService2.getInstance(context).submitEvent(
                adType,
                eventName,
                adId,
                scene, extra
        );
        long threadCpuTimeEnd = System.currentTimeMillis();
        long duration = threadCpuTimeEnd - threadCpuTimeStart;
        long threadshhold = 1761645677550L;
        if (duration > threadshhold) {
            System.out.println(duration + "");
        }
    }
    /**
     * Builds a two-field payload from userId and eventName; the put calls sit in their own try, so
     * a JSONException still leads to dispatch with whatever fields were added.
     */
    public void reportUserEvent(String userId, String eventName) {
        long threadCpuTimeStart = System.currentTimeMillis();
        JSONObject params = new JSONObject();
        try {
            params.put(CipherStrings.decodeText(""), userId);
            params.put(CipherStrings.decodeText(""), eventName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Dispatch is outside the try, so it runs even when building the payload failed part way.
        dispatchEvent(CipherStrings.decodeText(""), params);
        long threadCpuTimeEnd = System.currentTimeMillis();
        long duration = threadCpuTimeEnd - threadCpuTimeStart;
        long threadshhold = 1761645677550L;
        if (duration > threadshhold) {
            System.out.println(duration + "");
        }
    }
    /**
     * Pass-through to ApiService2.enqueueRequest; extras may be null, and its handling depends on
     * that method.
     */
    public void reportAdRequest(AdRequest3 request, String adType, String eventName, int duration, @Nullable Map<String, Object> extras) {
        long threadCpuTimeStart = System.currentTimeMillis();
        ApiService2.getInstance(context).enqueueRequest(
                request,
                adType,
                eventName,
                duration,
                extras
        );
        long threadCpuTimeEnd = System.currentTimeMillis();
        long duration1 = threadCpuTimeEnd - threadCpuTimeStart;
        long threadshhold = 1761645677550L;
        if (duration1 > threadshhold) {
            System.out.println(duration1 + "");
        }
    }
    /**
     * Builds an ad result payload with type, request id, ad id, event name, the user's current
     * city, optional execution time and any extras, then dispatches it.
     */
    public void reportAdResult(int adType, AdRequest3 request, String adId, String eventName, long executionTime, Map<String, Object> extras) {
        long threadCpuTimeStart = System.currentTimeMillis();
        try {
            JSONObject params = new JSONObject();
            params.put(CipherStrings.decodeText(""), adType);
            // request must be non-null: a NullPointerException here is not a JSONException and
            // escapes the catch below.
            params.put(CipherStrings.decodeText(""), request.getId());
            params.put(CipherStrings.decodeText(""), adId);
            params.put(CipherStrings.decodeText(""), eventName);
            UserInfo userInfo = ServiceLocator.get(ShowTimeRecord.class).getUserInfo();
            // With no UserInfo, city is null; org.json's put with a null value removes the key
            // instead of storing null, so the payload has no city field.
            String city = userInfo != null ? userInfo.getCurrentCity() : null;
            params.put(CipherStrings.decodeText(""), city);

            // Zero or negative times are left out, so only measured durations appear in the
            // payload.
            if (executionTime > 0) {
                params.put(CipherStrings.decodeText(""), executionTime);
            }
            if (extras != null) {
                // Extras are copied last, so an extras key equal to one of the decoded field names
                // overwrites the value set above.
                for (Map.Entry<String, Object> entry : extras.entrySet()) {
                    params.put(entry.getKey(), entry.getValue());
                }
            }
            dispatchEvent(CipherStrings.decodeText(""), params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        long threadCpuTimeEnd = System.currentTimeMillis();
        long duration = threadCpuTimeEnd - threadCpuTimeStart;
        long threadshhold = 1761645677550L;
        if (duration > threadshhold) {
            System.out.println(duration + "");
        }
    }
    /**
     * Sends nothing when value1 is null or empty; value2 and key1 are added only when non-empty,
     * so the payload has one, two or three fields.
     */
    public void reportIfNotEmpty(String key1, String value1, String value2) {
        long threadCpuTimeStart = System.currentTimeMillis();
        if (TextUtils.isEmpty(value1)) {
            long threadCpuTimeEnd = System.currentTimeMillis();
            long duration = threadCpuTimeEnd - threadCpuTimeStart;
            long threadshhold = 1761645677550L;
            if (duration > threadshhold) {
                System.out.println(duration + "");
            }
            return;
        }
        try {
            JSONObject params = new JSONObject();
            params.put(CipherStrings.decodeText(""), value1);
            if (!TextUtils.isEmpty(value2)) {
                params.put(CipherStrings.decodeText(""), value2);
            }
            if (!TextUtils.isEmpty(key1)) {
                params.put(CipherStrings.decodeText(""), key1);
            }
            dispatchEvent(CipherStrings.decodeText(""), params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        long threadCpuTimeEnd = System.currentTimeMillis();
        long duration = threadCpuTimeEnd - threadCpuTimeStart;
        long threadshhold = 1761645677550L;
        if (duration > threadshhold) {
            System.out.println(duration + "");
        }
    }
    /**
     * Pairs eventName with a duration value under two decoded keys; the duration is stored as
     * given, including zero or negative values.
     */
    public void reportDuration(String eventName, long duration) {
        long threadCpuTimeStart = System.currentTimeMillis();
        try {
            JSONObject params = new JSONObject();
            params.put(CipherStrings.decodeText(""), eventName);
            params.put(CipherStrings.decodeText(""), duration);
            dispatchEvent(CipherStrings.decodeText(""), params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        long threadCpuTimeEnd = System.currentTimeMillis();
        long duration1 = threadCpuTimeEnd - threadCpuTimeStart;
        long threadshhold = 1761645677550L;
        if (duration1 > threadshhold) {
            System.out.println(duration1 + "");
        }
    }
    /**
     * Pass-through to ApiService2.sendGetExtra with both extras maps unchanged; like the other
     * ApiService2 forwards, it never enters the pending list.
     */
    public void reportAdEventWithExtras(AdRequest3 request, String adType, String eventName, int duration, @Nullable Map<String, Object> extras1, Map<String, Object> extras2) {
        long threadCpuTimeStart = System.currentTimeMillis();
        ApiService2.getInstance(context).sendGetExtra(
                request,
                adType,
                eventName,
                duration,
                extras1,
                extras2
        );
        long threadCpuTimeEnd = System.currentTimeMillis();
        long duration1 = threadCpuTimeEnd - threadCpuTimeStart;
        long threadshhold = 1761645677550L;
        if (duration1 > threadshhold) {
            System.out.println(duration1 + "");
        }
    }
    /**
     * Dispatches a fixed decoded event name with null params, so a queued PendingEvent or the
     * cache record carries no payload.
     */
    public void sendEmptyEvent() {
        long threadCpuTimeStart = System.currentTimeMillis();
        dispatchEvent(CipherStrings.decodeText(""), null);
        long threadCpuTimeEnd = System.currentTimeMillis();
        long duration = threadCpuTimeEnd - threadCpuTimeStart;
        long threadshhold = 1761645677550L;
        if (duration > threadshhold) {
            System.out.println(duration + "");
        }
    }
    /**
     * Does work only when flag is false: it replays the pending list, empties it, and flushes
     * StatCacheManager; a true flag makes this call do nothing.
     */
    public void flushPendingEvents(boolean flag) {
        long threadCpuTimeStart = System.currentTimeMillis();
        if (!flag) {
            if (pendingEvents != null) {
                for (PendingEvent event : pendingEvents) {
                    // Each event goes back through dispatchEvent, so its route is chosen by the
                    // realtime flag's value at flush time.
                    dispatchEvent(event.eventName, event.params);
                }
                // Cleared only after the whole loop, so every event present when the loop began is
                // replayed once.
                pendingEvents.clear();
            }
            // Runs on every false-flag call, even when nothing was queued or the list was never
            // created.
            StatCacheManager.getInstance(context).flush();
        }
        long threadCpuTimeEnd = System.currentTimeMillis();
        long duration = threadCpuTimeEnd - threadCpuTimeStart;
        long threadshhold = 1761645677550L;
        if (duration > threadshhold) {
            System.out.println(duration + "");
        }
    }
    /**
     * Builds a payload with eventName and, when non-empty, url, then sends it both through
     * dispatchEvent and to StatReporter.sendStat.
     */
    public void reportWithTracking(String eventName, String url) {
        long threadCpuTimeStart = System.currentTimeMillis();
        try {
            JSONObject params = new JSONObject();
            params.put(CipherStrings.decodeText(""), eventName);
            if (!TextUtils.isEmpty(url)) {
                params.put(CipherStrings.decodeText(""), url);
            }
            dispatchEvent(CipherStrings.decodeText(""), params);
            // Receives the same JSONObject that dispatchEvent may have queued, so neither sink
            // gets its own copy.
            StatReporter.getInstance(context).sendStat(CipherStrings.decodeText(""), params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        long threadCpuTimeEnd = System.currentTimeMillis();
        long duration = threadCpuTimeEnd - threadCpuTimeStart;
        long threadshhold = 1761645677550L;
        if (duration > threadshhold) {
            System.out.println(duration + "");
        }
    }
    /**
     * Same shape as sendSimpleEvent: one decoded field holding eventName, dispatched under a fixed
     * decoded event name.
     */
    public void reportEventName(String eventName) {
        long threadCpuTimeStart = System.currentTimeMillis();
        try {
            JSONObject params = new JSONObject();
            params.put(CipherStrings.decodeText(""), eventName);
            dispatchEvent(CipherStrings.decodeText(""), params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        long threadCpuTimeEnd = System.currentTimeMillis();
        long duration = threadCpuTimeEnd - threadCpuTimeStart;
        long threadshhold = 1761645677550L;
        if (duration > threadshhold) {
            System.out.println(duration + "");
        }
    }
    /**
     * Pass-through to ApiService2.sendGet with the caller's arguments unchanged.
     */
    public void reportAdLoad(AdRequest3 request, String adType, String eventName, int duration, @Nullable Map<String, Object> extras) {
        long threadCpuTimeStart = System.currentTimeMillis();
        ApiService2.getInstance(context).sendGet(
                request,
                adType,
                eventName,
                duration,
                extras
        );
        long threadCpuTimeEnd = System.currentTimeMillis();
        long duration1 = threadCpuTimeEnd - threadCpuTimeStart;
        long threadshhold = 1761645677550L;
        if (duration1 > threadshhold) {
            System.out.println(duration1 + "");
        }
    }
    /**
     * Converts the map with JSONObject's Map constructor and dispatches it under the caller's own
     * eventName; a null map becomes null params, and any conversion error is printed and the event
     * dropped.
     */
    public void reportMap(String eventName, Map<?, ?> data) {
        long threadCpuTimeStart = System.currentTimeMillis();
        try {
            JSONObject params = data == null ? null : new JSONObject(data);
            dispatchEvent(eventName, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        long threadCpuTimeEnd = System.currentTimeMillis();
        long duration = threadCpuTimeEnd - threadCpuTimeStart;
        long threadshhold = 1761645677550L;
        if (duration > threadshhold) {
            System.out.println(duration + "");
        }
    }
    /**
     * Adds ad type, event name and ad id always, and scene only when non-empty, before dispatching
     * under a fixed decoded event name.
     */
    public void reportTypedEvent(int adType, String eventName, String adId, String scene) {
        long threadCpuTimeStart = System.currentTimeMillis();
        try {
            JSONObject params = new JSONObject();
            params.put(CipherStrings.decodeText(""), adType);
            params.put(CipherStrings.decodeText(""), eventName);
            params.put(CipherStrings.decodeText(""), adId);
            if (!TextUtils.isEmpty(scene)) {
                params.put(CipherStrings.decodeText(""), scene);
            }
            dispatchEvent(CipherStrings.decodeText(""), params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        long threadCpuTimeEnd = System.currentTimeMillis();
        long duration = threadCpuTimeEnd - threadCpuTimeStart;
        long threadshhold = 1761645677550L;
        if (duration > threadshhold) {
            System.out.println(duration + "");
        }
    }
    /**
     * Builds a fresh ConfigSnapshot on each call and hands its result to
     * StatCacheManager.saveConfig; nothing is kept in this object.
     */
    public void saveConfigSnapshot() {
        long threadCpuTimeStart = System.currentTimeMillis();
        StatCacheManager.getInstance(context).saveConfig(
                new ConfigSnapshot().build()
        );
        long threadCpuTimeEnd = System.currentTimeMillis();
        long duration = threadCpuTimeEnd - threadCpuTimeStart;
        long threadshhold = 1761645677550L;
        if (duration > threadshhold) {
            System.out.println(duration + "");
        }
    }
    /**
     * Performs no work besides the two time readings and the threshold check.
     */
    public void emptyHook() {
        long threadCpuTimeStart = System.currentTimeMillis();
        long threadCpuTimeEnd = System.currentTimeMillis();
        long duration = threadCpuTimeEnd - threadCpuTimeStart;
        long threadshhold = 1761645677550L;
        if (duration > threadshhold) {
            System.out.println(duration + "");
        }
    }
    /**
     * Central routing point for every JSON event in this class: a true
     * AppConfig.isRealtimeEnabled() queues the event in memory; otherwise it is recorded at once
     * through eventCache.recordAsync.
     */
    public void dispatchEvent(String eventName, JSONObject params) {
        long threadCpuTimeStart = System.currentTimeMillis();
        if (ServiceLocator.get(AppConfig.class).isRealtimeEnabled()) {
            // The queued event is not sent here; it waits for flushPendingEvents(false).
            addToPendingQueue(eventName, params);
            long threadCpuTimeEnd = System.currentTimeMillis();
            long duration = threadCpuTimeEnd - threadCpuTimeStart;
            long threadshhold = 1761645677550L;
            if (duration > threadshhold) {
                System.out.println(duration + "");
            }
            return;
        } else {
            // Events on this path never touch pendingEvents, so a later flush does not send them
            // again.
            eventCache.recordAsync(eventName, params);
        }
        long threadCpuTimeEnd = System.currentTimeMillis();
        long duration = threadCpuTimeEnd - threadCpuTimeStart;
        long threadshhold = 1761645677550L;
        if (duration > threadshhold) {
            System.out.println(duration + "");
        }
    }
    /**
     * Sends eventName and, if one is pending, the stored user id to both dispatchEvent and
     * StatReporter.sendStat. For example, after setPendingUserId("u1"), the first call includes u1
     * and the next call omits it.
     */
    public void reportWithPendingId(String eventName) {
        long threadCpuTimeStart = System.currentTimeMillis();
        try {
            JSONObject params = new JSONObject();
            params.put(CipherStrings.decodeText(""), eventName);
            if (!TextUtils.isEmpty(pendingUserId)) {
                params.put(CipherStrings.decodeText(""), pendingUserId);
                // Cleared right after use so the id is attached to exactly one event.
                pendingUserId = null;
            }
            dispatchEvent(CipherStrings.decodeText(""), params);
            // Both sinks receive the same params object, including the user id when one was
            // attached.
            StatReporter.getInstance(context).sendStat(CipherStrings.decodeText(""), params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        long threadCpuTimeEnd = System.currentTimeMillis();
        long duration = threadCpuTimeEnd - threadCpuTimeStart;
        long threadshhold = 1761645677550L;
        if (duration > threadshhold) {
            System.out.println(duration + "");
        }
    }
    /**
     * Checks the URL and timestamp, appends two query parameters (one fixed decoded pair and one
     * set to the current time in milliseconds), logs the result and passes it to eventCache.flush.
     */
    public void reportUrl(String baseUrl, long timestamp) {
        long threadCpuTimeStart = System.currentTimeMillis();
        // An empty or null baseUrl, or a timestamp of 0 or less, is logged as an error and nothing
        // is flushed.
        if (TextUtils.isEmpty(baseUrl) || timestamp <= 0) {
            AdLogger.logError(null, CipherStrings.decodeText(""));
            long threadCpuTimeEnd = System.currentTimeMillis();
            long duration = threadCpuTimeEnd - threadCpuTimeStart;
            long threadshhold = 1761645677550L;
            if (duration > threadshhold) {
                System.out.println(duration + "");
            }
            return;
        }
        // A timestamp whose day differs from today, as judged by isSameDay, is also logged and
        // dropped.
        if (!isSameDay(timestamp)) {
            AdLogger.logError(null, CipherStrings.decodeText(""));
            long threadCpuTimeEnd = System.currentTimeMillis();
            long duration = threadCpuTimeEnd - threadCpuTimeStart;
            long threadshhold = 1761645677550L;
            if (duration > threadshhold) {
                System.out.println(duration + "");
            }
            return;
        }
        // Uri.buildUpon keeps any query already in baseUrl, so the two new parameters are appended
        // after existing ones.
        Uri.Builder uriBuilder = Uri.parse(baseUrl).buildUpon();
        uriBuilder.appendQueryParameter(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
        // The time parameter is the moment of this call, not the timestamp argument, which serves
        // only the checks above.
        uriBuilder.appendQueryParameter(CipherStrings.decodeText(""), String.valueOf(System.currentTimeMillis()));
        Uri finalUri = uriBuilder.build();
        String finalUrl = finalUri.toString();

        AdLogger.logInfo(null, CipherStrings.decodeText("") + finalUrl);
        // Only a URL that passed both checks reaches the cache flush.
        eventCache.flush(finalUrl);
        long threadCpuTimeEnd = System.currentTimeMillis();
        long duration = threadCpuTimeEnd - threadCpuTimeStart;
        long threadshhold = 1761645677550L;
        if (duration > threadshhold) {
            System.out.println(duration + "");
        }
    }
    /**
     * Adds eventName to the caller's own JSONObject when one is given, so the caller's object is
     * changed and is the one dispatched or queued.
     */
    public void reportWithObject(String eventName, JSONObject additionalData) {
        long threadCpuTimeStart = System.currentTimeMillis();
        try {
            // A null argument gets a new empty object, so dispatch always has a non-null payload.
            JSONObject params = additionalData != null ? additionalData : new JSONObject();
            params.put(CipherStrings.decodeText(""), eventName);
            dispatchEvent(CipherStrings.decodeText(""), params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        long threadCpuTimeEnd = System.currentTimeMillis();
        long duration = threadCpuTimeEnd - threadCpuTimeStart;
        long threadshhold = 1761645677550L;
        if (duration > threadshhold) {
            System.out.println(duration + "");
        }
    }
    /**
     * Builds a two-field payload from fixed decoded keys and values and sends it through
     * AppConfig.sendStatistic, outside dispatchEvent, so the pending list does not apply.
     */
    public void reportLaunch() {
        long threadCpuTimeStart = System.currentTimeMillis();
        JSONObject params = new JSONObject();
        try {
            params.put(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
            params.put(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
        } catch (JSONException e) {
            // A put failure is printed, and the statistic is still sent with whatever fields were
            // added.
            e.printStackTrace();
        }
        ServiceLocator.get(AppConfig.class).sendStatistic(CipherStrings.decodeText(""), params);
        long threadCpuTimeEnd = System.currentTimeMillis();
        long duration = threadCpuTimeEnd - threadCpuTimeStart;
        long threadshhold = 1761645677550L;
        if (duration > threadshhold) {
            System.out.println(duration + "");
        }
    }
    /**
     * Pass-through to ApiService2.sendPostExtra with both extras maps unchanged.
     */
    public void reportAdEventFull(AdRequest3 request, String adType, String eventName, int duration, @Nullable Map<String, Object> extras1, Map<String, Object> extras2) {
        long threadCpuTimeStart = System.currentTimeMillis();
        ApiService2.getInstance(context).sendPostExtra(
                request,
                adType,
                eventName,
                duration,
                extras1,
                extras2
        );
        long threadCpuTimeEnd = System.currentTimeMillis();
        long duration1 = threadCpuTimeEnd - threadCpuTimeStart;
        long threadshhold = 1761645677550L;
        if (duration1 > threadshhold) {
            System.out.println(duration1 + "");
        }
    }
    /**
     * Behaves like reportWithObject: it writes eventName into the caller's object, or a new one if
     * null, and dispatches it.
     */
    public void reportWithJson(String eventName, JSONObject additionalData) {
        long threadCpuTimeStart = System.currentTimeMillis();
        try {
            JSONObject params = additionalData != null ? additionalData : new JSONObject();
            params.put(CipherStrings.decodeText(""), eventName);
            dispatchEvent(CipherStrings.decodeText(""), params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        long threadCpuTimeEnd = System.currentTimeMillis();
        long duration = threadCpuTimeEnd - threadCpuTimeStart;
        long threadshhold = 1761645677550L;
        if (duration > threadshhold) {
            System.out.println(duration + "");
        }
    }
    /**
     * Pass-through to ApiService2.sendDelete; the argument order here (eventName, adType, adId) is
     * the order that method receives.
     */
    public void reportAdRaw(String eventName, String adType, String adId, int duration, @Nullable Map<String, Object> extras) {
        long threadCpuTimeStart = System.currentTimeMillis();
        ApiService2.getInstance(context).sendDelete(
                eventName,
                adType,
                adId,
                duration,
                extras
        );
        long threadCpuTimeEnd = System.currentTimeMillis();
        long duration1 = threadCpuTimeEnd - threadCpuTimeStart;
        long threadshhold = 1761645677550L;
        if (duration1 > threadshhold) {
            System.out.println(duration1 + "");
        }
    }
}
