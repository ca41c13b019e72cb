/*
 * Both parse methods create an empty object and run the shared fill on it; parseResult also copies
 * the allowedKeys array. A null json never throws and yields an object with every field left at
 * its default.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** Reads the sign request's JSON answer into a {@link SignResponse} or a {@link SignResult}. */
public final class ResponseParser {

    private ResponseParser() {
    }

    public static SignResponse parseResponse(JSONObject json) {
        SignResponse response = new SignResponse();
        fill(response, json);
        return response;
    }

    public static SignResult parseResult(JSONObject json) {
        SignResult result = new SignResult();
        fill(result, json);
        JSONArray keys = json != null ? json.optJSONArray("allowedKeys") : null;
        // Left untouched when the key is missing or is not an array, while an empty array gives an
        // empty list.
        if (keys != null) {
            result.allowedKeys = new ArrayList<>();
            for (int i = 0; i < keys.length(); i++) {
                // Elements that are not strings are stored as their text; for example, 7 becomes
                // "7".
                result.allowedKeys.add(keys.optString(i));
            }
        }
        return result;
    }

    private static void fill(SignResponse response, JSONObject json) {
        if (json == null) {
            return;
        }
        // With a null fallback, a missing string key leaves the field null rather than empty.
        response.id = json.optString("id", null);
        response.name = json.optString("name", null);
        response.value = json.optString("value", null);
        response.token = json.optString("token", null);
        // Missing or non-matching keys give false for the flags, 0 for type and 0L for timeout.
        response.needUpdate = json.optBoolean("needUpdate");
        response.type = json.optInt("type");
        response.requireSign = json.optBoolean("requireSign");
        response.timeout = json.optLong("timeout");
    }
}
