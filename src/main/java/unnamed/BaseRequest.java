/*
 * Describes one server request and sends it through Volley. A BaseBuilder gathers url, method,
 * body, params, retry policy, listeners and tag, and its build() hands off to build2(), which a
 * concrete builder overrides to call the BaseRequest constructor. execute() runs signRequest, then
 * getBodyJson, then the chain buildRequest → toVolleyRequest → createRequest, and queues whatever
 * Volley request comes back. The base createRequest returns null, so nothing is sent unless a
 * subclass overrides one link of that chain or execute itself.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.yao.guang.convert.Convert;

import org.json.JSONObject;

/**
 * A request of the SDK to its servers: where it goes (url, method), what it sends (a JSON body, or the built
 * message), how often it is tried again, and who is told of the answer or the error. A subclass sends it
 * ({@link #execute()}); its {@link BaseBuilder} collects the parts.
 *
 * @param <R> the request's own type
 * @param <T> the type of the answer
 */
public abstract class BaseRequest<R extends BaseRequest, T> {

    public final Context context;
    public final RequestQueue requestQueue;
    public final String url;
    public final String requestUrl;
    public final int method;
    /** The JSON body, the body as the builder got it, and the request's parameters. */
    public final JSONObject body;
    public final Object rawBody;
    public final JSONObject params;
    public final RetryPolicy retryPolicy;
    public final Callbacks.ResponseListener<T> responseListener;
    public final Callbacks.ErrorListener errorListener;
    public final String requestTag;
    /** The request's number in its series (0 for a single request). */
    public int sequence;

    /**
     * Copies the builder's values once, so later setter calls on the builder do not reach this
     * request. body and params keep the builder's JSONObject references, so edits to those objects
     * still show through. url and requestUrl both start as the builder's url.
     */
    public BaseRequest(BaseBuilder builder) {
        this.context = builder.context;
        this.requestQueue = builder.requestQueue;
        this.url = builder.url;
        this.requestUrl = builder.url;
        this.method = builder.method;
        this.body = builder.bodyJson;
        this.rawBody = builder.body;
        this.params = builder.params;
        this.retryPolicy = builder.retryPolicy;
        this.responseListener = builder.responseListener;
        this.errorListener = builder.errorListener;
        this.requestTag = builder.tag;
    }

    /**
     * Sends the request: the Volley request it makes goes to its queue; the answer or the error goes to the
     * listeners. A subclass that sends otherwise overrides this.
     */
    public void execute() {
        // The header value is built encoded (plain = false) and passed on as the sign, though the
        // base toVolleyRequest ignores it. The body is a fresh merge of params and body.
        Request<?> request = buildRequest(signRequest(false), getBodyJson());
        // A null request, which is what the base createRequest gives, or a null queue means the
        // call does nothing.
        if (request != null && requestQueue != null) {
            requestQueue.add(request);
        }
    }

    /** The request as a Volley request (for a queue), when the subclass makes one. */
    public Request<?> createRequest(String url, JSONObject jsonBody) {
        return null;
    }

    /**
     * Passes the url field to createRequest and drops the sign, so a subclass that needs the sign
     * overrides this level.
     */
    public Request<?> toVolleyRequest(String sign, JSONObject requestObject) {
        return createRequest(url, requestObject);
    }

    public Request<?> buildRequest(String sign, JSONObject requestObject) {
        return toVolleyRequest(sign, requestObject);
    }

    /** The JSON body with the request's parameters merged in. */
    public JSONObject getBodyJson() {
        // Builds a new object on each call. params are copied in before body, so for a key that
        // both hold, the body's value is written last.
        JSONObject json = new JSONObject();
        DataUtils.copyJson(params, json);
        DataUtils.copyJson(body, json);
        return json;
    }

