/*
 * Sends a protobuf request through Volley and hands the parsed protobuf reply to the caller's
 * listeners. A caller gets a Builder from create, which holds a response template, an optional
 * request message and a raw-reply flag; build3 turns it into a ProtobufRequest2, and buildRequest
 * wraps that in a ProtobufResponseRequest for the queue. Reply bytes come back as-is from
 * parseNetworkResponse and are decoded in handleResponse, either straight into the template's type
 * or from the data field of a NetProtobuf.Response envelope. Outcomes reach handleSuccess or
 * handleError, which log when AdLogger is enabled and then call the inherited listeners.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageLite;
import com.googlecode.protobuf.format.JsonFormat;
import com.yao.guang.base.net.YGServerError;
import com.yao.guang.base.net.proto.bean.NetProtobuf;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * T is the type the reply is decoded into; the request message may be any other Message type.
 */
public class ProtobufRequest2<T extends Message> extends BaseRequest<ProtobufRequest2<T>, T> {
    /**
     * Serialized as the HTTP body by ProtobufResponseRequest.getBody; may be null, and then no
     * body is sent.
     */
    private final Message requestMessage;
    /**
     * Only its type matters: newBuilderForType on it builds each decoded reply.
     */
    private final T responseTemplate;
    /**
     * Despite its name, this is passed on as the raw-reply flag of ProtobufResponseRequest, so
     * true means the reply bytes are the message itself rather than a NetProtobuf.Response
     * envelope.
     */
    private boolean debugEnabled;

    /**
     * Copies the Builder's state into final fields; the Builder can still be changed afterwards
     * without affecting this request.
     */
    public ProtobufRequest2(Builder<T> builder) {
        super(builder);
        this.requestMessage = Builder.getRequestTemplate(builder);
        this.responseTemplate = (T) Builder.getResponseMessage(builder);
        // Set from markNoMessage: false unless that method was called on the Builder.
        this.debugEnabled = Builder.isHasNoMessage(builder);
        this.sequence = 0;
    }

