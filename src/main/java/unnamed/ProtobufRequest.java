package unnamed;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ReflectUtils;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.googlecode.protobuf.format.JsonFormat;
import com.yao.guang.base.net.proto.bean.NetProtobuf;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 使用protobuf作为请求参数和返回值的Request
 */
public class ProtobufRequest<T extends com.google.protobuf.Message> extends BaseRequest<ProtobufRequest<T>, T> {

    private final Message requestMessage;
    private final T defaultInstance;
    private final boolean cacheEnabled;
    private final boolean headersDisabled;

    public ProtobufRequest(Builder<T> builder) {
        super(builder);
        requestMessage = Builder.getExtraMessage(builder);
        defaultInstance = (T) Builder.getMessage(builder);
        cacheEnabled = Builder.isHeadersDisabled(builder);
        headersDisabled = Builder.isCacheEnabled(builder);
    }

    public static void deliverResponse(ProtobufRequest protobufRequest, Callbacks.ResponseListener responseListener,
                                   ByteString byteString) throws InvalidProtocolBufferException {
        protobufRequest.parseAndDeliver(responseListener, byteString);
    }

    public static <T extends com.google.protobuf.Message> Builder<T> createRequest(Context context, T t) {
        return Builder.withMessage(new Builder<>(context, null), t);
    }

    private void handleSuccess(long startTime, String finalSign, Message t) {
        if (AdLogger.isDebugEnabled()) {
            AdLogger.debug(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
            AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText("") + (SystemClock.elapsedRealtime() - startTime), 2);
            AdLogger.debug(CipherStrings.decodeText(""), CipherStrings.decodeText("") + method);
            AdLogger.debug(CipherStrings.decodeText(""), CipherStrings.decodeText("") + requestUrl);
            AdLogger.debug(CipherStrings.decodeText(""), CipherStrings.decodeText("") + (requestMessage != null ? JsonFormat.printToString(requestMessage) : ""));
            AdLogger.debug(CipherStrings.decodeText(""), CipherStrings.decodeText("") + finalSign);
            if (t == null || t.getClass().getSimpleName().equals(CipherStrings.decodeText("")) || t.getClass().getSimpleName().equals(CipherStrings.decodeText(""))) {
                AdLogger.debug(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
            } else {
                AdLogger.debug(CipherStrings.decodeText(""), CipherStrings.decodeText("") + JsonFormat.printToString(t));
            }
            AdLogger.debug(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
        }
        if (responseListener != null) {
            ((Callbacks.ResponseListener) responseListener).onResponse(t);
        }
    }

    private void handleError(long startTime, String finalSign, VolleyError volleyError) {
        if (AdLogger.isDebugEnabled()) {
            AdLogger.debug(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
            AdLogger.debug(CipherStrings.decodeText(""), CipherStrings.decodeText("") + (SystemClock.elapsedRealtime() - startTime));
            AdLogger.debug(CipherStrings.decodeText(""), CipherStrings.decodeText("") + method);
            AdLogger.debug(CipherStrings.decodeText(""), CipherStrings.decodeText("") + requestUrl);
            AdLogger.debug(CipherStrings.decodeText(""), CipherStrings.decodeText("") + (requestMessage != null ? JsonFormat.printToString(requestMessage) : ""));
            AdLogger.debug(CipherStrings.decodeText(""), CipherStrings.decodeText("") + finalSign);
            AdLogger.debug(CipherStrings.decodeText(""), CipherStrings.decodeText("") + (volleyError != null ? volleyError.getMessage() : ""));
            AdLogger.debug(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
        }
        if (errorListener != null) {
            errorListener.onError(volleyError);
        }
    }

    public static boolean isCacheEnabled(ProtobufRequest protobufRequest) {
        return protobufRequest.cacheEnabled;
    }

    /**
     * 解析服务端返回的数据
     */
    private void parseAndDeliver(Callbacks.ResponseListener<T> listener, ByteString response) throws InvalidProtocolBufferException {
        if (listener != null) {
            final Message message = defaultInstance.newBuilderForType().mergeFrom(response).build();
            MainThreadExecutor.post(() -> listener.onResponse((T) message));
        }
    }

    @Override
    public Request<?> toVolleyRequest(String finalSign, JSONObject requestObject) {
        return new ProtobufRequest2.ProtobufResponseRequest<>(method, requestUrl, finalSign, requestMessage, defaultInstance, cacheEnabled, responseListener, errorListener);
    }

    @Override
    public void execute() {
        if (Looper.myLooper() != null && Looper.myLooper() == Looper.getMainLooper()) {
            TaskRunner.runInBackground(this::performNetworkRequest);
        } else {
            performNetworkRequest();
        }
    }

    public Pair<Callbacks.ResponseListener<T>, Callbacks.ErrorListener> createListeners(String finalSign, JSONObject requestObject) {
        final long startTime = SystemClock.elapsedRealtime();
        Callbacks.ResponseListener<T> responseListener = t -> handleSuccess(startTime, finalSign, t);
        Callbacks.ErrorListener errorListener1 = volleyError -> handleError(startTime, finalSign, volleyError);
        if (AdLogger.isDebugEnabled()) {
            AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText(""), 2);
            AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText(""), 2);
            AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText("") + method, 2);
            AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText("") + requestUrl, 2);
            if (url != null) {
                AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText("") + url.toString(), 2);
            } else {
                AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText("") + (requestMessage != null ? JsonFormat.printToString(requestMessage) : ""), 2);
            }

            AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText("") + finalSign, 2);
            AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText(""), 2);
        }
        return new Pair<>(responseListener, errorListener1);
    }

    @WorkerThread
    public void performNetworkRequest() {
        try {
            String finalSign = signRequest(false);
            Pair<Callbacks.ResponseListener<T>, Callbacks.ErrorListener> pair = createListeners(finalSign, null);
            Callbacks.ResponseListener<T> responseListener = pair.first;
            Callbacks.ErrorListener errorListener = pair.second;
            RequestBody requestBody = RequestBody.create(MediaType.parse(CipherStrings.decodeText("")), requestMessage.toByteArray());
            okhttp3.Request.Builder requestBuilder = new okhttp3.Request.Builder()
                    .url(requestUrl)
                    .method(HttpRequestHelper.getErrorText(method), requestBody);
            if (!headersDisabled) {
                requestBuilder.headers(new Headers.Builder().addUnsafeNonAscii(CipherStrings.decodeText(""), finalSign).build());
            }
            if (retryPolicy != null) {
                if (retryPolicy.getTimeoutMs() > 0) {
                    requestBuilder.tag(HttpRequestHelper.TimeoutConfig.class, new HttpRequestHelper.TimeoutConfig(retryPolicy.getTimeoutMs()));
                }
                Integer integer = 1;
                try {
                    integer = (Integer) ReflectUtils.reflect(retryPolicy).field(CipherStrings.decodeText("")).get();
                } catch (Throwable throwable) {
                    // field unavailable: keep the default
                }
                if (integer != null && integer > 0) {
                    requestBuilder.tag(HttpRequestHelper.RetryConfig.class, new HttpRequestHelper.RetryConfig(integer, retryPolicy.getBackoffMultiplier()));
                }
            }
            HttpRequestHelper.client().newCall(requestBuilder.build()).enqueue(new Callback() {

                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    HttpRequestHelper.notifyParseError(errorListener, e);
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    if (response.body() == null) {
                        HttpRequestHelper.notifyServerError(errorListener, -1, CipherStrings.decodeText(""));
                        return;
                    }
                    try {
                        if (isCacheEnabled(ProtobufRequest.this)) {
                            deliverResponse(ProtobufRequest.this, responseListener, ByteString.copyFrom(response.body().bytes()));
                        } else {
                            NetProtobuf.Response netResponse = NetProtobuf.Response.parseFrom(response.body().bytes());
                            if (AdLogger.isDebugEnabled()) {
                                int size = netResponse.getData().size() / 1000;
                                if (size <= 7) {
                                    AdLogger.info(CipherStrings.decodeText(""), CipherStrings.decodeText("") + JsonFormat.printToString(netResponse) + CipherStrings.decodeText("")
                                            + requestUrl);
                                }else {
                                    AdLogger.info(CipherStrings.decodeText(""), CipherStrings.decodeText("") + size + CipherStrings.decodeText(""));
                                }
                            }
                            if (netResponse.getCode() == 0) {
                                deliverResponse(ProtobufRequest.this, responseListener, netResponse.getData());
                            } else {
                                AdLogger.info(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
                                HttpRequestHelper.notifyServerError(errorListener, netResponse.getCode(), netResponse.getMsg());
                            }
                        }
                    } catch (Throwable e) {
                        HttpRequestHelper.notifyParseError(errorListener, e);
                    }
                }
            });
        } catch (Throwable e) {
            HttpRequestHelper.notifyParseError(errorListener, e);
        }
    }
    public static class Builder<T extends com.google.protobuf.Message> extends BaseRequest.BaseBuilder {

        private T message;
        private boolean headersDisabled = false;
        private boolean cacheEnabled;
        private Message extraMessage;

        private Builder(Context context, RequestQueue requestQueue) {
            super(context, requestQueue);
        }

        public static Builder withMessage(Builder builder, Message message) {
            return builder.setMessage(message);
        }

        public static boolean isHeadersDisabled(Builder builder) {
            return builder.headersDisabled;
        }

        private Builder<T> setMessage(T message) {
            this.message = message;
            return this;
        }

        public static boolean isCacheEnabled(Builder builder) {
            return builder.cacheEnabled;
        }

        public static Message getMessage(Builder builder) {
            return builder.message;
        }

        public static Message getExtraMessage(Builder builder) {
            return builder.extraMessage;
        }

        public Builder<T> enableCache() {
            cacheEnabled = true;
            return this;
        }

        public ProtobufRequest<T> buildRequest() {
            if (params == null) {
                // 构造参数对象
                params = new JSONObject();
            }
            if (url == null) {
                throw new IllegalArgumentException(CipherStrings.decodeText(""));
            }
            return new ProtobufRequest<>(this);
        }

        @Override
        public BaseRequest build2() {
            return buildRequest();
        }

        public Builder<T> disableHeaders() {
            headersDisabled = true;
            return this;
        }

        public <M extends com.google.protobuf.Message> Builder<T> setExtraMessage(M extraMessage) {
            this.extraMessage = extraMessage;
            return this;
        }

    }


}
