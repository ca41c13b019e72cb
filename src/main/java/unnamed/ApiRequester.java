/*
 * Builds and queues Volley requests that pair a JSON body describing the device with a JSON
 * parameter object, and logs each request, response and error through AdLogger. A caller gets a
 * RequestBuilder from createBuilder, sets a URL and any of extras, array, listeners, method, retry
 * count and retry policy, then calls build, which copies those settings into an ApiRequester.
 * sendRequest or sendSignedRequest then builds the body with buildBody and the parameters with
 * buildParams, wraps both with createRequest, and adds the result to the queue. Volley's callbacks
 * return through onResponse and onError, which log and then forward to the caller's listeners.
 * Every method times itself and passes the elapsed milliseconds to logIfSlow.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.volley.Request;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.yao.guang.convert.Convert;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiRequester {

    public static final String TAG = CipherStrings.decodeText("");

    public JSONObject extras;
    /**
     * Never null when the object comes from RequestBuilder.build, which throws if no URL was set.
     */
    @NonNull
    public String url;
    /**
     * Defaults to 1 in the builder; it goes to the request constructor and the logs, and is
     * separate from the Volley RetryPolicy below.
     */
    public int retryCount;
    public int method;
    public JSONArray jsonArray;
    public Context context;
    /**
     * The queue that sendRequest and sendSignedRequest add to; createBuilder fills it from
     * ContextUtils.getRequestQueue.
     */
    public RequestQueue queue;
    public RetryPolicy retryPolicy;
    public Callbacks.ResponseListener<JSONObject> listener;
    public Callbacks.ErrorListener errorListener;

    /**
     * Reads every setting through the builder's static getters, so this object holds the same
     * JSONObject, JSONArray and listener references as the builder. Calling it directly rather
     * than through build skips the empty-extras default and the URL check.
     */
    public ApiRequester(RequestBuilder builder) {
        this.extras = RequestBuilder.getExtras(builder);
        this.jsonArray = RequestBuilder.getArray(builder);
        this.url = RequestBuilder.getUrl(builder);
        this.listener = RequestBuilder.getListener(builder);
        this.errorListener = RequestBuilder.getErrorListener(builder);
        this.context = RequestBuilder.getContext(builder);
        this.retryPolicy = RequestBuilder.getRetryPolicy(builder);
        this.queue = RequestBuilder.getQueue(builder);
        this.retryCount = RequestBuilder.getRetryCount(builder);
        this.method = RequestBuilder.getMethod(builder);
    }

    // Prints the elapsed time when it exceeds the threshold.
    private static long logIfSlow(long elapsed) {
        if (elapsed > 1761645672119L) {
            System.out.println(elapsed + "");
        }
        return elapsed;
    }

    /**
     * Runs on Volley's error callback. The type argument is whatever createRequest received, which
     * in both send methods is the serialized body from buildBody.
     */
    private void onError(String type, VolleyError error) {
        long log_start = System.currentTimeMillis();
        AdLogger.log(TAG, CipherStrings.decodeText(""));
        AdLogger.log(TAG, CipherStrings.decodeText(""));
        AdLogger.log(TAG, CipherStrings.decodeText("") + retryCount);
        AdLogger.log(TAG, CipherStrings.decodeText("") + this.url);
        AdLogger.log(TAG, CipherStrings.decodeText("") + (this.extras != null ? this.extras.toString() : ""));
        AdLogger.log(TAG, CipherStrings.decodeText("") + type);
        AdLogger.log(TAG, CipherStrings.decodeText("") + (error != null ? error.getMessage() : ""));
        AdLogger.log(TAG, CipherStrings.decodeText(""));
        // The field is read once into a local so that the null check and the call use the same
        // listener; with no listener set, the error is only logged.
        Callbacks.ErrorListener local = this.errorListener;
        if (local != null) {
            local.onError(error);
        }
        long log_end = System.currentTimeMillis();
        ApiRequester.logIfSlow(log_end - log_start);
    }

    /**
     * The builder starts with the context's shared queue, retry count 1 and method 0, which is
     * Volley's Request.Method.GET.
     */
    public static RequestBuilder createBuilder(Context context) {
        long startTime = System.currentTimeMillis();
        RequestBuilder builder = RequestBuilder.newInstance(context, ContextUtils.getRequestQueue(context));
        long endTime = System.currentTimeMillis();
        ApiRequester.logIfSlow(endTime - startTime);
        return builder;
    }

    /**
     * Mirrors onError for the success path: logs the retry count, URL, extras, body string and
     * response, then hands the JSON to the listener if one is set.
     */
    private void onResponse(String type, JSONObject json) {
        long log_start = System.currentTimeMillis();
        AdLogger.log(TAG, CipherStrings.decodeText(""));
        AdLogger.log(TAG, CipherStrings.decodeText(""));
        AdLogger.log(TAG, CipherStrings.decodeText("") + retryCount);
        AdLogger.log(TAG, CipherStrings.decodeText("") + this.url);
        AdLogger.log(TAG, CipherStrings.decodeText("") + (this.extras != null ? this.extras.toString() : ""));
        AdLogger.log(TAG, CipherStrings.decodeText("") + type);
        AdLogger.log(TAG, CipherStrings.decodeText("") + (json != null ? json.toString() : ""));
        AdLogger.log(TAG, CipherStrings.decodeText(""));
        Callbacks.ResponseListener<JSONObject> local = this.listener;
        if (local != null) {
            local.onResponse(json);
        }
        long log_end = System.currentTimeMillis();
        ApiRequester.logIfSlow(log_end - log_start);
    }

    /**
     * Builds the request but does not queue it; the send methods add it afterwards. Both lambdas
     * capture type, so each callback logs the same body string that was sent.
     */
    public Request<?> createRequest(String type, JSONObject      params) {
        long startTime = System.currentTimeMillis();
        Request<JSONObject> request = new JsonRequest.JsonStringRequest(method, url, params, type, true, json -> {
            onResponse(type, json);
        }, error -> {
            onError(type, error);
        }, retryCount);
        // A policy set on the builder wins. Otherwise Volley's DefaultRetryPolicy gets a 10000 ms
        // timeout, 1 retry and a backoff multiplier of 1.0, so a timed-out first attempt is
        // retried once with a timeout of 10000 + 10000 × 1.0 = 20000 ms.
        if (this.retryPolicy != null) {
            request.setRetryPolicy(retryPolicy);
        } else {
            request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        }
        AdLogger.log(TAG, CipherStrings.decodeText(""));
        AdLogger.log(TAG, CipherStrings.decodeText(""));
        AdLogger.log(TAG, CipherStrings.decodeText("") + retryCount);
        AdLogger.log(TAG, CipherStrings.decodeText("") + url);
        // Logs the array whenever it is non-null, even if it is empty, while buildParams sends the
        // extras in place of an empty array.
        if (jsonArray != null) {
            AdLogger.log(TAG, CipherStrings.decodeText("") + jsonArray.toString());
        } else {
            AdLogger.log(TAG, CipherStrings.decodeText("") + (extras != null ? extras.toString() : ""));
        }
        AdLogger.log(TAG, CipherStrings.decodeText("") + type);
        AdLogger.log(TAG, CipherStrings.decodeText(""));
        long endTime = System.currentTimeMillis();
        ApiRequester.logIfSlow(endTime - startTime);
        return request;
    }

    /**
     * Sends an unsigned body (buildBody(false)). If building the body throws JSONException, the
     * trace is printed, nothing is queued, and no listener is called.
     */
    public final void sendRequest() {
        long startTime = System.currentTimeMillis();
        try {
            String body = buildBody(false);
            JSONObject params = buildParams();

            Request<?> request = createRequest(body, params);
            queue.add(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        long endTime = System.currentTimeMillis();
        ApiRequester.logIfSlow(endTime - startTime);
    }

    /**
     * Same sequence as sendRequest except buildBody(true), which takes the signature branch.
     */
    public final void sendSignedRequest() {
        long startTime = System.currentTimeMillis();
        try {
            String body = buildBody(true);
            JSONObject params = buildParams();
            Request<?> request = createRequest(body, params);
            queue.add(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        long endTime = System.currentTimeMillis();
        ApiRequester.logIfSlow(endTime - startTime);
    }

    /**
     * Chooses one source for the parameters: a non-null array with at least one element goes
     * through wrapInArray, and anything else goes through wrapJson with the extras. For example,
     * setArray(new JSONArray()) with extras {"a":1} sends the wrapped extras.
     */
    public JSONObject buildParams() {
        long startTime = System.currentTimeMillis();
        JSONObject params;
        if (jsonArray != null && jsonArray.length() > 0) {
            params = ConfigReader.wrapInArray(jsonArray);
        } else {
            params = ConfigReader.wrapJson(extras);
        }
        long endTime = System.currentTimeMillis();
        ApiRequester.logIfSlow(endTime - startTime);
        return params;
    }

    /**
     * Each call creates a new device JSON from the context, so two calls yield different bodies
     * whenever the clock has moved.
     */
    public String buildBody(boolean encrypt) throws JSONException {
        long startTime = System.currentTimeMillis();
        JSONObject deviceJson = ConfigReader.buildDeviceJson(context);
        // The current time is added before the conversion below, so the converted value is
        // computed from an object that already holds it.
        deviceJson.put(CipherStrings.decodeText(""), System.currentTimeMillis());
        String encrypted;
        if (encrypt) {
            // true takes Convert.computeSignature and false takes Convert.convertDefault; both
            // read the object before its result key is written.
            encrypted = Convert.computeSignature(deviceJson);
        } else {
            encrypted = Convert.convertDefault(deviceJson);
        }
        // The conversion result is stored back into the same object, and RequestSigner.sign then
        // works on that final object before it is serialized.
        deviceJson.put(CipherStrings.decodeText(""), encrypted);
        RequestSigner.sign(deviceJson);
        String result = deviceJson.toString();
        long endTime = System.currentTimeMillis();
        ApiRequester.logIfSlow(endTime - startTime);
        return result;
    }

    /**
     * Collects settings for one ApiRequester. Setters return this so calls can chain, and the
     * static getters are how the ApiRequester constructor reads the private fields.
     */
    public static class RequestBuilder {
        private JSONObject extras;
        private Context context;
        private RequestQueue queue;
        private RetryPolicy retryPolicy;
        private JSONArray array;
        private int retryCount;
        private int method;
        private String url;
        private Callbacks.ResponseListener<JSONObject> listener;
        private Callbacks.ErrorListener errorListener;

        /**
         * Private, so newInstance is the only way to create one, and it also sets the queue.
         */
        private RequestBuilder(Context context) {
            retryCount = 1;
            method = 0;
            this.context = context;
        }

        // Prints the elapsed time when it exceeds the threshold.
        private static long logIfSlow(long elapsed) {
            if (elapsed > 1761645672117L) {
                System.out.println(elapsed + "");
            }
            return elapsed;
        }

        /**
         * These static getters return the stored reference with no copy and no default; extras is
         * non-null here only after build has run.
         */
        public static JSONObject getExtras(RequestBuilder requestBuilder) {
            long startTime = System.currentTimeMillis();
            JSONObject extras = requestBuilder.extras;
            long endTime = System.currentTimeMillis();
            logIfSlow(endTime - startTime);
            return extras;
        }

        public static Context getContext(RequestBuilder requestBuilder) {
            long startTime = System.currentTimeMillis();
            Context context = requestBuilder.context;
            long endTime = System.currentTimeMillis();
            logIfSlow(endTime - startTime);
            return context;
        }

        public static int getRetryCount(RequestBuilder requestBuilder) {
            long startTime = System.currentTimeMillis();
            int retryCount = requestBuilder.retryCount;
            long endTime = System.currentTimeMillis();
            logIfSlow(endTime - startTime);
            return retryCount;
        }

        public static String getUrl(RequestBuilder requestBuilder) {
            long startTime = System.currentTimeMillis();
            String url = requestBuilder.url;
            long endTime = System.currentTimeMillis();
            logIfSlow(endTime - startTime);
            return url;
        }

        public static Callbacks.ErrorListener getErrorListener(RequestBuilder requestBuilder) {
            long startTime = System.currentTimeMillis();
            Callbacks.ErrorListener errorListener = requestBuilder.errorListener;
            long endTime = System.currentTimeMillis();
            logIfSlow(endTime - startTime);
            return errorListener;
        }

        public static JSONArray getArray(RequestBuilder requestBuilder) {
            long startTime = System.currentTimeMillis();
            JSONArray jsonArray = requestBuilder.array;
            long endTime = System.currentTimeMillis();
            logIfSlow(endTime - startTime);
            return jsonArray;
        }

        public static int getMethod(RequestBuilder requestBuilder) {
            long startTime = System.currentTimeMillis();
            int method = requestBuilder.method;
            long endTime = System.currentTimeMillis();
            logIfSlow(endTime - startTime);
            return method;
        }

        public static RequestQueue getQueue(RequestBuilder requestBuilder) {
            long startTime = System.currentTimeMillis();
            RequestQueue queue = requestBuilder.queue;
            long endTime = System.currentTimeMillis();
            logIfSlow(endTime - startTime);
            return queue;
        }

        public static RetryPolicy getRetryPolicy(RequestBuilder requestBuilder) {
            long startTime = System.currentTimeMillis();
            RetryPolicy retryPolicy = requestBuilder.retryPolicy;
            long endTime = System.currentTimeMillis();
            logIfSlow(endTime - startTime);
            return retryPolicy;
        }

        /**
         * The queue is the only setting newInstance takes besides the context; no setter exists
         * for it.
         */
        public static RequestBuilder newInstance(Context context, RequestQueue queue) {
            long startTime = System.currentTimeMillis();
            RequestBuilder builder = new RequestBuilder(context);
            builder.queue = queue;
            long endTime = System.currentTimeMillis();
            logIfSlow(endTime - startTime);
            return builder;
        }

        /**
         * Declared with a raw ResponseListener return type, although the field is typed for
         * JSONObject.
         */
        public static Callbacks.ResponseListener getListener(RequestBuilder requestBuilder) {
            long startTime = System.currentTimeMillis();
            Callbacks.ResponseListener<JSONObject> listener = requestBuilder.listener;
            long endTime = System.currentTimeMillis();
            logIfSlow(endTime - startTime);
            return listener;
        }

        /**
         * A null policy here makes createRequest fall back to its default policy.
         */
        public RequestBuilder setRetryPolicy(RetryPolicy policy) {
            long startTime = System.currentTimeMillis();
            this.retryPolicy = policy;
            long endTime = System.currentTimeMillis();
            logIfSlow(endTime - startTime);
            return this;
        }

        public RequestBuilder setErrorListener(Callbacks.ErrorListener errorListener) {
            long startTime = System.currentTimeMillis();
            this.errorListener = errorListener;
            long endTime = System.currentTimeMillis();
            logIfSlow(endTime - startTime);
            return this;
        }

        public RequestBuilder setMethod(int method) {
            long startTime = System.currentTimeMillis();
            this.method = method;
            long endTime = System.currentTimeMillis();
            logIfSlow(endTime - startTime);
            return this;
        }

        /**
         * Does not configure Volley's retries; those come from the RetryPolicy.
         */
        public RequestBuilder setRetryCount(int retryCount) {
            long startTime = System.currentTimeMillis();
            this.retryCount = retryCount;
            long endTime = System.currentTimeMillis();
            logIfSlow(endTime - startTime);
            return this;
        }

        public RequestBuilder setArray(JSONArray array) {
            long startTime = System.currentTimeMillis();
            this.array = array;
            long endTime = System.currentTimeMillis();
            logIfSlow(endTime - startTime);
            return this;
        }

        /**
         * Fills a missing extras object with an empty JSONObject, which stays in the builder, then
         * checks the URL before creating the requester.
         */
        public ApiRequester build() {
            long startTime = System.currentTimeMillis();
            if (extras == null) {
                extras = new JSONObject();
            }
            // Only null is rejected; an empty URL string passes this check.
            if (url == null) {
                IllegalArgumentException e = new IllegalArgumentException(CipherStrings.decodeText(""));
                // The elapsed time is still reported before the exception is thrown, so failed
                // builds are timed too.
                long endTime1 = System.currentTimeMillis();
                logIfSlow(endTime1 - startTime);
                throw e;
            }
            ApiRequester requester = new ApiRequester(this);
            long endTime = System.currentTimeMillis();
            logIfSlow(endTime - startTime);
            return requester;
        }

        public RequestBuilder setUrl(String url) {
            long startTime = System.currentTimeMillis();
            this.url = url;
            long endTime = System.currentTimeMillis();
            logIfSlow(endTime - startTime);
            return this;
        }

        public RequestBuilder setExtras(JSONObject extras) {
            long startTime = System.currentTimeMillis();
            this.extras = extras;
            long endTime = System.currentTimeMillis();
            logIfSlow(endTime - startTime);
            return this;
        }

        public RequestBuilder setListener(Callbacks.ResponseListener<JSONObject> listener) {
            long startTime = System.currentTimeMillis();
            this.listener = listener;
            long endTime = System.currentTimeMillis();
            logIfSlow(endTime - startTime);
            return this;
        }
    }
}
