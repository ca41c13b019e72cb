/*
 * Thread-safe map of string counters and flags. recordEvent counts per position and code, record
 * and setFlag overwrite, and recordSingle writes only when the key is absent. snapshot hands out a
 * copy and removes those keys, and report writes that snapshot into the JSON, so each recorded
 * value goes out once.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Tally of the ad framework's load events (AdLoadController2's event tracker): what is recorded here is
 * reported with the next global config request and then cleared.
 */
public class DefaultHelper {

    private final Map<String, String> values = new ConcurrentHashMap<>();

    /** Counts one event of the code for the position. */
    public void recordEvent(String positionId, int eventCode) {
        // The key is positionId, an underscore and eventCode; example: position p1 with code 3
        // recorded twice stores "2" under p1_3. merge does the read and the increment in one
        // atomic step on ConcurrentHashMap.
        values.merge(positionId + "_" + eventCode, "1",
                (old, one) -> String.valueOf(Integer.parseInt(old) + 1));
    }

    public void record(String key, String message) {
        values.put(key, message);
    }

    public void recordSingle(String key) {
        values.putIfAbsent(key, "1");
    }

    public void setFlag(String key, boolean value) {
        values.put(key, String.valueOf(value));
    }

    public boolean hasPending() {
        return !values.isEmpty();
    }

    /** The recorded values, which are then cleared. */
    public Map<String, String> snapshot() {
        Map<String, String> copy = new HashMap<>(values);
        values.keySet().removeAll(copy.keySet());
        return copy;
    }

    /** Puts the recorded values into the report and clears them. */
    public void report(JSONObject out) {
        for (Map.Entry<String, String> entry : snapshot().entrySet()) {
            try {
                out.put(entry.getKey(), entry.getValue());
            } catch (JSONException ignored) {
                // a null key cannot be recorded
            }
        }
    }
}
