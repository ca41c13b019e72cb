/*
 * Builds analytics payloads for ad events and passes them to StatReporter, and separately forwards
 * one event type through StrategyUrlRequest. Every public send method funnels into buildAndPost
 * with an integer method code. buildAndPost fills a JSONObject from the placement, URL, ad id,
 * position, caller extras, the current city and the stored show and click counts. postJson then
 * picks a label from that code, lifts the nested extras object into the top level and sends it.
 * The object is a lazily created singleton holding the application context, so the first
 * getInstance call needs a usable context.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.yao.guang.base.beans.UserInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiService2 {
    private Context context;
    private StrategyUrlRequest apiClient;
    /**
     * volatile, so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile ApiService2 instance;

    private ApiService2(Context ctx) {
        // Storing the application context instead of the caller's context keeps the singleton from
        // holding on to a shorter-lived context such as an Activity.
        context = ctx.getApplicationContext();
        apiClient = new StrategyUrlRequest(context);
    }

    /**
     * Only the first call's context is used; later calls return the same instance whatever context
     * they pass.
     */
    public static ApiService2 getInstance(Context ctx) {
        if (instance == null) {
            synchronized (ApiService2.class) {
                if (instance == null) {
                    instance = new ApiService2(ctx);
                }
            }
        }
        return instance;
    }

    public void sendGet(AdRequest3 request, String url, String adId, int position, Map<String, Object> extra) {
        String placementId = request.getPlacementId();
        // Method code 0; enqueueRequest below differs only in passing code 1.
        request(placementId, url, adId, position, 0, request, extra);
    }

    public void enqueueRequest(AdRequest3 request, String url, String adId, int position, Map<String, Object> extra) {
        String placementId = request.getPlacementId();
        request(placementId, url, adId, position, 1, request, extra);
    }

    public void sendQuery(String placementId, String url, String adId, int position, Map<String, Object> extra) {
        request(placementId, url, adId, position, 2, null, extra);
    }

    public void sendDelete(String placementId, String url, String adId, int position, Map<String, Object> extra) {
        request(placementId, url, adId, position, 3, null, extra);
    }

    public void sendUpdate(String placementId, String url, String adId, int position, Map<String, Object> extra) {
        request(placementId, url, adId, position, 4, null, extra);
    }

    /**
     * The decoded fixed string goes into the url slot and this method's own url parameter becomes
     * the ad id, with method code 5.
     */
    public void sendFlagged(String placementId, String url, int position, Map<String, Object> extra) {
        request(placementId, CipherStrings.decodeText(""), url, position, 5, null, extra);
    }

    public void sendWithExtras(AdRequest3 request, String url, String adId, int position, Map<String, Object> extra, Map<String, Object> extras) {
        String placementId = request.getPlacementId();
        // Code 6 is used only here; sendGetExtra and sendPostExtra reuse codes 0 and 1 but also
        // carry extras.
        buildAndPost(placementId, url, adId, position, 6, request, extra, extras);
    }

    public void sendGetExtra(AdRequest3 request, String url, String adId, int position, Map<String, Object> extra, Map<String, Object> extras) {
        String placementId = request.getPlacementId();
        buildAndPost(placementId, url, adId, position, 0, request, extra, extras);
    }

    public void sendPostExtra(AdRequest3 request, String url, String adId, int position, Map<String, Object> extra, Map<String, Object> extras) {
        String placementId = request.getPlacementId();
        buildAndPost(placementId, url, adId, position, 1, request, extra, extras);
    }

    private void request(String placementId, String url, String adId, int position, int method, AdRequest3 request, Map<String, Object> extra) {
        // Passes null extras, which buildAndPost replaces with a fresh map so the city entry can
        // still be added.
        buildAndPost(placementId, url, adId, position, method, request, extra, null);
    }

    private void buildAndPost(String placementId, String url, String adId, int position, int method, AdRequest3 request, Map<String, Object> extra, Map<String, Object> extras) {
        // Stays -1 when placementId is null or not a decimal integer, for example "12a"; "42"
        // gives 42.
        int weather = -1;
        JSONObject object = new JSONObject();
        try {
            weather = Integer.parseInt(placementId);
        } catch (Exception ignored) {
        }
        try {
            object.put(CipherStrings.decodeText(""), weather);
            object.put(CipherStrings.decodeText(""), url);
            object.put(CipherStrings.decodeText(""), method);
            object.put(CipherStrings.decodeText(""), adId);
            // A position of 0 or below is written as an empty string, so 3 becomes "3" and 0
            // becomes "".
            object.put(CipherStrings.decodeText(""), position > 0 ? String.valueOf(position) : "");
            object.put(CipherStrings.decodeText(""), TextUtils.equals(url, CipherStrings.decodeText("")) ? CipherStrings.decodeText("") : CipherStrings.decodeText(""));
            if (extra != null) {
                // Caller entries go in after the fixed fields, so an extra with the same key
                // replaces that field.
                for (Map.Entry<String, Object> entry : extra.entrySet()) {
                    object.put(entry.getKey(), entry.getValue());
                }
            }
            // When the caller supplies a map, the city entry is put into that same map.
            if (extras == null) extras = new HashMap<>();
            ShowTimeRecord locationService = ServiceLocator.get(ShowTimeRecord.class);
            UserInfo userInfo = locationService.getUserInfo();
            String city = userInfo != null ? userInfo.getCurrentCity() : null;
            extras.put(CipherStrings.decodeText(""), city);
            JSONObject jsonObject = new JSONObject(extras);
            object.put(CipherStrings.decodeText(""), jsonObject);
            TrackingManager trackingManager = ServiceLocator.get(TrackingManager.class);
            int icons = trackingManager.getShowCount(context);
            // The show and click counts are added only when positive, so a count of 0 leaves its
            // key out entirely.
            if (icons > 0) {
                object.put(CipherStrings.decodeText(""), icons);
            }
            icons = trackingManager.getClickCount(context);
            if (icons > 0) {
                object.put(CipherStrings.decodeText(""), icons);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        postJson(object, method);
    }

    private void postJson(@NonNull JSONObject object, int method) {
        String label = "";
        // Only codes 0, 1, 3, 4, 5 and 6 map to a label; any other code, such as the 2 from
        // sendQuery, leaves the label empty and the method returns without sending.
        switch (method) {
            case 0:
                label = CipherStrings.decodeText("");
                break;
            case 1:
                label = CipherStrings.decodeText("");
                break;
            case 3:
                label = CipherStrings.decodeText("");
                break;
            case 4:
                label = CipherStrings.decodeText("");
                break;
            case 5:
                label = CipherStrings.decodeText("");
                break;
            case 6:
                label = CipherStrings.decodeText("");
                break;
        }
        if (TextUtils.isEmpty(label)) return;
        // If a nested object sits under this key, its entries are copied to the top level,
        // replacing same-named fields, and the nested key is removed first.
        JSONObject jsonObject = object.optJSONObject(CipherStrings.decodeText(""));
        if (jsonObject != null) {
            object.remove(CipherStrings.decodeText(""));
            try {
                Iterator<String> iterator = jsonObject.keys();
                String key;
                while (iterator.hasNext()) {
                    key = iterator.next();
                    object.put(key, jsonObject.opt(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        StatReporter reporter = StatReporter.getInstance(context);
        reporter.sendStat(label, object);
    }

    public void submitEvent(int type, String name, String placementId, String adId, String level) {
        // Unlike the send methods, this goes through apiClient and not StatReporter; the outcome
        // is only logged.
        apiClient.reportEvent(type, name, placementId, adId, level, response -> AdLogger.info(null, CipherStrings.decodeText("")), error -> AdLogger.error(null, CipherStrings.decodeText("") + error.getMessage()));
    }
}
