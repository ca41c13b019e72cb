/*
 * Request source for strategy calls, built on AdSourceBase. getBaseUrl supplies the base address.
 * postJson sends a JSON body as a POST to a path joined from two segments, with the outcome going
 * to the listeners it is given.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.volley.Request;

import org.json.JSONObject;

/**
 * 策略Url请求
 */
public class StrategyUrlRequest extends AdSourceBase {
    private final String urlPath = CipherStrings.decodeText("");

    public StrategyUrlRequest(Context context) {
        super(context);
    }

    @Override
    public String getBaseUrl() {
    // Timing happens only when the debug flag is true. With it false, _st stays 0 and the finally
    // block does nothing, so the value is simply returned.
    final boolean _dbg = AdStrategyManager.DEBUG_ENABLED;
        long _st = (_dbg) ? System.currentTimeMillis() : 0;
        try {
        return CipherStrings.decodeText("");
        } finally {
            if (_dbg) {
                long _t = System.currentTimeMillis() - _st;
                if (_t > 1761645677573L) System.out.println(_t + "");
            }
        }
    }


    public void reportEvent(int event, String eventName, String adType, String reqId, String id, Callbacks.ResponseListener<JSONObject> listener, Callbacks.ErrorListener errorListener){
    final boolean _dbg = AdStrategyManager.DEBUG_ENABLED;
        long _st = (_dbg) ? System.currentTimeMillis() : 0;
        try {

        } finally {
            if (_dbg) {
                long _t = System.currentTimeMillis() - _st;
                if (_t > 1761645677574L) System.out.println(_t + "");
            }
        }
    }

    /**
     * 发出Json
     */
    public void postJson(@NonNull JSONObject json, Callbacks.ResponseListener<JSONObject> listener, Callbacks.ErrorListener errorListener) {
    final boolean _dbg = AdStrategyManager.DEBUG_ENABLED;
        long _st = (_dbg) ? System.currentTimeMillis() : 0;
        try {
            // The inherited joinUrl builds the target from two path segments.
            String url = joinUrl(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
            // The built request is cast to ApiRequest so it can be executed. The json parameter is
            // annotated non-null, and success or failure goes to listener or errorListener.
            ApiRequest request = (ApiRequest) newRequest().url(url).json(json).listener(listener)
                    .errorListener(errorListener).method(Request.Method.POST)
                    .build();
            request.execute();
        } finally {
            if (_dbg) {
                long _t = System.currentTimeMillis() - _st;
                if (_t > 1761645677574L) System.out.println(_t + "");
            }
        }
    }
}