    /**
     * Runs on every failure path of the inner request: server error codes, parse failures and
     * Volley errors. The optional log block comes first, then the inherited error listener, if one
     * is set, gets the same VolleyError.
     */
    private void handleError(String str, VolleyError volleyError) {
        long currentTimeMillis = System.currentTimeMillis();
        if (AdLogger.isEnabled()) {
            AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
            AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
            AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText("") + this.method);
            AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText("") + this.url);
            String decodeText = CipherStrings.decodeText("");
            StringBuilder sb = new StringBuilder();
            sb.append(CipherStrings.decodeText(""));
            Message message = this.requestMessage;
            // JsonFormat renders the request protobuf as readable text for the log; a null request
            // message logs an empty string.
            sb.append(message != null ? JsonFormat.printToString(message) : "");
            AdLogger.log(decodeText, sb.toString());
            AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText("") + str);
            AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText("") + (volleyError != null ? volleyError.getMessage() : ""));
            AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
        }
        // Copied to a local so the null check and the call use the same reference.
        Response.ErrorListener errorListener = this.errorListener;
        if (errorListener != null) {
            errorListener.onErrorResponse(volleyError);
        }
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1761645672163L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    /**
     * Called with the decoded reply from ProtobufResponseRequest.parseAndDeliver. The request and
     * reply are logged only while AdLogger is enabled, and then the inherited response listener
     * receives the reply.
     */
    private void handleSuccess(String str, Message message) {
        long currentTimeMillis = System.currentTimeMillis();
        if (AdLogger.isEnabled()) {
            AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
            AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
            AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText("") + this.method);
            AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText("") + this.url);
            String decodeText = CipherStrings.decodeText("");
            StringBuilder sb = new StringBuilder();
            sb.append(CipherStrings.decodeText(""));
            Message message2 = this.requestMessage;
            sb.append(message2 != null ? JsonFormat.printToString(message2) : "");
            AdLogger.log(decodeText, sb.toString());
            AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText("") + str);
            // A null reply, or one whose class simple name matches either decoded name, gets a
            // fixed log line in place of a JSON dump of its contents.
            if (message == null || message.getClass().getSimpleName().equals(CipherStrings.decodeText("")) || message.getClass().getSimpleName().equals(CipherStrings.decodeText(""))) {
                AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
            } else {
                AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText("") + JsonFormat.printToString(message));
            }
            AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
        }
        // The raw Listener type lets a Message be passed to a listener declared for T without a
        // cast.
        Response.Listener responseListener = this.responseListener;
        if (responseListener != null) {
            responseListener.onResponse(message);
        }
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1761645672163L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    /**
     * Entry point for callers: the returned Builder already holds t as the reply template, so only
     * the request message, the flag and the inherited settings are left to set before build3.
     */
    public static <T extends Message> Builder<T> create(Context context, T t) {
        long currentTimeMillis = System.currentTimeMillis();
        // Volley.newRequestQueue creates a new queue for each create call; the Builder keeps it
        // through its base class.
        Builder<T> responseMessage = Builder.responseMessage(new Builder<>(context, Volley.newRequestQueue(context)), t);
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1761645672163L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return responseMessage;
    }

    /**
     * str is used twice: as the single header value sent by the inner request, and as a label in
     * the success and error logs. jSONObject is not read here.
     */
    @Override
    public Request<?> buildRequest(String str, JSONObject jSONObject) {
        long currentTimeMillis = System.currentTimeMillis();
        // The two anonymous listeners route the inner request's results back to this object, so
        // logging and the caller's listeners stay in one place whatever the reply format.
        ProtobufResponseRequest protobufResponseRequest = new ProtobufResponseRequest(this.method, this.url, str, this.requestMessage, this.responseTemplate, this.debugEnabled, new Response.Listener() {
            @Override
            public final void onResponse(Object obj) {
                ProtobufRequest2.this.handleSuccess(str, (Message) obj);
            }
        }, new Response.ErrorListener() {
            @Override
            public final void onErrorResponse(VolleyError volleyError) {
                ProtobufRequest2.this.handleError(str, volleyError);
            }
        });
        // A retry policy set through the base builder wins; otherwise the default is a 10000 ms
        // timeout, one retry and a backoff multiplier of 1.0, so the second attempt also waits
        // 10000 ms.
        DefaultRetryPolicy retryPolicy = this.retryPolicy;
        if (retryPolicy != null) {
            protobufResponseRequest.setRetryPolicy(retryPolicy);
        } else {
            protobufResponseRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        }
        if (AdLogger.isEnabled()) {
            AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
            AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
            AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText("") + this.method);
            AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText("") + this.url);
            // The inherited body is logged when present; otherwise the request protobuf is shown
            // as JSON. Either way the bytes actually sent come from requestMessage.
            if (this.body != null) {
                AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText("") + this.body.toString());
            } else {
                AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText("") + (this.requestMessage != null ? JsonFormat.printToString(this.requestMessage) : ""));
            }
            AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText("") + str);
            AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
        }
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1761645672163L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return protobufResponseRequest;
    }

    /**
     * Collects the reply template, request message and raw-reply flag next to the base builder's
     * settings. Its constructor is private, so instances come only from create.
     */
    public static class Builder<T extends Message> extends BaseRequest.BaseBuilder {
        /**
         * Stays false unless markNoMessage is called; the request then expects an envelope around
         * each reply.
         */
        private boolean hasNoMessage = false;
        private T responseMessage;
        private Message requestTemplate;

        private Builder(Context context, RequestQueue requestQueue) {
            super(context, requestQueue);
        }

        /**
         * Static accessors like this one let the ProtobufRequest2 constructor read the private
         * fields.
         */
        public static boolean isHasNoMessage(Builder builder) {
            long currentTimeMillis = System.currentTimeMillis();
            boolean z = builder.hasNoMessage;
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis2 > 1761645672161L) {
                System.out.println(currentTimeMillis2 + "");
            }
            return z;
        }

        /**
         * Used only by create to set the reply template; it passes through to the private
         * setMessage.
         */
        public static Builder responseMessage(Builder builder, Message message) {
            long currentTimeMillis = System.currentTimeMillis();
            Builder message2 = builder.setMessage(message);
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis2 > 1761645672161L) {
                System.out.println(currentTimeMillis2 + "");
            }
            return message2;
        }

        public static Message getResponseMessage(Builder builder) {
            long currentTimeMillis = System.currentTimeMillis();
            Message message = builder.responseMessage;
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis2 > 1761645672161L) {
                System.out.println(currentTimeMillis2 + "");
            }
            return message;
        }

        public static Message getRequestTemplate(Builder builder) {
            long currentTimeMillis = System.currentTimeMillis();
            Message message = builder.requestTemplate;
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis2 > 1761645672161L) {
                System.out.println(currentTimeMillis2 + "");
            }
            return message;
        }

        /**
         * Private so the template can be set only at create time, where its type fixes T.
         */
        private Builder<T> setMessage(T t) {
            long currentTimeMillis = System.currentTimeMillis();
            this.responseMessage = t;
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis2 > 1761645672161L) {
                System.out.println(currentTimeMillis2 + "");
            }
            return this;
        }

        /**
         * Sets the message whose bytes form the request body. Its type M is separate from T, so
         * any protobuf request can be paired with any reply type.
         */
        public <M extends Message> Builder<T> setTemplate(M m) {
            long currentTimeMillis = System.currentTimeMillis();
            this.requestTemplate = m;
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis2 > 1761645672161L) {
                System.out.println(currentTimeMillis2 + "");
            }
            return this;
        }

        /**
         * Call this when the server returns the reply message bare; without it handleResponse
         * first parses a NetProtobuf.Response and reads its code and data.
         */
        public Builder<T> markNoMessage() {
            long currentTimeMillis = System.currentTimeMillis();
            this.hasNoMessage = true;
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis2 > 1761645672161L) {
                System.out.println(currentTimeMillis2 + "");
            }
            return this;
        }

        /**
         * Implements the base builder's build by delegating to build3; callers that need the typed
         * ProtobufRequest2 can call build3 directly.
         */
        @Override
        public BaseRequest build() {
            long currentTimeMillis = System.currentTimeMillis();
            ProtobufRequest2<T> build3 = build3();
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis2 > 1761645672161L) {
                System.out.println(currentTimeMillis2 + "");
            }
            return build3;
        }

        /**
         * Fills in defaults, checks preconditions, and creates the request from the current
         * Builder state.
         */
        public ProtobufRequest2<T> build3() {
            long currentTimeMillis = System.currentTimeMillis();
            // A missing params object becomes an empty JSONObject, so later code never sees null
            // there.
            if (this.params == null) {
                this.params = new JSONObject();
            }
            // The inherited body must be set even though the bytes sent come from the template
            // message; if it is null, an IllegalArgumentException is thrown and no request is
            // created.
            if (this.body == null) {
                IllegalArgumentException illegalArgumentException = new IllegalArgumentException(CipherStrings.decodeText(""));
                long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
                if (currentTimeMillis2 > 1761645672161L) {
                    System.out.println(currentTimeMillis2 + "");
                }
                throw illegalArgumentException;
            }
            ProtobufRequest2<T> protobufRequest2 = new ProtobufRequest2<>(this);
            long currentTimeMillis3 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis3 > 1761645672161L) {
                System.out.println(currentTimeMillis3 + "");
            }
            return protobufRequest2;
        }
    }

    /**
     * The Volley request that is actually queued. Reply bytes pass through parseNetworkResponse
     * unchanged and are decoded only at delivery time.
     */
    public static class ProtobufResponseRequest<T extends Message> extends Request<byte[]> {
        public static final int TAG_UNUSED = 0;
        private final String headerValue;
        private final Object lock;
        private final MessageLite requestLite;
        private final Response.Listener<T> listener;
        private final T responseTemplate;
        private final boolean rawResponse;

        /**
         * Arguments in order: HTTP method, URL, the single header value, request message, reply
         * template, raw-reply flag, success listener and error listener.
         */
        public ProtobufResponseRequest(int i, String str, String str2, MessageLite messageLite, T t, boolean z, Response.Listener<T> responseListener, @Nullable Response.ErrorListener errorListener) {
            super(i, str, errorListener);
            // Guards the read of the listener in parseAndDeliver.
            this.lock = new Object();
            this.headerValue = str2;
            this.requestLite = messageLite;
            this.listener = responseListener;
            this.responseTemplate = t;
            this.rawResponse = z;
        }

        /**
         * Decodes bytes into a fresh message of the template's type. If no listener is set,
         * nothing is decoded, so bad bytes raise no error. An InvalidProtocolBufferException goes
         * up to handleResponse.
         */
        private void parseAndDeliver(ByteString byteString) throws InvalidProtocolBufferException {
            long currentTimeMillis = System.currentTimeMillis();
            if (this.listener != null) {
                Response.Listener responseListener;
                synchronized (this.lock) {
                    responseListener = this.listener;
                }
                // newBuilderForType gives an empty builder of the template's type, so the
                // template's own field values never leak into the result.
                responseListener.onResponse(this.responseTemplate.newBuilderForType().mergeFrom(byteString).build());
            }
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis2 > 1761645672162L) {
                System.out.println(currentTimeMillis2 + "");
            }
        }

        /**
         * Volley calls this with the bytes that parseNetworkResponse returned; every decoding step
         * is delegated to handleResponse.
         */
        @Override
        public void deliverResponse(byte[] bArr) {
            long currentTimeMillis = System.currentTimeMillis();
            handleResponse(bArr);
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis2 > 1761645672162L) {
                System.out.println(currentTimeMillis2 + "");
            }
        }

        /**
         * Chooses between a bare reply and an envelope, then sends the result to either the
         * listener or deliverError. Every Throwable, including exceptions thrown by the listener,
         * is caught and delivered as a ParseError.
         */
        public void handleResponse(byte[] bArr) {
            long currentTimeMillis = System.currentTimeMillis();
            try {
                // Raw responses carry the message itself; otherwise it is wrapped in a NetProtobuf.Response
                if (this.rawResponse) {
                    parseAndDeliver(ByteString.copyFrom(bArr));
                } else {
                    // The envelope holds a numeric code, a message string and the payload bytes in
                    // data.
                    NetProtobuf.Response parseFrom = NetProtobuf.Response.parseFrom(bArr);
                    if (AdLogger.isEnabled()) {
                        // Integer division by 1000: a payload of 7999 bytes gives 7 and is logged
                        // in full with the URL, while 8000 bytes gives 8 and logs only that
                        // number.
                        int size = parseFrom.getData().size() / 1000;
                        if (size <= 7) {
                            AdLogger.logInfo(CipherStrings.decodeText(""), CipherStrings.decodeText("") + JsonFormat.printToString(parseFrom) + CipherStrings.decodeText("") + getUrl());
                        } else {
                            AdLogger.logInfo(CipherStrings.decodeText(""), CipherStrings.decodeText("") + size + CipherStrings.decodeText(""));
                        }
                    }
                    // Only code 0 counts as success; the payload is decoded just in that case.
                    if (parseFrom.getCode() == 0) {
                        parseAndDeliver(parseFrom.getData());
                    } else {
                        // Any nonzero code becomes a YGServerError carrying the server's code and
                        // message, so the error listener can tell server refusals from transport
                        // or parse failures.
                        YGServerError yGServerError = new YGServerError();
                        yGServerError.setErrorCode(parseFrom.getCode());
                        yGServerError.setMessage(parseFrom.getMsg());
                        deliverError(yGServerError);
                    }
                }
            } catch (Throwable th) {
                if (AdLogger.isEnabled()) {
                    th.printStackTrace();
                }
                // The ParseError keeps the original stack trace, so logs point at the failing
                // decode rather than at this line.
                ParseError parseError = new ParseError(th);
                parseError.setStackTrace(th.getStackTrace());
                deliverError(parseError);
            }
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis2 > 1761645672162L) {
                System.out.println(currentTimeMillis2 + "");
            }
        }

        /**
         * Serializes the request message on each call; with no message it returns null, and Volley
         * then sends no body.
         */
        @Override
        public byte[] getBody() {
            long currentTimeMillis = System.currentTimeMillis();
            if (this.requestLite != null) {
                byte[] byteArray = this.requestLite.toByteArray();
                long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
                if (currentTimeMillis2 > 1761645672162L) {
                    System.out.println(currentTimeMillis2 + "");
                }
                return byteArray;
            }
            long currentTimeMillis3 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis3 > 1761645672162L) {
                System.out.println(currentTimeMillis3 + "");
            }
            return null;
        }

        /**
         * Returns a fixed decoded constant as the Content-Type of the protobuf body.
         */
        @Override
        public String getBodyContentType() {
            long currentTimeMillis = System.currentTimeMillis();
            String decodeText = CipherStrings.decodeText("");
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis2 > 1761645672162L) {
                System.out.println(currentTimeMillis2 + "");
            }
            return decodeText;
        }

        /**
         * Volley calls this on a worker thread. The body is kept as bytes and cache headers are
         * taken from the response; decoding is left for delivery.
         */
        @Override
        public Response<byte[]> parseNetworkResponse(NetworkResponse networkResponse) {
            long currentTimeMillis = System.currentTimeMillis();
            try {
                return Response.success(networkResponse.data, HttpHeaderParser.parseCacheHeaders(networkResponse));
            } catch (Exception e) {
                return Response.error(new ParseError(e));
            } finally {
                long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
                if (currentTimeMillis2 > 1761645672162L) {
                    System.out.println(currentTimeMillis2 + "");
                }
            }
        }

        /**
         * A non-empty header value replaces the inherited headers entirely: the map then has
         * exactly one entry.
         */
        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            long currentTimeMillis = System.currentTimeMillis();
            // TextUtils.isEmpty treats both null and the empty string as absent.
            if (!TextUtils.isEmpty(this.headerValue)) {
                HashMap hashMap = new HashMap();
                hashMap.put(CipherStrings.decodeText(""), this.headerValue);
                long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
                if (currentTimeMillis2 > 1761645672162L) {
                    System.out.println(currentTimeMillis2 + "");
                }
                return hashMap;
            }
            // Without a header value the inherited headers from Volley's Request are used
            // unchanged.
            Map<String, String> headers = super.getHeaders();
            long currentTimeMillis3 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis3 > 1761645672162L) {
                System.out.println(currentTimeMillis3 + "");
            }
            return headers;
        }
    }
}
