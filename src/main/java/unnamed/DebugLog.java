/*
 * convert turns an ad's self-description into a JSONObject: a JSONObject passes through, a Map is
 * wrapped, a String is parsed, and anything else gives null.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/** Reads what an ad platform's ad object tells of itself (its description) as JSON, for the ad's report. */
public final class DebugLog {

    private DebugLog() {
    }

    /**
     * The named ad object as JSON: a JSON object as it is, a map or a JSON text read into one; null when the object
     * is none of these (the platform keeps its description to itself).
     */
    public static Object convert(String name, Object value) {
        if (value instanceof JSONObject) {
            return value;
        }
        if (value instanceof Map) {
            // The entries of the map are copied into a new JSONObject.
            return new JSONObject((Map<?, ?>) value);
        }
        if (value instanceof String) {
            try {
                return new JSONObject((String) value);
            } catch (JSONException e) {
                // Unparseable text is logged under the ad's name and falls through to the null
                // return.
                AdLogger.log(name, e.toString());
            }
        }
        return null;
    }
}
