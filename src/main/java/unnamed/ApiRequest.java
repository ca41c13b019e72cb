/*
 * Sends one HTTP call through OkHttp for a request whose settings come from a fluent Builder, and
 * reports the outcome through response and error listeners. The Builder records four flags and a
 * listener, and the ApiRequest constructor copies them into final fields. execute then picks a
 * thread and calls sendRequest. sendRequest builds the header value and a pair of logging
 * listeners, picks and encodes the body, sets headers and timeout and retry tags, and enqueues the
 * call. OkHttp's callback hands the body to parseResponse, which does nothing by default, while
 * createRequest separately builds a Volley RequestImpl from the same fields.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ReflectUtils;
import com.yao.guang.convert.Convert;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * 统一的API请求类，支持泛型返回结果。
 * @param <T> 返回结果的泛型类型
 */
public class ApiRequest<T> extends BaseRequest<ApiRequest<T>, T> {

    /**
     * Taken from the builder's responseListener, which setResponseListener or setCallback stores.
     */
    public final Callbacks.ResponseListener<T> listener;
    /**
     * True after setShouldRetry: the body JSON is sent as its plain string instead of going
     * through Convert.encode.
     */
    public final boolean rawJson;
    /**
     * True after setJsonBody: sendRequest uses the body field unchanged and sends its string,
     * skipping Convert and GZIP.
     */
    public final boolean jsonBody;
    /**
     * True after setRawJson: the header that carries buildHeaderValue's result is left out.
     */
    public final boolean skipEncoding;
    /**
     * True after setSkipEncoding: the body bytes are GZIP-compressed and one more header is added.
     */
    public final boolean gzipBody;

    /**
     * 构造函数，使用Builder模式创建实例
     * @param builder 构建器实例
     */
    public ApiRequest(Builder<T, ?> builder) {
        // The getters return these builder fields: getJsonBody gives shouldRetry, getShouldRetry
        // gives rawJsonFlag, getRawJsonFlag gives jsonBodyFlag and getSkipEncoding gives
        // skipEncodingFlag. This pairing is what makes each setter reach the effect its own
        // Javadoc names, so changing a getter or an assignment here changes which option a setter
        // turns on.
        super(builder);
        this.rawJson = Builder.getJsonBody(builder);
        this.skipEncoding = Builder.getShouldRetry(builder);
        this.jsonBody = Builder.getRawJsonFlag(builder);
        this.gzipBody = Builder.getSkipEncoding(builder);
        this.listener = Builder.getResponseListener(builder);
    }

    /**
     * Builds a RequestImpl from this request's method, its own url field and getBodyJson() rather
     * than the arguments, with a null response listener and the stored error listener.
     */
    @Override
    public Request<?> createRequest(String url, JSONObject jsonBody) {
        long start = System.currentTimeMillis();
        RequestImpl request = new RequestImpl(method, this.url, getBodyJson(), null, errorListener);
        long end = System.currentTimeMillis();
        long timeCost = end - start;
        if (timeCost > 1761645672156L) {
            String timeText = timeCost + "";
            System.out.println(timeText);
        }
        return request;
    }

    /**
     * 统一的Builder基类
     * @param <T> 泛型类型
     * @param <InstBuilder> 具体Builder类型
     */
    public static abstract class Builder<T, InstBuilder extends Builder<T, InstBuilder>> extends BaseBuilder<ApiRequest<T>, T> {

        /**
         * All default to false, so a plain POST, PUT or PATCH sends a Convert-encoded,
         * uncompressed body with the header value added.
         */
        private boolean shouldRetry = false;
        private boolean rawJsonFlag = false;
        private boolean skipEncodingFlag = false;
        private boolean jsonBodyFlag = false;
        private Callbacks.ResponseListener<T> responseListener;


        public Builder(Context context, RequestQueue requestQueue) {
            super(context, requestQueue);
        }

