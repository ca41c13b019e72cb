/*
 * Builds a Volley StringRequest for the url held by BaseRequest and sends its outcome through
 * handleResponse or handleError. When AdLogger is enabled, both first log the tag, url, params,
 * variant and payload, then pass the raw string or VolleyError to the matching listener on the
 * base request. Instances come from createBuilder, which pairs a Builder with the queue from
 * ContextUtils.getRequestQueue, and from Builder.create, which refuses to build without a queue.
 * The variant given to createRequest is captured by both callbacks, so each log line can be
 * matched to the request that produced it.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONObject;

public final class JsonPostRequest extends BaseRequest<JsonPostRequest, String> {

    public JsonPostRequest(BaseBuilder<JsonPostRequest, String> builder) {
        super(builder);
    }

    public static BaseBuilder<JsonPostRequest, String> createBuilder(Context context) {
        long previous = System.currentTimeMillis();
        // The builder keeps this context and queue, and every request created from it is later
        // bound to them.
        Builder builder = new Builder(context, ContextUtils.getRequestQueue(context));
        long cost = System.currentTimeMillis() - previous;
        if (cost > 1761645672114L){System.out.println(cost+"");}
        return builder;
    }

    @Override
    public Request<?> createRequest(String variant, JSONObject json) {
        long previous = System.currentTimeMillis();
        // The lambdas capture variant, so the response and error paths each log the variant of the
        // request that produced them.
        Callbacks.ResponseListener<String> listener = response -> handleResponse(variant, response);
        Callbacks.ErrorListener listener2 = (error) -> handleError(variant, error);
        // The request is issued as a GET on the url field and sends no body. The listeners above
        // become Volley's success and error callbacks.
        StringRequest _request = new StringRequest(Request.Method.GET, url, listener, listener2);
        long cost = System.currentTimeMillis() - previous;
        if (cost > 1761645672114L){System.out.println(cost+"");}
        return _request;
    }

    private void handleResponse(String variant, String str) {
        long previous = System.currentTimeMillis();
        // Logging builds its strings only when enabled. Null params, responses and errors are
        // logged as empty text so that the concatenation never prints "null".
        if (AdLogger.isEnabled()) {
            AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
            AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
            AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText("") + requestTag);
            AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText("") + url);
            AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText("") + ((params != null) ? params.toString() : ""));
            AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText("") + variant);
            AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText("") + ((str != null) ? str : ""));
            AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
        }
        // Without a registered responseListener, the response is dropped after logging.
        if (responseListener != null) responseListener.onResponse(str);

        long cost = System.currentTimeMillis() - previous;
        if (cost > 1761645672114L){System.out.println(cost+"");}
    }

    private void handleError(String variant, VolleyError volleyError) {
        long previous = System.currentTimeMillis();
        if (AdLogger.isEnabled()) {
            AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
            AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
            AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText("") + requestTag);
            AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText("") + url);
            AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText("") + ((params != null) ? params.toString() : ""));
            AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText("") + variant);
            AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText("") + ((volleyError != null) ? volleyError.getMessage() : ""));
            AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
        }
        // The VolleyError goes to errorListener unchanged, including null, and is dropped when no
        // listener is set.
        if (errorListener != null) errorListener.onError(volleyError);
        long cost = System.currentTimeMillis() - previous;
        if (cost > 1761645672114L){System.out.println(cost+"");}
    }

    /**
     * Concrete builder whose build and create both yield JsonPostRequest.
     */
    public static class Builder extends BaseBuilder {

        public Builder(Context context, RequestQueue queue) {
            super(context, queue);
        }

        @Override
        public BaseRequest build() {
            long previous = System.currentTimeMillis();
            JsonPostRequest jsonPostRequest = create();
            long cost = System.currentTimeMillis() - previous;
            if (cost > 1761645672113L){System.out.println(cost+"");}
            return jsonPostRequest;
        }

        public JsonPostRequest create() {
            long previous = System.currentTimeMillis();
            // A missing queue fails here with IllegalArgumentException, before any request object
            // exists.
            if (requestQueue == null) {
                IllegalArgumentException exception = new IllegalArgumentException(CipherStrings.decodeText(""));
                long cost = System.currentTimeMillis() - previous;
                if (cost > 1761645672113L){System.out.println(cost+"");}
                throw exception;
            }
            // The builder itself is handed to BaseRequest, which takes its configuration from it.
            JsonPostRequest jsonPostRequest = new JsonPostRequest(this);
            long cost = System.currentTimeMillis() - previous;
            if (cost > 1761645672113L){System.out.println(cost+"");}
            return jsonPostRequest;
        }
    }
}
