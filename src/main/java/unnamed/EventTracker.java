/*
 * Static calls send straight to AnalyticsTracker and share no state with instances. An instance's
 * track only stores the name and logs it, sending nothing.
 */
package unnamed;

import android.util.Log;

/**
 * 埋点入口：静态的 track/record 把 EventRecord 以其通道为事件名交给统计 SDK；
 * 实例记录最近的事件名、渠道和上报用的 appKey（未设置时为 null）。
 */
public class EventTracker {
    private static final String TAG = "EventTracker";

    private String lastEvent;
    private String channel;
    private String appKey;

    public static void track(EventRecord record) {
        AnalyticsTracker.INSTANCE.track(record.getChannel(), record.toJson());
    }

    /**
     * An alias of the static track.
     */
    public static void record(EventRecord record) {
        track(record);
    }

    public void track(String name) {
        lastEvent = name;
        AdLogger.log(TAG, "track " + name, Log.DEBUG);
    }

    public String getLastEvent() {
        return lastEvent;
    }

    public void setLastEvent(String lastEvent) {
        this.lastEvent = lastEvent;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getAppKey() {
        return appKey;
    }

    /** 日志用的概况：最近的事件和渠道 */
    public String getSummary() {
        // Unset fields print as null, e.g. "last event null, channel null" before any track call.
        return "last event " + lastEvent + ", channel " + channel;
    }
}
