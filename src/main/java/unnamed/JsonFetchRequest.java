/*
 * Builds a JSON request on top of ApiRequester. The Builder forwards URL, method, body, array,
 * retry and error settings to a shared ApiRequester.RequestBuilder, and keeps two response
 * listeners for itself. The constructor gives that helper to the superclass and installs its own
 * listener. On each result, that listener first gives the secondary listener the parameters last
 * produced by buildParams, then gives the primary listener the response. createRequest wraps the
 * settings in a JsonRequest.JsonStringRequest whose success and error callbacks run onResponse and
 * onError; these log in debug mode and then forward to listener or errorListener.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONObject;

public final class JsonFetchRequest extends ApiRequester {

    private final Callbacks.ResponseListener<JSONObject> secondaryListener;
    private final Callbacks.ResponseListener<JSONObject> primaryListener;
    /**
     * Holds the object returned by the last buildParams call, which is the request parameters
     * rather than server data. It stays null until buildParams runs, and each later call
     * overwrites it.
     */
    private JSONObject cachedResponse;

    public JsonFetchRequest(Builder builder) {
        // The helper carries every setting made through the Builder, so the superclass is
        // configured before the listener below replaces the inherited one.
        super(Builder.getHelper(builder));
        this.primaryListener = Builder.getPrimaryListener(builder);
        this.secondaryListener = Builder.getResponseListener(builder);
        // Replaces the inherited listener field, which onResponse calls on success, so every
        // successful response passes through this dispatcher.
        listener = new Callbacks.ResponseListener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                long currentTimeMillis = System.currentTimeMillis();
                // 次要监听器收到的是请求参数，主监听器收到的是响应数据
                if (JsonFetchRequest.getSecondaryListener(JsonFetchRequest.this) != null) {
                    // If buildParams has not run before the response arrives, the secondary
                    // listener receives null.
                    JsonFetchRequest.getSecondaryListener(JsonFetchRequest.this).onResult(JsonFetchRequest.getCachedResponse(JsonFetchRequest.this));
                }

                // Runs after the secondary listener, so the secondary listener always sees the
                // parameters before the primary listener sees the response data.
                if (JsonFetchRequest.getPrimaryListener(JsonFetchRequest.this) != null) {
                    JsonFetchRequest.getPrimaryListener(JsonFetchRequest.this).onResult(response);
                }

                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                // The measured time is printed only when it exceeds this fixed threshold; nothing
                // else reads it.
                if (elapsed > 1761645677563L) {
                    System.out.println(elapsed + "");
                }
            }
        };
    }

    /**
     * Error callback wired up in createRequest. Details are logged only when AdLogger.isDebug() is
     * true, and the error is then forwarded whether or not logging happened.
     */
    private void onError(String tag, VolleyError volleyError) {
        long currentTimeMillis = System.currentTimeMillis();
        if (AdLogger.isDebug()) {
            AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
            AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
            // Logs the retry count, URL, extras, tag and error message; a null extras or null
            // error is logged as an empty string instead of throwing.
            AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText("") + retryCount);
            AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText("") + url);
            AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText("") + (extras == null ? "" : extras.toString()));
            AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText("") + tag);
            AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText("") + (volleyError == null ? "" : volleyError.getMessage()));
            AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText(""));

        }
        // With no error listener set, the failure ends here after the optional logging.
        if (errorListener != null) {
            errorListener.onErrorResponse(volleyError);
        }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1761645677564L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Success callback wired up in createRequest. It logs in debug mode and then hands the object
     * to listener, which the constructor set to the dispatcher that feeds both builder listeners.
     */
    private void onResponse(String tag, JSONObject jsonObject) {
        long currentTimeMillis = System.currentTimeMillis();
        if (AdLogger.isDebug()) {
            AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
            AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
            AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText("") + retryCount);
            AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText("") + url);
            AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText("") + (extras == null ? "" : extras.toString()));
            AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText("") + tag);
            // A null response is logged as an empty string, but it is still passed on to the
            // listener below.
            AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText("") + (jsonObject == null ? "" : jsonObject.toString()));
            AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText(""));

        }

        if (listener != null) {
            listener.onResult(jsonObject);
        }

        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1761645677564L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * The tag is captured by both callbacks so that the success and error logs can name it.
     * method, url, retryCount and the boolean flag are passed to JsonStringRequest unchanged.
     */
    @Override
    public Request<?> createRequest(String tag, JSONObject body) {
        long currentTimeMillis = System.currentTimeMillis();

        Request<JSONObject> req = new JsonRequest.JsonStringRequest(method, url, body, tag, true,
                response -> onResponse(tag, response), volleyError -> onError(tag, volleyError), retryCount);

        if (retryPolicy != null) {
            req.setRetryPolicy(retryPolicy);
        } else {
            // Without a configured policy, each call builds a new RetryPolicy(30000, 0, 1.0f), so
            // no two requests share a default policy object.
            req.setRetryPolicy(new RetryPolicy(30000, 0, 1.0f));
        }
        // Unlike the logging in onResponse and onError, this logging is not gated by
        // AdLogger.isDebug().
        AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
        AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
        AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText("") + retryCount);
        AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText("") + url);

        // When an array was set through setJsonArray, the array is logged instead of extras; the
        // body argument itself is not logged here.
        if (null != jsonArray) {
            AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText("") + jsonArray.toString());
        } else {
            AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText("") + (extras == null ? "" : extras.toString()));
        }
        AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText("") + tag);
        AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1761645677564L) {
            System.out.println(elapsed + "");
        }
        return req;
    }

    /**
     * Delegates to the superclass and then caches the result, so that the dispatcher can pass it
     * to the secondary listener when a response arrives.
     */
    @Override
    public JSONObject buildParams() {
        long currentTimeMillis = System.currentTimeMillis();
        JSONObject json = super.buildParams();
        cachedResponse = json;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1761645677564L) {
            System.out.println(elapsed + "");
        }
        return json;
    }

    /**
     * Static accessors used by the anonymous dispatcher. They return the raw ResponseListener
     * type, so the onResult calls in the dispatcher are unchecked.
     */
    public static Callbacks.ResponseListener getPrimaryListener(JsonFetchRequest request) {
        long currentTimeMillis = System.currentTimeMillis();
        Callbacks.ResponseListener<JSONObject> primary = request.primaryListener;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1761645677564L) {
            System.out.println(elapsed + "");
        }
        return primary;
    }

    public static JSONObject getCachedResponse(JsonFetchRequest request) {
        long currentTimeMillis = System.currentTimeMillis();
        JSONObject cached = request.cachedResponse;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1761645677564L) {
            System.out.println(elapsed + "");
        }
        return cached;
    }

    public static Callbacks.ResponseListener getSecondaryListener(JsonFetchRequest request) {
        long currentTimeMillis = System.currentTimeMillis();
        Callbacks.ResponseListener<JSONObject> secondary = request.secondaryListener;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1761645677564L) {
            System.out.println(elapsed + "");
        }
        return secondary;
    }


    /**
     * Collects settings before construction. Most setters write straight into helperBuilder; only
     * the two response listeners are held here until the constructor reads them. Each build() call
     * creates a new request from the same helperBuilder.
     */
    public static class Builder {

        private final ApiRequester.RequestBuilder helperBuilder;
        private Callbacks.ResponseListener<JSONObject> responseListener;
        private Callbacks.ResponseListener<JSONObject> primaryListener;

        public Builder(Context context) {
            // Each Builder owns its own helper, created from the given Context.
            helperBuilder = ApiRequester.createBuilder(context);
        }

        public static ApiRequester.RequestBuilder getHelper(Builder builder) {
            long currentTimeMillis = System.currentTimeMillis();
            ApiRequester.RequestBuilder helper = builder.helperBuilder;
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1761645677563L) {
                System.out.println(elapsed + "");
            }
            return helper;
        }

        public static Callbacks.ResponseListener getResponseListener(Builder builder) {
            long currentTimeMillis = System.currentTimeMillis();
            Callbacks.ResponseListener<JSONObject> response = builder.responseListener;
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1761645677563L) {
                System.out.println(elapsed + "");
            }
            return response;
        }

        public static Callbacks.ResponseListener getPrimaryListener(Builder builder) {
            long currentTimeMillis = System.currentTimeMillis();
            Callbacks.ResponseListener<JSONObject> primary = builder.primaryListener;
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1761645677563L) {
                System.out.println(elapsed + "");
            }
            return primary;
        }

        /**
         * 设置错误监听器
         */
        public Builder setCacheConfig(Callbacks.ErrorListener errorListener) {
            // Registers the error listener on the helper; onError later calls it with the
            // VolleyError.
            long currentTimeMillis = System.currentTimeMillis();
            helperBuilder.setErrorListener(errorListener);
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1761645677563L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        /**
         * 设置MaxRetries
         */
        public Builder setMaxRetries(int retryCount) {
            long currentTimeMillis = System.currentTimeMillis();
            // This count is logged and passed to JsonStringRequest by createRequest; it is
            // separate from the RetryPolicy set on the request.
            helperBuilder.setRetryCount(retryCount);
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1761645677563L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        /**
         * 设置请求方式
         */
        public Builder setTimeout(int method) {
            long currentTimeMillis = System.currentTimeMillis();
            // Stores the int used as the request method, which createRequest passes as the first
            // argument to JsonStringRequest.
            helperBuilder.setMethod(method);
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1761645677563L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        /**
         * 设置请求监听器，回调时收到的是请求参数
         *
         * @param responseListener
         * @return
         */
        public Builder setResponseListener(Callbacks.ResponseListener<JSONObject> responseListener) {
            long currentTimeMillis = System.currentTimeMillis();
            // Becomes secondaryListener, which is called with the parameters cached by
            // buildParams, not with the response.
            this.responseListener = responseListener;
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1761645677563L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        /**
         * 设置重试策略
         *
         * @param retryPolicy
         * @return
         */
        public Builder setRetryPolicy(RetryPolicy retryPolicy) {
            long currentTimeMillis = System.currentTimeMillis();
            // When a policy is set, createRequest uses it in place of the 30000/0/1.0f default.
            helperBuilder.setRetryPolicy(retryPolicy);
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1761645677563L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        /**
         * 设置请求参数JSONArray
         *
         * @param jsonArray
         * @return
         */
        public Builder setJsonArray(JSONArray jsonArray) {
            long currentTimeMillis = System.currentTimeMillis();
            // The array is stored on the helper; createRequest logs it in place of extras when it
            // is non-null.
            helperBuilder.setArray(jsonArray);
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1761645677563L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        /**
         * 设置接口
         *
         * @param tag
         * @return
         */
        public Builder setTag(String tag) {
            long currentTimeMillis = System.currentTimeMillis();
            // Sets the request URL on the helper; this is unrelated to the tag argument of
            // createRequest.
            helperBuilder.setUrl(tag);
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1761645677563L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        /**
         * 设置请求参数
         *
         * @param body
         * @return
         */
        public Builder setBody(JSONObject body) {
            long currentTimeMillis = System.currentTimeMillis();
            // Stored as extras on the helper; the error and success logs print its toString().
            helperBuilder.setExtras(body);
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1761645677563L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        /**
         * 设置必选的请求监听器，回调时收到的是响应数据
         *
         * @param requestListener
         * @return
         */
        public Builder setPrimaryListener(Callbacks.ResponseListener<JSONObject> requestListener) {
            long currentTimeMillis = System.currentTimeMillis();
            // Becomes primaryListener, which receives the response object after the secondary
            // listener has run.
            this.primaryListener = requestListener;
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1761645677563L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public JsonFetchRequest build() {
            long currentTimeMillis = System.currentTimeMillis();
            // The constructor reads the helper and both listeners through the Builder's static
            // getters.
            JsonFetchRequest request = new JsonFetchRequest(this);
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1761645677563L) {
                System.out.println(elapsed + "");
            }
            return request;
        }

    }
}
