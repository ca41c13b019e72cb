package unnamed;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/** The event reporter's stored JSON (the common data kept between reports), in the prefs. */
public class JsonCache {

    private final PrefStore prefs = new PrefStore(AppConfig.getAppContext(), "event_reporter");

    public JSONObject read() {
        String json = prefs.getString("data");
        if (!TextUtils.isEmpty(json)) {
            try {
                return new JSONObject(json);
            } catch (JSONException ignored) {
            }
        }
        return new JSONObject();
    }

    public void write(JSONObject data) {
        prefs.putString("data", data.toString());
    }
}