    /** The header the servers read the app and device from (its parameters, encoded); plain when asked. */
    public String buildHeaderValue(boolean plain) {
        // Null params become "{}". With plain true the JSON text is returned as it is, e.g.
        // {"a":1}; otherwise it goes through Convert.encode.
        String value = params != null ? params.toString() : "{}";
        return plain ? value : Convert.encode(value);
    }

    /** The signature of the request's header. */
    public String signRequest(boolean plain) {
        return buildHeaderValue(plain);
    }

    /** Collects a request's parts; {@link #build()} makes the request. */
    public abstract static class BaseBuilder<R extends BaseRequest, T> {

        public final Context context;
        public final RequestQueue requestQueue;
        public String url;
        /**
         * Stays POST unless setMethod or method picks another Volley method constant.
         */
        public int method = Request.Method.POST;
        public JSONObject bodyJson;
        public Object body;
        public JSONObject params;
        public RetryPolicy retryPolicy;
        public Callbacks.ResponseListener<T> responseListener;
        public Callbacks.ErrorListener errorListener;
        public String tag;

        public BaseBuilder(Context context, RequestQueue requestQueue) {
            this.context = context;
            this.requestQueue = requestQueue;
        }

        public BaseBuilder<R, T> setUrl(String url) {
            this.url = url;
            return this;
        }

        public BaseBuilder<R, T> url(String url) {
            return setUrl(url);
        }

        public BaseBuilder<R, T> setMethod(int method) {
            this.method = method;
            return this;
        }

        public BaseBuilder<R, T> method(int method) {
            return setMethod(method);
        }

        /** The body: a JSON object, or a message the subclass sends as it is. */
        public BaseBuilder<R, T> setBody(Object body) {
            // bodyJson is assigned only for a JSONObject. A String body leaves bodyJson as it was,
            // so a JSON body set earlier stays there while body holds the new one.
            this.body = body;
            if (body instanceof JSONObject) {
                this.bodyJson = (JSONObject) body;
            }
            return this;
        }

        public BaseBuilder<R, T> json(JSONObject json) {
            return setBody(json);
        }

        public BaseBuilder<R, T> setParams(JSONObject params) {
            this.params = params;
            return this;
        }

        public BaseBuilder<R, T> setRetryPolicy(RetryPolicy retryPolicy) {
            this.retryPolicy = retryPolicy;
            return this;
        }

        public BaseBuilder<R, T> setResponseListener(Callbacks.ResponseListener<T> listener) {
            this.responseListener = listener;
            return this;
        }

        /** A Volley listener of the answer. */
        public BaseBuilder<R, T> setListener(Response.Listener<T> listener) {
            // The method reference makes a ResponseListener whose onResponse calls the Volley
            // listener. A null listener stays null.
            return setResponseListener(listener == null ? null : listener::onResponse);
        }

        public BaseBuilder<R, T> listener(Callbacks.ResponseListener<T> listener) {
            return setResponseListener(listener);
        }

        public BaseBuilder<R, T> setErrorListener(Callbacks.ErrorListener listener) {
            this.errorListener = listener;
            return this;
        }

        /** A Volley listener of the error. */
        public BaseBuilder<R, T> setErrorListener(Response.ErrorListener listener) {
            // The cast gives the method reference Callbacks.ErrorListener as its target, so it
            // implements onError. The default onErrorResponse forwards to onError. The cast also
            // makes the call resolve to the Callbacks.ErrorListener overload.
            return setErrorListener(listener == null ? null : (Callbacks.ErrorListener) listener::onErrorResponse);
        }

        public BaseBuilder<R, T> errorListener(Callbacks.ErrorListener listener) {
            return setErrorListener(listener);
        }

        public BaseBuilder<R, T> setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public BaseRequest build() {
            return build2();
        }

        /** Makes the request; a builder overrides this or {@link #build()}. */
        public BaseRequest build2() {
            // Reached whenever a builder overrides neither build nor build2. The message names the
            // concrete builder class.
            throw new UnsupportedOperationException(getClass().getName() + " makes no request");
        }
    }
}