        /**
         * Returns jsonBodyFlag, which the constructor stores as jsonBody.
         */
        public static boolean getRawJsonFlag(Builder<?, ?> builder) {
            long start = System.currentTimeMillis();
            boolean flag = builder.jsonBodyFlag;
            long end = System.currentTimeMillis();
            long timeCost = end - start;
            if (timeCost > 1761645672153L) {
                String timeText = timeCost + "";
                System.out.println(timeText);
            }
            return flag;
        }

        /**
         * Returns rawJsonFlag, which the constructor stores as skipEncoding.
         */
        public static boolean getShouldRetry(Builder<?, ?> builder) {
            long start = System.currentTimeMillis();
            boolean flag = builder.rawJsonFlag;
            long end = System.currentTimeMillis();
            long timeCost = end - start;
            if (timeCost > 1761645672153L) {
                String timeText = timeCost + "";
                System.out.println(timeText);
            }
            return flag;
        }

        /**
         * Raw type, so the constructor assigns it to a listener of T without a compile-time type
         * check.
         */
        public static Callbacks.ResponseListener getResponseListener(Builder<?, ?> builder) {
            long start = System.currentTimeMillis();
            Callbacks.ResponseListener listener = builder.responseListener;
            long end = System.currentTimeMillis();
            long timeCost = end - start;
            if (timeCost > 1761645672153L) {
                String timeText = timeCost + "";
                System.out.println(timeText);
            }
            return listener;
        }

        /**
         * Returns skipEncodingFlag, which the constructor stores as gzipBody.
         */
        public static boolean getSkipEncoding(Builder<?, ?> builder) {
            long start = System.currentTimeMillis();
            boolean flag = builder.skipEncodingFlag;
            long end = System.currentTimeMillis();
            long timeCost = end - start;
            if (timeCost > 1761645672153L) {
                String timeText = timeCost + "";
                System.out.println(timeText);
            }
            return flag;
        }

        /**
         * Returns shouldRetry, which the constructor stores as rawJson.
         */
        public static boolean getJsonBody(Builder<?, ?> builder) {
            long start = System.currentTimeMillis();
            boolean flag = builder.shouldRetry;
            long end = System.currentTimeMillis();
            long timeCost = end - start;
            if (timeCost > 1761645672153L) {
                String timeText = timeCost + "";
                System.out.println(timeText);
            }
            return flag;
        }

        /** The answer's listener, under the name the JSON client sets it by. */
        public InstBuilder setCallback(Callbacks.ResponseListener<T> listener) {
            return setResponseListener(listener);
        }

        /**
         * Returns this builder cast to InstBuilder so calls chain on the concrete subtype; the
         * unchecked cast holds only while each subclass names itself as InstBuilder.
         */
        public InstBuilder setResponseListener(Callbacks.ResponseListener<T> listener) {
            long start = System.currentTimeMillis();
            this.responseListener = listener;
            long end = System.currentTimeMillis();
            long timeCost = end - start;
            if (timeCost > 1761645672153L) {
                String timeText = timeCost + "";
                System.out.println(timeText);
            }
            return (InstBuilder) this;
        }

        /**
         * Puts in an empty JSONObject when no body JSON was given, so later body building never
         * sees null, then throws IllegalArgumentException when url is missing; the default is set
         * before the check, so it stays even when the check throws.
         */
        public void checkRequired() {
            long start = System.currentTimeMillis();
            if (bodyJson == null) {
                bodyJson = new JSONObject();
            }
            if (url == null) {
                IllegalArgumentException exception = new IllegalArgumentException(CipherStrings.decodeText(""));
                long end = System.currentTimeMillis();
                long timeCost = end - start;
                if (timeCost > 1761645672153L) {
                    String timeText = timeCost + "";
                    System.out.println(timeText);
                }
                throw exception;
            }
            long end = System.currentTimeMillis();
            long timeCost = end - start;
            if (timeCost > 1761645672153L) {
                String timeText = timeCost + "";
                System.out.println(timeText);
            }
        }

