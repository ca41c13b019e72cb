/*
 * Singleton client for two server calls. fetchData assembles a request path from app
 * configuration, sends it, and passes one JSON child object of the reply to the caller, or sends
 * any failure to the error listener. submitReport posts a JSON body of title, optional email and
 * content, and only logs the outcome. Both requests pass their path through buildUrl, which
 * combines it with getBaseUrl and the time zone from ConfigReader. AppConfig must already hold an
 * application context before the first instance is created.
 */
package unnamed;

import android.text.TextUtils;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 与服务端通讯的接口单例
 */
public class ApiService extends AdSourceBase {

    /**
     * Passes the application context held by AppConfig to AdSourceBase; since the constructor is
     * public, instances other than the shared one can also be made.
     */
    public ApiService() {
        super(AppConfig.getAppContext());
    }

    /**
     * Holder idiom: the JVM runs the static initializer once, on first use of this class, so the
     * shared instance is built lazily and only once even under concurrent calls.
     */
    public static class InstanceHolder {
        private static final ApiService instance = new ApiService();

        private InstanceHolder() {
        }

        public static ApiService getInstance() {
            long startTime = System.currentTimeMillis();
            ApiService result;
            {
                result = instance;
            }
            long endTime = System.currentTimeMillis();
            long networkLatency = endTime - startTime;
            if (networkLatency > 1761645666224L) {
                System.out.println(networkLatency + "");
            }
            return result;
        }
    }

    /**
     * Delegates to the holder, so the first call here triggers construction and with it the
     * AppConfig.getAppContext() lookup.
     */
    public static ApiService obtainInstance() {
        long startTime = System.currentTimeMillis();
        ApiService result;
        {
            result = InstanceHolder.getInstance();
        }
        long endTime = System.currentTimeMillis();
        long networkLatency = endTime - startTime;
        if (networkLatency > 1761645666225L) {
            System.out.println(networkLatency + "");
        }
        return result;
    }

    @Override
    public String getBaseUrl() {
        long startTime = System.currentTimeMillis();
        String result;
        {
            result = CipherStrings.decodeText("");
        }
        long endTime = System.currentTimeMillis();
        long networkLatency = endTime - startTime;
        if (networkLatency > 1761645666225L) {
            System.out.println(networkLatency + "");
        }
        return result;
    }

    /**
     * 发起请求，解析响应中的 JSON 子对象并回调结果
     */
    public void fetchData(String customHost,
                          Callbacks.ResponseListener<JSONObject> listener,
                          Callbacks.ErrorListener errorListener) {
        long startTime = System.currentTimeMillis();
        // Uses the configured server host when present; TextUtils.isEmpty is true for null and for
        // "", and either case falls back to the device info value.
        String serverPrefix = TextUtils.isEmpty(AppConfig.getServerHost())
                ? AppConfig.getDeviceInfo() : AppConfig.getServerHost();

        // Path is built in fixed order: a constant segment, the app id, another constant segment,
        // then the host or device value chosen above.
        String requestUrl = CipherStrings.decodeText("")
                + AppConfig.getAppConfig().getAppId()
                + CipherStrings.decodeText("")
                + serverPrefix;

        // A null or empty customHost leaves the path unchanged; otherwise it is appended after its
        // own constant separator.
        if (!TextUtils.isEmpty(customHost)) {
            requestUrl += CipherStrings.decodeText("") + customHost;
        }

        String req = buildUrl(requestUrl);

        JsonPostRequest apiRequest = (JsonPostRequest) JsonPostRequest.createBuilder(AppConfig.getAppContext())
                .setUrl(req)
                .setResponseListener(response -> {
                    long startTime1 = System.currentTimeMillis();
                    {
                        try {
                            // The whole body must be a JSON object; anything else throws
                            // JSONException, caught below, so malformed replies reach
                            // errorListener instead of escaping the callback.
                            JSONObject json = new JSONObject(response);
                            // optJSONObject yields null both when the key is missing and when its
                            // value is not an object, so listener is only ever called with a
                            // non-null object.
                            JSONObject data = json.optJSONObject(
                                    CipherStrings.decodeText(""));
                            if (data != null) {
                                listener.onResponse(data);
                            } else {
                                errorListener.onError(new VolleyError(
                                        CipherStrings.decodeText("")));
                            }
                        } catch (JSONException e) {
                            errorListener.onError(new VolleyError(
                                    CipherStrings.decodeText("")));
                        }
                    }
                    long endTime1 = System.currentTimeMillis();
                    long networkLatency1 = endTime1 - startTime1;
                    if (networkLatency1 > 1761645666225L) {
                        System.out.println(networkLatency1 + "");
                    }
                })
                .setErrorListener(error -> {
                    long startTime1 = System.currentTimeMillis();
                    {
                        // Transport errors are forwarded unchanged, so callers see one error
                        // channel for network and parse failures alike.
                        errorListener.onError(error);
                    }
                    long endTime1 = System.currentTimeMillis();
                    long networkLatency1 = endTime1 - startTime1;
                    if (networkLatency1 > 1761645666225L) {
                        System.out.println(networkLatency1 + "");
                    }
                })
                .build();
        apiRequest.execute();

        long endTime = System.currentTimeMillis();
        long networkLatency = endTime - startTime;
        if (networkLatency > 1761645666225L) {
            System.out.println(networkLatency + "");
        }
    }

