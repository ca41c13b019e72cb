/*
 * Sends JSON requests to several endpoints. Each method turns one of the static KEY constants into
 * a URL with decodeString, which this class inherits. It then puts its arguments into a JSONObject
 * under decoded field names and passes the body and the caller's listeners to a JsonRequest2
 * builder with method code 1, executing the result at once. Results come back only through the
 * supplied success and error listeners; no method returns them. getBaseUrl overrides the base
 * class with a decoded constant, and getPlatformId passes on ConfigReader.getTimeZone().
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestSender extends AdSourceBase {

    /** 已解码的请求 key 常量（类加载时解码） */
    private static final String KEY_A;
    /**
     * With KEY_A, these map to methods as follows: KEY_A postOptional, KEY_B postReport, KEY_C
     * queryOrder, KEY_D postWithToken, KEY_E postEvent, KEY_F fetchUserInfo, KEY_G postWithUserId.
     * Each is passed through decodeString before use as a URL.
     */
    private static final String KEY_B;
    private static final String KEY_C;
    private static final String KEY_D;
    private static final String KEY_E;
    private static final String KEY_F;
    private static final String KEY_G;
    
    static {
        // 静态初始化块：在类加载时解码所有请求 key
        KEY_A = CipherStrings.decodeText("");
        KEY_B = CipherStrings.decodeText("");
        KEY_C = CipherStrings.decodeText("");
        KEY_D = CipherStrings.decodeText("");
        KEY_E = CipherStrings.decodeText("");
        KEY_F = CipherStrings.decodeText("");
        KEY_G = CipherStrings.decodeText("");
    }

    /**
     * Passes the context to AdSourceBase; the request methods use the inherited context field when
     * they call JsonRequest2.create.
     */
    public RequestSender(Context mContext) {
        super(mContext);
    }


    /**
     * A null or empty token leaves the body as an empty JSONObject. The request is still sent in
     * that case, and also when put throws JSONException.
     */
    public void postWithToken(String nToken, Callbacks.ResponseListener<JSONObject> successListener, Callbacks.ErrorListener errorListener) {
        long funcStartTime = System.currentTimeMillis();
        String url = decodeString(KEY_D);

        JSONObject jsonObject = new JSONObject();

        try {
            if (!TextUtils.isEmpty(nToken)) {
                jsonObject.put(
                        CipherStrings.decodeText(""),
                        nToken
                );
            }
        } catch (JSONException e) {
            // ignore
        }
        // The cast expects build() to return an ApiRequest; any other type would throw
        // ClassCastException before execute runs.
        ApiRequest request = (ApiRequest) JsonRequest2.create(context)
                .setUrl(url)
                .setParams(jsonObject)
                .setResponseListener(successListener)
                .setErrorListener(errorListener)
                .setMethod(1)
                .build();
        request.execute();
        long funcElapsed = System.currentTimeMillis() - funcStartTime;
        if (funcElapsed > 1761645665159L) {
            System.out.println(funcElapsed + "");
        }
    }

    /**
     * Overrides the base class's base address with a decoded constant.
     */
    @Override
    public String getBaseUrl() {
        long funcStartTime = System.currentTimeMillis();
        String result = CipherStrings.decodeText("");
        long funcElapsed = System.currentTimeMillis() - funcStartTime;
        if (funcElapsed > 1761645665160L) {
            System.out.println(funcElapsed + "");
        }
        return result;
    }

    /**
     * uid is put with no emptiness check. org.json's put removes the key for a null value, so a
     * null uid sends an empty body.
     */
    public void postWithUserId(String uid, Callbacks.ResponseListener<JSONObject> successListener, Callbacks.ErrorListener errorListener) {
        long funcStartTime = System.currentTimeMillis();
        String url = decodeString(KEY_G);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(
                    CipherStrings.decodeText(""),
                    uid
            );
        } catch (JSONException e) {
            
        }

        ApiRequest request = (ApiRequest) JsonRequest2.create(context)
                .setUrl(url)
                .setParams(jsonObject)
                .setResponseListener(successListener)
                .setErrorListener(errorListener)
                .setMethod(1)
                .build();
        request.execute();
        long funcElapsed = System.currentTimeMillis() - funcStartTime;
        if (funcElapsed > 1761645665160L) {
            System.out.println(funcElapsed + "");
        }
    }

    /**
     * The token and errMsg are optional and are added only when non-empty. adId, state and adType
     * are always included, and the two ints go in as JSON numbers. Example: empty token and
     * errMsg, adId "a", state 2, adType 1 give a body with three fields.
     */
    public void postReport(String nToken, String adId, int state, int adType, String errMsg, Callbacks.ResponseListener<JSONObject> response, Callbacks.ErrorListener errorListener) {
        long funcStartTime = System.currentTimeMillis();
        String url = decodeString(KEY_B);

        JSONObject jsonObject = new JSONObject();
        try {
            if (!TextUtils.isEmpty(nToken)) {
                jsonObject.put(
                        CipherStrings.decodeText(""),
                        nToken
                );
            }
            jsonObject.put(
                    CipherStrings.decodeText(""),
                    adId
            );
            jsonObject.put(
                    CipherStrings.decodeText(""),
                    state
            );
            jsonObject.put(
                    CipherStrings.decodeText(""),
                    adType
            );
            if (!TextUtils.isEmpty(errMsg)) {
                jsonObject.put(
                        CipherStrings.decodeText(""),
                        errMsg
                );
            }
        } catch (JSONException e) {
        }

        ApiRequest request = (ApiRequest) JsonRequest2.create(context)
                .setUrl(url)
                .setParams(jsonObject)
                .setResponseListener(response)
                .setErrorListener(errorListener)
                .setMethod(1)
                .build();
        request.execute();
        long funcElapsed = System.currentTimeMillis() - funcStartTime;
        if (funcElapsed > 1761645665159L) {
            System.out.println(funcElapsed + "");
        }
    }

    /**
     * Unlike most senders here, an empty or null key leaves jsonObject null, so setParams gets
     * null instead of an empty object.
     */
    public void queryOrder(String key, Callbacks.ResponseListener<JSONObject> successListener, Callbacks.ErrorListener errorListener) {
        long funcStartTime = System.currentTimeMillis();
        String url = decodeString(KEY_C);

        JSONObject jsonObject = null;

        if (!TextUtils.isEmpty(key)) {
            jsonObject = new JSONObject();
            try {
                jsonObject.put(
                        CipherStrings.decodeText(""),
                        key
                );
            } catch (JSONException e) {
                // ignore
            }
        }

        ApiRequest request = (ApiRequest) JsonRequest2.create(context)
                .setUrl(url)
                .setParams(jsonObject)
                .setResponseListener(successListener)
                .setErrorListener(errorListener)
                .setMethod(1)
                .build();
        request.execute();
        long funcElapsed = System.currentTimeMillis() - funcStartTime;
        if (funcElapsed > 1761645665159L) {
            System.out.println(funcElapsed + "");
        }
    }

    /**
     * Follows postReport's optional-token rule. adId and adType always go in, plus one more
     * decoded field fixed at the number 1.
     */
    public void postEvent(String nToken, String adId, int adType, Callbacks.ResponseListener<JSONObject> response, Callbacks.ErrorListener errorListener) {
        long funcStartTime = System.currentTimeMillis();
        String url = decodeString(KEY_E);

        JSONObject jsonObject = new JSONObject();
        try {
            if (!TextUtils.isEmpty(nToken)) {
                jsonObject.put(
                        CipherStrings.decodeText(""),
                        nToken
                );
            }
            jsonObject.put(
                    CipherStrings.decodeText(""),
                    adId
            );
            jsonObject.put(
                    CipherStrings.decodeText(""),
                    adType
            );
            jsonObject.put(
                    CipherStrings.decodeText(""),
                    1
            );
        } catch (JSONException e) {

        }

        ApiRequest request = (ApiRequest) JsonRequest2.create(context)
                .setUrl(url)
                .setParams(jsonObject)
                .setResponseListener(response)
                .setErrorListener(errorListener)
                .setMethod(1)
                .build();
        request.execute();
        long funcElapsed = System.currentTimeMillis() - funcStartTime;
        if (funcElapsed > 1761645665160L) {
            System.out.println(funcElapsed + "");
        }
    }

    /**
     * The value comes straight from ConfigReader.getTimeZone; nothing here changes it.
     */
    public String getPlatformId() {
        long funcStartTime = System.currentTimeMillis();
        String result = ConfigReader.getTimeZone();
        long funcElapsed = System.currentTimeMillis() - funcStartTime;
        if (funcElapsed > 1761645665160L) {
            System.out.println(funcElapsed + "");
        }
        return result;
    }

    /**
     * Always sends an empty, non-null JSONObject, so a body object is set even though it has no
     * fields.
     */
    public void fetchUserInfo(Callbacks.ResponseListener<JSONObject> successListener, Callbacks.ErrorListener errorListener) {
        long funcStartTime = System.currentTimeMillis();
        String url = decodeString(KEY_F);

        JSONObject jsonObject = new JSONObject();

        ApiRequest request = (ApiRequest) JsonRequest2.create(context)
                .setUrl(url)
                .setParams(jsonObject)
                .setResponseListener(successListener)
                .setErrorListener(errorListener)
                .setMethod(1)
                .build();
        request.execute();
        long funcElapsed = System.currentTimeMillis() - funcStartTime;
        if (funcElapsed > 1761645665160L) {
            System.out.println(funcElapsed + "");
        }
    }

    /**
     * Uses queryOrder's null-body rule: with an empty key, setParams receives null, and the
     * request goes to the KEY_A endpoint.
     */
    public void postOptional(String key, Callbacks.ResponseListener<JSONObject> successListener, Callbacks.ErrorListener errorListener) {
        long funcStartTime = System.currentTimeMillis();
        String url = decodeString(KEY_A);

        JSONObject jsonObject = null;

        if (!TextUtils.isEmpty(key)) {
            jsonObject = new JSONObject();
            try {
                jsonObject.put(
                        CipherStrings.decodeText(""),
                        key
                );
            } catch (JSONException e) {
                // ignore
            }
        }

        ApiRequest request = (ApiRequest) JsonRequest2.create(context)
                .setUrl(url)
                .setParams(jsonObject)
                .setResponseListener(successListener)
                .setErrorListener(errorListener)
                .setMethod(1)
                .build();
        request.execute();
        long funcElapsed = System.currentTimeMillis() - funcStartTime;
        if (funcElapsed > 1761645665159L) {
            System.out.println(funcElapsed + "");
        }
    }
}