        /**
         * 设置不添加由buildHeaderValue生成的请求头
         * @return 构建器实例
         */
        public InstBuilder setRawJson() {
            // Sets rawJsonFlag, which reaches the skipEncoding field.
            long start = System.currentTimeMillis();
            this.rawJsonFlag = true;
            long end = System.currentTimeMillis();
            long timeCost = end - start;
            if (timeCost > 1761645672152L) {
                String timeText = timeCost + "";
                System.out.println(timeText);
            }
            return (InstBuilder) this;
        }

        /**
         * 设置请求体经GZIP压缩后发送
         * @return 构建器实例
         */
        public InstBuilder setSkipEncoding() {
            // Sets skipEncodingFlag, which reaches the gzipBody field.
            long start = System.currentTimeMillis();
            this.skipEncodingFlag = true;
            long end = System.currentTimeMillis();
            long timeCost = end - start;
            if (timeCost > 1761645672153L) {
                String timeText = timeCost + "";
                System.out.println(timeText);
            }
            return (InstBuilder) this;
        }

        /**
         * 设置直接以请求对象的JSON字符串作为请求体
         * @return 构建器实例
         */
        public InstBuilder setJsonBody() {
            // Sets jsonBodyFlag, which reaches the jsonBody field.
            long start = System.currentTimeMillis();
            this.jsonBodyFlag = true;
            long end = System.currentTimeMillis();
            long timeCost = end - start;
            if (timeCost > 1761645672153L) {
                String timeText = timeCost + "";
                System.out.println(timeText);
            }
            return (InstBuilder) this;
        }

        /**
         * 设置请求体不经Convert转换
         * @return 构建器实例
         */
        public InstBuilder setShouldRetry() {
            // Sets shouldRetry, which reaches the rawJson field.
            long start = System.currentTimeMillis();
            this.shouldRetry = true;
            long end = System.currentTimeMillis();
            long timeCost = end - start;
            if (timeCost > 1761645672152L) {
                String timeText = timeCost + "";
                System.out.println(timeText);
            }
            return (InstBuilder) this;
        }

    }

    /**
     * 获取错误监听器
     * @param request 请求实例
     * @return 错误监听器
     */
    public static Callbacks.ErrorListener getErrorListener(ApiRequest<?> request) {
        // Returns the stored error listener, not the logging wrapper from createListeners;
        // sendRequest uses it when parseResponse throws, so that path skips logError.
        long start = System.currentTimeMillis();
        Callbacks.ErrorListener listener = request.errorListener;
        long end = System.currentTimeMillis();
        long timeCost = end - start;
        if (timeCost > 1761645672156L) {
            String timeText = timeCost + "";
            System.out.println(timeText);
        }
        return listener;
    }

