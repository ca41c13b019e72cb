/*
 * Persists one pending-report JSON object under a fixed MMKV key; read and write always handle the
 * whole object.
 */
package unnamed;

import com.tencent.mmkv.MMKV;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 待上报数据的存储：一个 JSON 对象，存在 MMKV 中，进程重启后仍在。
 */
public class JsonCache {

    private static final String STORE = "event_store";
    private static final String KEY = "pending";

    private MMKV store() {
        return MmkvHelper.getMmkv(STORE);
    }

    public JSONObject read() {
        String json = store().decodeString(KEY, null);
        if (json != null) {
            try {
                return new JSONObject(json);
            } catch (JSONException e) {
                AdLogger.logError("JsonCache", "stored data unreadable: " + e.getMessage());
            }
        }
        return new JSONObject();
    }

    public void write(JSONObject json) {
        store().encode(KEY, json.toString());
    }
}
