/*
 * Logs one line and tracks the event; report with load, ok and 120 logs "load ok 120ms".
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK 内部耗时统计：事件名、取得的值与耗时（毫秒），交给统计 SDK。
 */
public class StatsReporter {
    private static final String TAG = "StatsReporter";

    private StatsReporter() {
    }

    public static void report(String event, String value, long costMillis) {
        AdLogger.log(TAG, event + " " + value + " " + costMillis + "ms");
        JSONObject properties = new JSONObject();
        try {
            // A null value drops the key and a JSONException is ignored, so the event is tracked
            // regardless.
            properties.put("value", value);
            properties.put("cost", costMillis);
        } catch (JSONException ignored) {
        }
        AnalyticsTracker.INSTANCE.track(event, properties);
    }
}