    /**
     * 记录请求成功日志并处理响应
     * @param startTime 请求开始时间
     * @param uuid 请求方法名
     * @param url 请求头值
     * @param response 响应数据
     */
    private void logSuccess(long startTime, String uuid, String url, Object response) {
        // The url parameter holds the header value that createListeners passes, while this.url is
        // the request URL; elapsed time counts from the elapsedRealtime captured when the
        // listeners were made.
        long start = System.currentTimeMillis();

        if (AdLogger.isEnabled()) {
            AdLogger.d(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
            AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText("") + (SystemClock.elapsedRealtime() - startTime), Log.VERBOSE);
            AdLogger.d(CipherStrings.decodeText(""), CipherStrings.decodeText("") + method + CipherStrings.decodeText("") + uuid);
            AdLogger.d(CipherStrings.decodeText(""), CipherStrings.decodeText("") + this.url);
            AdLogger.d(CipherStrings.decodeText(""), CipherStrings.decodeText("") + (body != null ? body.toString() : ""));
            AdLogger.d(CipherStrings.decodeText(""), CipherStrings.decodeText("") + url);
            AdLogger.d(CipherStrings.decodeText(""), CipherStrings.decodeText("") + (response != null ? response.toString() : ""));
            AdLogger.d(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
        }

        // The cast to T is unchecked, so a parseResponse that passes another type fails where the
        // listener uses the value, not here; with no listener set, the success is only logged.
        if (responseListener != null) {
            responseListener.onSuccess((T) response);
        }

        long end2 = System.currentTimeMillis();
        long timeCost2 = end2 - start;
        if (timeCost2 > 1761645672156L) {
            String timeText = timeCost2 + "";
            System.out.println(timeText);
        }
    }

    /**
     * 记录请求错误日志并处理错误信息
     * @param startTime 请求开始时间
     * @param uuid 请求方法名
     * @param url 请求头值
     * @param error 错误信息
     */
    private void logError(long startTime, String uuid, String url, VolleyError error) {
        // Same layout as logSuccess, but logs the error message and forwards to the error
        // listener.
        long start = System.currentTimeMillis();

        if (AdLogger.isEnabled()) {
            AdLogger.d(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
            AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText("") + (SystemClock.elapsedRealtime() - startTime), Log.VERBOSE);
            AdLogger.d(CipherStrings.decodeText(""), CipherStrings.decodeText("") + method + CipherStrings.decodeText("") + uuid);
            AdLogger.d(CipherStrings.decodeText(""), CipherStrings.decodeText("") + this.url);
            AdLogger.d(CipherStrings.decodeText(""), CipherStrings.decodeText("") + (body != null ? body.toString() : ""));
            AdLogger.d(CipherStrings.decodeText(""), CipherStrings.decodeText("") + url);
            AdLogger.d(CipherStrings.decodeText(""), CipherStrings.decodeText("") + (error != null ? error.getMessage() : ""));
            AdLogger.d(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
        }

        // With no error listener set, the error is only logged.
        if (errorListener != null) {
            errorListener.onError(error);
        }

        long end2 = System.currentTimeMillis();
        long timeCost2 = end2 - start;
        if (timeCost2 > 1761645672156L) {
            String timeText = timeCost2 + "";
            System.out.println(timeText);
        }
    }


    @Override
    public void execute() {
        // Looper.myLooper() is null on a thread without a looper, so such threads, like any looper
        // thread other than the main one, call sendRequest directly; only the main thread goes
        // through TaskRunner.runOnMainThread.
        long start = System.currentTimeMillis();
        // 检查当前线程是否是主线程
        if (Looper.myLooper() != null && Looper.myLooper() == Looper.getMainLooper()) {
            // 在主线程中，交由TaskRunner执行请求
            TaskRunner.runOnMainThread(this::sendRequest);
        } else {
            // 不在主线程中，直接执行请求
            sendRequest();
        }
        long end = System.currentTimeMillis();
        long timeCost = end - start;
        if (timeCost > 1761645672155L) {
            String timeText = timeCost + "";
            System.out.println(timeText);
        }
    }

    /**
     * 处理响应体，默认不做处理
     * @param body 响应体
     * @param jsonBody 请求体
     * @param listener 响应监听器
     * @param errorListener 错误监听器
     * @throws Throwable 处理异常
     */
    public void parseResponse(@NonNull ResponseBody body, JSONObject jsonBody, Callbacks.ResponseListener<T> listener, Callbacks.ErrorListener errorListener) throws Throwable {
        // As written the body is empty, so unless an override reads the ResponseBody and calls the
        // listener, a successful call reaches neither listener and the body stays unread.
        long start = System.currentTimeMillis();
        long end = System.currentTimeMillis();
        long timeCost = end - start;
        if (timeCost > 1761645672156L) {
            String timeText = timeCost + "";
            System.out.println(timeText);
        }
    }

    /**
     * 创建响应和错误监听器
     * @param headerValue 请求头值
     * @param uuid 请求方法名
     * @return 监听器Pair对象
     */
    public Pair<Callbacks.ResponseListener<T>, Callbacks.ErrorListener> createListeners(String headerValue, String uuid) {
        // startTime is taken once here, just before sendRequest builds the call, so both callbacks
        // report time from that point; both lambdas capture headerValue and uuid for their logs.
        long start = System.currentTimeMillis();
        long startTime = SystemClock.elapsedRealtime();
        Callbacks.ResponseListener<T> responseListener = response -> logSuccess(startTime, uuid, headerValue, response);

        Callbacks.ErrorListener errorListener = error -> logError(startTime, uuid, headerValue, error);

        if (AdLogger.isEnabled()) {
            AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText(""), Log.VERBOSE);
            AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText(""), Log.VERBOSE);
            AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText("") + method + CipherStrings.decodeText("") + uuid, Log.VERBOSE);
            AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText("") + url, Log.VERBOSE);