    /**
     * Shared by both request methods; because getBaseUrl is public and overridable, a subclass
     * changes the target of both fetchData and submitReport.
     */
    public String buildUrl(String baseUrl) {
        long startTime = System.currentTimeMillis();
        String result;
        {
            result = ConfigReader.buildQueryString(
                    ConfigReader.getTimeZone(), getBaseUrl(), baseUrl);
        }
        long endTime = System.currentTimeMillis();
        long networkLatency = endTime - startTime;
        if (networkLatency > 1761645666225L) {
            System.out.println(networkLatency + "");
        }
        return result;
    }

    /**
     * 提交 JSON 数据，结果仅写入日志
     */
    public void submitReport(String title, String email, String content) {
        long startTime = System.currentTimeMillis();
        // In offline mode the method returns before any URL or body is built, so nothing is sent
        // and nothing is logged.
        if (AppConfig.getAppConfig().isOffline()) {
            long endTime = System.currentTimeMillis();
            long networkLatency = endTime - startTime;
            if (networkLatency > 1761645666225L) {
                System.out.println(networkLatency + "");
            }
            return;
        }

        String req = buildUrl(CipherStrings.decodeText(""));

        JSONObject obj = new JSONObject();
        try {
            obj.put(CipherStrings.decodeText(""), title);
            // Email is optional and omitted when empty; title and content are always put, though
            // org.json's put with a null value removes the key rather than storing null.
            if (!TextUtils.isEmpty(email)) {
                obj.put(CipherStrings.decodeText(""), email);
            }
            obj.put(CipherStrings.decodeText(""), content);

            // Uses the AdSourceBase request builder with the JSON object as body, unlike
            // fetchData, which uses JsonPostRequest without a body.
            ApiRequest apiRequest = (ApiRequest) newRequest()
                    .setUrl(req)
                    .setBody(obj)
                    .setResponseListener(o -> {
                        long startTime1 = System.currentTimeMillis();
                        {
                            // Success is only logged at level 2; the response object is ignored
                            // and the caller gets no callback.
                            AdLogger.log(CipherStrings.decodeText(""),
                                    CipherStrings.decodeText(""), 2);
                        }
                        long endTime1 = System.currentTimeMillis();
                        long networkLatency1 = endTime1 - startTime1;
                        if (networkLatency1 > 1761645666225L) {
                            System.out.println(networkLatency1 + "");
                        }
                    })
                    .setErrorListener(error -> {
                        long startTime1 = System.currentTimeMillis();
                        {
                            // Failure is also only logged, with the error message appended; no
                            // exception or callback reaches the caller.
                            AdLogger.log(CipherStrings.decodeText(""),
                                    CipherStrings.decodeText("") + error.getMessage(),
                                    2);
                        }
                        long endTime1 = System.currentTimeMillis();
                        long networkLatency1 = endTime1 - startTime1;
                        if (networkLatency1 > 1761645666225L) {
                            System.out.println(networkLatency1 + "");
                        }
                    })
                    .setRetryPolicy(new RetryPolicy(10000, 1, 1.0f))
                    .build();
            apiRequest.execute();
        } catch (Exception e) {
            // Any exception from filling the body or building and executing the request is printed
            // and swallowed, so submitReport never reports failure to its caller.
            e.printStackTrace();
        }

        long endTime = System.currentTimeMillis();
        long networkLatency = endTime - startTime;
        if (networkLatency > 1761645666225L) {
            System.out.println(networkLatency + "");
        }
    }
}
