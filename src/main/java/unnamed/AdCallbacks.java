/*
 * Holds two listener interfaces and cannot be instantiated. JsonCallback narrows the response
 * listener to onResult: onResponse passes the raw response on untouched, so onResult has to check
 * its type. ErrorCallback only restates onError for a VolleyError.
 */
package unnamed;

import com.android.volley.VolleyError;

/**
 * The SDK clients' listeners: the JSON answer and the error; they are the SDK's request listeners (a JSON callback
 * listens to any client's JSON answer, so it takes the answer as it comes).
 */
public final class AdCallbacks {

    private AdCallbacks() {
    }

    @SuppressWarnings("rawtypes")
    public interface JsonCallback extends Callbacks.ResponseListener {

        @Override
        void onResult(Object data);

        @Override
        default void onResponse(Object response) {
            onResult(response);
        }
    }

    public interface ErrorCallback extends Callbacks.ErrorListener {

        @Override
        void onError(VolleyError error);
    }
}
