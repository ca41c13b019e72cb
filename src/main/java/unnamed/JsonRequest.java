/*
 * Sends JSON parameters over a Volley queue as an encrypted body and turns the reply into a
 * JSONObject for the caller. JsonRequestBuilder fills in empty params and requires a queue, then
 * buildRequest wraps them in a JsonStringRequest whose listeners log and forward to the outer
 * request's listeners. JsonStringRequest decrypts the reply, reads a status field and a data field
 * on a TaskRunner worker, and compares the status with successCode. It then posts the data string,
 * a YGServerError or a ParseError back through MainThreadExecutor, so listener callbacks run
 * there.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.yao.guang.base.net.YGServerError;
import com.yao.guang.convert.Convert;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonRequest extends BaseRequest<JsonRequest, JSONObject> {

    /** How many times the request is tried again; the body is always encrypted, so is the answer. */
    private int retryCount;
    /**
     * This is final and true, so every JsonStringRequest built by this class decrypts its reply in
     * parseNetworkResponse.
     */
    private final boolean shouldEncode = true;

    /**
     * Logs only when AdLogger is enabled. The error may be a VolleyError wrapping a JSONException,
     * a ParseError, or a YGServerError carrying the server status code, and it is dropped if no
     * errorListener was set.
     */
    private void onRequestError(String headerStr, VolleyError error) {
    

        if (AdLogger.isEnabled()) {
            AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
            AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
            AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText("") + method);
            AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText("") + url);
            AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText("") + (params != null ? params.toString() : ""));
            AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText("") + headerStr);
            AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText("") + (error != null ? error.getMessage() : ""));
            AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
        }

        if (errorListener != null) {
            errorListener.onError(error);
        }
    }

    /**
     * resp is the JSONObject parsed from the reply's data field, not the whole reply, because
     * handleResponseText strips the envelope first.
     */
    private void onRequestSuccess(String headerStr, JSONObject resp) {
        

        if (AdLogger.isEnabled()) {
            AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
            AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
            AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText("") + method);
            AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText("") + url);
            AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText("") + (params != null ? params.toString() : ""));
            AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText("") + headerStr);
            AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText("") + (resp != null ? resp.toString() : ""));
            AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
        }

        if (responseListener != null) {
            responseListener.onResponse(resp);
        }
        
    }

    public JsonRequest(BaseBuilder<JsonRequest, JSONObject> b) {
        super(b);
        // retryCount is passed as the last JsonStringRequest argument and becomes successCode, so
        // a reply counts as a success only when its status field equals 0.
        this.retryCount = 0;
    }

    public static BaseBuilder<JsonRequest, JSONObject> createBuilder(Context context) {
        
        // The builder is bound to the RequestQueue that ContextUtils returns for this context.
        JsonRequestBuilder builder = new JsonRequestBuilder(context, ContextUtils.getRequestQueue(context));
        return builder;
    }

    @Override
    public Request<?> buildRequest(final String headerStr, final JSONObject jsonObject) {
        

        // Both lambdas capture headerStr so the success and error logs show the header of this
        // particular call.
        Response.Listener<JSONObject> l = resp -> onRequestSuccess(headerStr, resp);
        Response.ErrorListener errorListener = error -> onRequestError(headerStr, error);
        Request<String> result = new JsonStringRequest(method, url, jsonObject, headerStr, shouldEncode, l, errorListener,
                retryCount);
        if (retryPolicy != null) {
            result.setRetryPolicy(retryPolicy);
        } else {
            // Without a policy from the builder, each try times out after 10000 ms with one retry,
            // and the backoff multiplier of 1.0 keeps the retry at 10000 ms as well.
            result.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0F));
        }

        if (AdLogger.isEnabled()) {
            AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
            AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
            AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText("") + method);
            AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText("") + url);
            if (requestQueue != null) {
                AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText("") + requestQueue.toString());
            } else {
                AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText("") + (params != null ? params.toString() : ""));
            }
            AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText("") + headerStr);
            AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
        }

        // The request is only built and returned; nothing here adds it to requestQueue.
        return result;
    }

    public static class JsonRequestBuilder extends BaseBuilder {

        public JsonRequestBuilder(Context context, RequestQueue queue) {
            super(context, queue);
        }

        @Override
        public BaseRequest build2() {
            
            return build();
        }

        public JsonRequest build() {
            
            // JsonStringRequest calls params.toString() unconditionally, so null params become an
            // empty object whose encrypted form is sent.
            if (params == null) {
                params = new JSONObject();
            }

            // A missing queue fails here, before any request object exists.
            if (requestQueue == null) {
                IllegalArgumentException e = new IllegalArgumentException(CipherStrings.decodeText(""));
                
                throw e;
            }

            JsonRequest result = new JsonRequest(this);
            
            return result;
        }
    }

    public static class JsonStringRequest extends VolleyRequest {

        /**
         * 0 is the value Volley uses for GET in Request.Method.
         */
        public static final int METHOD_GET = 0x000;
        private String mHead;// 请求头
        private boolean needEncrypt; // 是否需要加密
        private int successCode = 0; // 服务器业务成功Code

        public JsonStringRequest(int method, String url, JSONObject params, String headerStr, boolean encrypt, final Response.Listener<JSONObject> successListener,
                                 Response.ErrorListener errorListener, int code) {
            // The body is encrypted inside the super call, before needEncrypt is assigned, so the
            // encrypt flag only controls how the reply is decoded. The String listener gets the
            // data string and parses it a second time into a JSONObject on a worker thread.
            super(method, url, Convert.encrypt(params.toString()), new Response.Listener<String>() {
                @Override
                public void onResponse(String jsonStr) {
                    

                    TaskRunner.execute(() -> {
                        

                        JSONObject json = null;
                        JSONException e = null;
                        try {
                            json = new JSONObject(jsonStr);
                        } catch (JSONException je) {
                            e = je;
                        }
                        final JSONException jse = e;
                        final JSONObject jsonObj = json;

                        MainThreadExecutor.post(() -> {
                            

                            // A data string that is not a JSON object, for example an array,
                            // reaches the error listener as a VolleyError. If no error listener
                            // was set, neither callback runs.
                            if (jse != null && errorListener != null) {
                                errorListener.onErrorResponse(new VolleyError(jse));
                            } else if (successListener != null && jsonObj != null) {
                                successListener.onResponse(jsonObj);
                            }

                            
                        });

                        
                    });

                    
                }

            }, errorListener);

            needEncrypt = encrypt;
            // The params are encrypted a second time here only to build the log text.
            if (AdLogger.isEnabled()) AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText("") + Convert.encrypt(params.toString()));
            successCode = code;
            mHead = headerStr;
            JSONObject json = null;
            // If headerStr is not valid JSON, the constructor returns early and mHead keeps the
            // raw header string.
            try {
                json = new JSONObject(headerStr);
            } catch (JSONException e) {
                return; // 直接返回
            }
            // One key is removed from the header JSON, and mHead becomes the re-serialized
            // remainder.
            if (json.has(CipherStrings.decodeText(""))) {
                json.remove(CipherStrings.decodeText(""));
                mHead = json.toString();
            }
        }

        private void handleResponseText(final String jsonStr) {
            

            AdLogger.logDebug(CipherStrings.decodeText(""), CipherStrings.decodeText("") + jsonStr + CipherStrings.decodeText("") + getUrl());

            // 如果是空的,不需要解析
            if (jsonStr == null) {
                // A null reply body skips parsing and is delivered at once on the calling thread.
                super.deliverResponse(CipherStrings.decodeText(""));
                
                return;
            }

            // Parsing runs on a TaskRunner worker, and each outcome is posted back to the main
            // thread.
            Runnable requestTask = () -> {
                

                try {
                    JSONObject json = new JSONObject(jsonStr);
                    // optInt returns 0 for a missing or non-numeric field. With successCode 0, a
                    // reply that has no status field still counts as a success.
                    final int state = json.optInt(CipherStrings.decodeText(""));
                    // 判断业务码是否成功
                    if (state == successCode) {
                        // optString returns an empty string when the field is missing, and
                        // deliverResponseSafely replaces it.
                        final String dataStr = json.optString(CipherStrings.decodeText(""));
                        MainThreadExecutor.post(() -> {
                            

                            deliverResponseSafely(dataStr);

                            
                        });
                    } else {
                        // 有错误情况,返回错误信息给errorListener回调
                        final String dataStr = json.optString(CipherStrings.decodeText(""));
                        // The error carries the raw status and the text of the same field used for
                        // data on success.
                        final YGServerError error = new YGServerError();
                        error.setErrorCode(state);
                        error.setMessage(dataStr);
                        MainThreadExecutor.post(() -> {
                            

                            deliverServerError(error);

                            
                        });
                    }
                } catch (final Exception jse) {
                    // The catch covers JSONException and any runtime failure in the block. The
                    // stack trace is printed only when logging is enabled.
                    if (AdLogger.isEnabled())
                        jse.printStackTrace();
                    MainThreadExecutor.post(() -> {
                        

                        deliverParseError(jse);

                        
                    });
                }

                
            };

            // 执行任务
            TaskRunner.execute(requestTask);

            
        }

        @Override
        public void deliverResponse(Object resp) {
            

            String response = (String) resp;
            handleResponseText(response);

            
        }

        private void deliverParseError(Exception e) {
            

            ParseError error = new ParseError(e);
            // Copies the cause's trace onto the ParseError so its trace shows where parsing failed
            // rather than where the wrapper was built.
            error.setStackTrace(e.getStackTrace());
            deliverError(error);

            
        }

        private void deliverServerError(YGServerError error) {
            

            deliverError(error);

            
        }

        private void deliverResponseSafely(String sss) {
            

            // null, an empty string and one fixed value are all replaced by the same fixed string.
            // super.deliverResponse is used so the call does not loop back into this class's
            // override.
            if (sss == null || CipherStrings.decodeText("").equals(sss) || "".equals(sss)) {
                super.deliverResponse(CipherStrings.decodeText(""));
            } else {
                //如果有数据, 返回
                super.deliverResponse(sss);
            }

            
        }

        @Override
        public Response<String> parseNetworkResponse(NetworkResponse response) {
            

            Response<String> result;
            try {
                String parsed;
                if (needEncrypt) {
                    // new String uses the platform default charset.
                    String tmp = Convert.decrypt(new String(response.data));
                    // 解密结果为空但有原始数据时,使用原始数据
                    if (response.data.length > 0 && tmp == null) {
                        parsed = new String(response.data);
                    } else {
                        parsed = tmp;
                    }
                } else {
                    parsed = new String(response.data);
                }
                result = Response.success(parsed,
                        HttpHeaderParser.parseCacheHeaders(response));
            } catch (Exception e) {
                // Any exception, including one thrown by decrypt, becomes a ParseError that Volley
                // routes to the error listener.
                Response<String> error = Response.error(new ParseError(e));

                
                return error;
            }

            
            return result;
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            
            // When mHead is set, only a single header is sent and the base class headers are
            // dropped; otherwise the base headers are used unchanged.
            if (!TextUtils.isEmpty(mHead)) {
                HashMap<String, String> param = new HashMap<>();
                param.put(CipherStrings.decodeText(""), mHead);

                
                return param;
            }
            Map<String, String> headers = super.getHeaders();

            
            return headers;
        }

        @Override
        public String getBodyContentType() {
            
            // The content type is one fixed string, whatever the encrypt flag is.
            String s = CipherStrings.decodeText("");

            
            return s;
        }
    }
}
