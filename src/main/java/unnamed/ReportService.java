/*
 * Sends four kinds of JSON request to one backend and passes each reply to the caller's listeners.
 * Each public request method builds its URL through buildUrl, which joins the time zone,
 * getBaseUrl() and a fixed endpoint path. It then fills a request from newRequest() with a body, a
 * success listener, an error listener and the same retry policy, and executes it. The request
 * methods return before any reply arrives, so results reach the caller only through the listeners.
 */
package unnamed;

import android.content.Context;

import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;

public class ReportService extends AdSourceBase {
    
    /**
     * The four endpoint paths are decoded once, when the class loads, and each is passed to
     * buildUrl by exactly one request method.
     */
    private static final String REPORT_EVENT_PATH = CipherStrings.decodeText("");
    private static final String CONFIG_PATH = CipherStrings.decodeText("");
    private static final String LOGS_PATH = CipherStrings.decodeText("");
    private static final String BATCH_PATH = CipherStrings.decodeText("");

    public ReportService(Context context) {
        super(context);
    }

    @Override
    public String getBaseUrl() {
        long currentTimeMillis = System.currentTimeMillis();
        String baseUrl = CipherStrings.decodeText("");
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1761645666263L) {
            System.out.println(elapsed + "");
        }
        return baseUrl;
    }

    /**
     * The four values are put under four fixed keys. org.json drops a key whose value is null, so
     * a null argument leaves that field out of the body rather than sending it empty.
     */
    public void reportEvent(String firstValue, String secondValue, String thirdValue, String fourthValue,
                            Listener<JSONObject> listener, ErrorListener err) {
        long currentTimeMillis = System.currentTimeMillis();
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put(CipherStrings.decodeText(""), firstValue);
            jsonObject.put(CipherStrings.decodeText(""), secondValue);
            jsonObject.put(CipherStrings.decodeText(""), thirdValue);
            jsonObject.put(CipherStrings.decodeText(""), fourthValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ApiRequest request = (ApiRequest) newRequest().setUrl(buildUrl(REPORT_EVENT_PATH))
                .setBody(jsonObject)
                .setResponseListener(response -> listener.onResponse((JSONObject) response))
                .setErrorListener(err::onErrorResponse)
                .setRetryPolicy(new RetryPolicy(10000, 1, 1.0f))
                .build();
        request.execute();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1761645666263L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Calls getBaseUrl() again on every call instead of caching it, so each URL picks up the
     * current time zone from ConfigReader.
     */
    public String buildUrl(String endpoint) {
        long currentTimeMillis = System.currentTimeMillis();
        String timeZone = ConfigReader.getTimeZone();
        String url = ConfigReader.buildQueryString(timeZone, getBaseUrl(), endpoint);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1761645666263L) {
            System.out.println(elapsed + "");
        }
        return url;
    }

    /**
     * The config request has a null body; its URL carries only what buildUrl adds.
     */
    public void fetchConfig(Listener<JSONObject> listener, ErrorListener err) {
        long currentTimeMillis = System.currentTimeMillis();
        ApiRequest request = (ApiRequest) newRequest().setUrl(buildUrl(CONFIG_PATH))
                .setBody(null)
                .setResponseListener(response -> listener.onResponse((JSONObject) response))
                .setErrorListener(err::onErrorResponse)
                .setRetryPolicy(new RetryPolicy(10000, 1, 1.0f))
                .build();
        request.execute();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1761645666263L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Same shape as fetchConfig, but aimed at the logs endpoint.
     */
    public void fetchLogs(Listener<JSONObject> listener, ErrorListener err) {
        long currentTimeMillis = System.currentTimeMillis();
        ApiRequest request = (ApiRequest) newRequest().setUrl(buildUrl(LOGS_PATH))
                .setBody(null)
                .setResponseListener(response -> listener.onResponse((JSONObject) response))
                .setErrorListener(err::onErrorResponse)
                .setRetryPolicy(new RetryPolicy(10000, 1, 1.0f))
                .build();
        request.execute();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1761645666263L) {
            System.out.println(elapsed + "");
        }
    }


    /**
     * Turns each map entry into its own two-field object, with the key under one name and the
     * value under the other. For example, {a=1, b=2} becomes an array of two objects, in the map's
     * iteration order. An empty map still sends a request, with an empty array as its body.
     */
    public void reportBatch(Map<String, String> params, Listener<JSONObject> listener, ErrorListener err) {
        long currentTimeMillis = System.currentTimeMillis();
        JSONArray array = new JSONArray();
        Set<Map.Entry<String, String>> entries = params.entrySet();
        for (Map.Entry<String, String> entry : entries) {
            JSONObject itemJson = new JSONObject();
            try {
                itemJson.put(CipherStrings.decodeText(""), entry.getKey());
                itemJson.put(CipherStrings.decodeText(""), entry.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            array.put(itemJson);
        }
        ApiRequest request = (ApiRequest) newRequest().setUrl(buildUrl(BATCH_PATH))
                .setBody(array)
                .setResponseListener(response -> listener.onResponse((JSONObject) response))
                .setErrorListener(err::onErrorResponse)
                .setRetryPolicy(new RetryPolicy(10000, 1, 1.0f))
                .build();
        request.execute();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1761645666263L) {
            System.out.println(elapsed + "");
        }
    }
}
