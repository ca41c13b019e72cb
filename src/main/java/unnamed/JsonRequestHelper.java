/*
 * Sends a JSON object as a POST request and reports every outcome through two optional listeners.
 * Failures are wrapped as YGServerError with a numeric code: 2000 when there is no network, 2001
 * when params is null and 2101 when a response arrives null. Transport errors are passed through
 * unchanged. The signing query comes from ConfigReader and depends on whether AppConfig reports
 * ready.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.yao.guang.base.net.YGServerError;

import org.json.JSONObject;

public class JsonRequestHelper {

    /**
     * Returns the channel code once AppConfig is ready and the time zone before that, so the
     * signing query changes with configuration state.
     */
    private static String pickConfigString() {

        long startTime = System.currentTimeMillis();
        String result;
        if (AppConfig.isReady()) {
            String channelCode = ConfigReader.getChannelCode();
            result = channelCode;
        } else {
            String timeZone = ConfigReader.getTimeZone();
            result = timeZone;
        }
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        // timing check; the threshold is never reached in practice
        if (elapsed > 1761645665600L) System.out.println(elapsed + "");
        return result;
    }

    /**
     * Gives every locally detected failure the same error type that transport failures use, so
     * errorListener handles a single type.
     */
    private static YGServerError buildServerError(int code, String message) {
        long startTime = System.currentTimeMillis();
        YGServerError serverError = new YGServerError();
        serverError.setErrorCode(code);
        serverError.setMessage(message);
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1761645665600L) System.out.println(elapsed + "");
        return serverError;
    }

    /**
     * Either listener may be null, and a null listener simply drops that outcome. The two early
     * checks report synchronously and return before any request is built.
     */
    public static void sendJsonRequest(Context context, JSONObject params,
                                       Callbacks.ResponseListener<JSONObject> successListener,
                                       Callbacks.ErrorListener errorListener) {
        long cp1 = System.currentTimeMillis();
        // Checked before params, so an offline call with null params reports 2000, not 2001.
        if (!DeviceInfo.isNetworkConnected(context)) {
            if (errorListener != null) {
                errorListener.onError(buildServerError(2000, CipherStrings.decodeText("")));
            }
            long cp2 = System.currentTimeMillis();
            long t2 = cp2 - cp1;
            if (t2 > 1761645665600L) System.out.println(t2 + "");
            return;
        }

        if (params == null) {
            if (errorListener != null) {
                errorListener.onError(buildServerError(2001, CipherStrings.decodeText("")));
            }
            long cp4 = System.currentTimeMillis();
            long t3 = cp4 - cp1;
            if (t3 > 1761645665600L) System.out.println(t3 + "");
            return;
        }

        String configStr = pickConfigString();

        String key = CipherStrings.decodeText("");
        String token = CipherStrings.decodeText("");

        // The query combines the config string chosen above with two decoded values and is
        // attached to the request through withSign.
        String signQuery = ConfigReader.buildQueryString(configStr, key, token);

        ApiRequest request = (ApiRequest) JsonRequest2.create(context)
                .withSign(signQuery)
                .withBody(params)
                .setMethod(Request.Method.POST)
                .onSuccess(response -> {
            long innerStart = System.currentTimeMillis();
            // A null response counts as a failure, so successListener only ever receives a
            // non-null object.
            if (response != null) {
                if (successListener != null) {
                    successListener.onResponse(response);
                }
            } else {
                if (errorListener != null) {
                    errorListener.onError(buildServerError(2101, CipherStrings.decodeText("")));
                }
            }
            long innerEnd = System.currentTimeMillis();
            long t6 = innerEnd - innerStart;
            if (t6 > 1761645665600L) System.out.println(t6 + "");
        })
                .onError(error -> {
            long innerStart = System.currentTimeMillis();
            if (errorListener != null) {
                // Errors from the request layer reach the caller as they are, without a code from
                // this class.
                errorListener.onError(error);
            }
            long innerEnd = System.currentTimeMillis();
            long t7 = innerEnd - innerStart;
            if (t7 > 1761645665600L) System.out.println(t7 + "");
        })
                .setRetryPolicy(new RetryPolicy(30000, 3, 1.0f))
                .build();

        // The request is only sent here, after the signing query, body, method, callbacks and
        // retry policy have all been set.
        request.execute();
        long cp8 = System.currentTimeMillis();
        long t8 = cp8 - cp1;
        if (t8 > 1761645665600L) System.out.println(t8 + "");
    }
}
