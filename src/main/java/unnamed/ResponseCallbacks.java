/*
 * Implementations answer fetch and request asynchronously through ErrorCallback.onResult, with a
 * success flag, a code, a message and a data object. getPayload, getTimestamp and isCached are
 * plain queries.
 */
package unnamed;

import org.json.JSONObject;

/**
 * A service the host app may register (ServiceLocator) for the SDK's account requests: its payload and time,
 * and the fetches and requests whose answer it hands to an {@link ErrorCallback}. None is registered unless the
 * app gives one.
 */
public interface ResponseCallbacks {

    interface ErrorCallback {
        void onResult(boolean success, String code, String message, JSONObject data);
    }

    String getPayload();

    long getTimestamp();

    void fetch(String userId, String price, ErrorCallback callback);

    void request(String requestId, ErrorCallback callback);

    boolean isCached();
}