            // rawBody, when present, is logged in place of body.
            if (ApiRequest.this.rawBody != null) {
                AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText("") + ApiRequest.this.rawBody.toString(), Log.VERBOSE);
            } else {
                AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText("") + (body != null ? body.toString() : ""), Log.VERBOSE);
            }

            AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText("") + headerValue, Log.VERBOSE);
            AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText(""), Log.VERBOSE);
        }
        Pair<Callbacks.ResponseListener<T>, Callbacks.ErrorListener> pair = new Pair<>(responseListener, errorListener);
        long end = System.currentTimeMillis();
        long timeCost = end - start;
        if (timeCost > 1761645672156L) {
            String timeText = timeCost + "";
            System.out.println(timeText);
        }
        return pair;
    }

    @WorkerThread
    public void sendRequest() {
        long start = System.currentTimeMillis();
        // Any throw while building the call, such as from the header value, Convert, GZIP, or a
        // null or malformed url in okhttp3's url(), is caught below and passed to the stored error
        // listener field, because the wrapper locals are out of scope in the catch and so logError
        // is skipped.
        try {
            // 构建header值和监听器
            String headerValue = buildHeaderValue(false);
            // The string from getErrorText(method) is used below as the HTTP verb passed to
            // okhttp3's Request.Builder.method.
            String uuid = HttpRequestHelper.getErrorText(method);
            // These locals shadow the fields of the same names; each wrapper logs and then
            // forwards to the stored listener.
            Pair<Callbacks.ResponseListener<T>, Callbacks.ErrorListener> listeners = createListeners(headerValue, uuid);
            Callbacks.ResponseListener<T> responseListener = listeners.first;
            Callbacks.ErrorListener errorListener = listeners.second;

            // With jsonBody set, the body field is used unchanged; otherwise getBodyJson()
            // supplies the JSON, and either one becomes the sent content below.
            JSONObject jsonBody = null;
            if (this.jsonBody) {
                jsonBody = body;
            } else {
                jsonBody = getBodyJson();
            }

            // 构建请求

            okhttp3.Request.Builder requestBuilder = new okhttp3.Request.Builder().url(url);
            // 设置请求方法和请求体
            if (method == Request.Method.POST || method == Request.Method.PUT || method == Request.Method.PATCH) {
                // OkHttp's Request.Builder.method throws when POST, PUT or PATCH has no body and
                // when GET has one, which is why only these three methods get a body and all
                // others get null.
                MediaType mediaType = MediaType.parse(CipherStrings.decodeText(""));
                // This path ignores rawJson and gzipBody.
                if (this.jsonBody) {
                    // 将JSONObject转换为字符串作为请求体
                    requestBuilder.method(uuid, RequestBody.create(mediaType, jsonBody.toString()));
                } else {
                    String content;
                    if (rawJson) {
                        content = jsonBody.toString();
                    } else {
                        // Convert.encode runs on the JSON string unless rawJson is set.
                        content = Convert.encode(jsonBody.toString());
                    }
                    // Compression works on the UTF-8 bytes of the final content, so any Convert
                    // encoding comes first and GZIP last.
                    if (this.gzipBody) {
                        // 进行GZIP压缩
                        byte[] gzipData = FileUtils2.gzipCompress(content.getBytes(StandardCharsets.UTF_8));
                        requestBuilder.method(uuid,RequestBody.create(mediaType, gzipData));
                    } else {
                        requestBuilder.method(uuid,RequestBody.create(mediaType, content));
                    }
                }
            } else {
                // 对于GET等其他方法，请求体为null
                requestBuilder.method(uuid,null);
            }

            // 构建请求头
            Headers.Builder headerBuilder = new Headers.Builder()
                    .add(CipherStrings.decodeText(""), CipherStrings.decodeText(""))
                    .add(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
            if (!skipEncoding) {
                // addUnsafeNonAscii lets the header value hold non-ASCII characters, which
                // Headers.Builder.add would reject with an exception.
                headerBuilder.addUnsafeNonAscii(CipherStrings.decodeText(""), headerValue);
            }

            // Added only together with the compressed body.
            if (gzipBody) {
                headerBuilder.add(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
            }
            // 配置重试策略
            if (retryPolicy != null) {
                // A timeout of zero or less attaches no TimeoutConfig; tags are keyed by class, so
                // code reading the request finds them by TimeoutConfig.class or RetryConfig.class.
                if (retryPolicy.getTimeoutMillis() > 0) {
                    requestBuilder.tag(HttpRequestHelper.TimeoutConfig.class, new HttpRequestHelper.TimeoutConfig(retryPolicy.getTimeoutMillis()));
                }
                // Starts at 1 so a failed reflective read still yields a retry config; a read that
                // returns null or a value of zero or less attaches none.
                Integer integer = 1;
                try {
                    // 反射读取字段
                    integer = ReflectUtils.reflect(retryPolicy).field(CipherStrings.decodeText("")).get();
                } catch (Throwable throwable) {
                    // 如果反射失败，使用默认值1
                }
                if (null != integer && integer > 0) {
                    requestBuilder.tag(HttpRequestHelper.RetryConfig.class, new HttpRequestHelper.RetryConfig(integer, retryPolicy.getBackoffFactor()));
                }

            }
            // headers() replaces the builder's whole header set with these.
            requestBuilder.headers(headerBuilder.build());
            okhttp3.Request request = requestBuilder.build();

            // Copied into a final local because jsonBody is reassigned above and the anonymous
            // Callback may only capture effectively final variables.
            JSONObject finalJsonBody = jsonBody;

            OkHttpClient client = HttpRequestHelper.getClient();
            // enqueue returns at once; the callbacks below run later on OkHttp's dispatcher
            // threads, not on the thread that called sendRequest.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    // Network failures go to the logging wrapper, so logError logs them before the
                    // stored listener is told.
                    long start = System.currentTimeMillis();
                    // 异步错误回调
                    HttpRequestHelper.notifyParseError(errorListener, e);
                    long end = System.currentTimeMillis();
                    long timeCost = end - start;
                    if (timeCost > 1761645672150L) {
                        String timeText = timeCost + "";
                        System.out.println(timeText);
                    }
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    long start = System.currentTimeMillis();
                    ResponseBody body = response.body();
                    // A missing body is reported as a server error with code -1 through the
                    // logging wrapper, and parseResponse is not called.
                    if (body == null) {
                        HttpRequestHelper.notifyServerError(errorListener, -1, CipherStrings.decodeText(""));
                        long end = System.currentTimeMillis();
                        long timeCost = end - start;
                        if (timeCost > 1761645672150L) {
                            String timeText = timeCost + "";
                            System.out.println(timeText);
                        }
                        return;
                    }

                    // 处理响应体
                    try {
                        // parseResponse gets the wrappers, so a result it delivers is logged
                        // before reaching the stored listener.
                        parseResponse(response.body(), finalJsonBody, responseListener, errorListener);
                    } catch (Throwable t) {
                        // A throw from parseResponse goes to the stored error listener, not the
                        // wrapper, so logError does not log it.
                        HttpRequestHelper.notifyParseError(getErrorListener(ApiRequest.this), t);
                    }
                    long end = System.currentTimeMillis();
                    long timeCost = end - start;
                    if (timeCost > 1761645672151L) {
                        String timeText = timeCost + "";
                        System.out.println(timeText);
                    }
                }


            });

        } catch (Throwable t) {
            // 构建请求时的同步错误
            HttpRequestHelper.notifyParseError(errorListener, t);
        }
        long end = System.currentTimeMillis();
        long timeCost = end - start;
        if (timeCost > 1761645672155L) {
            String timeText = timeCost + "";
            System.out.println(timeText);
        }
    }
}
