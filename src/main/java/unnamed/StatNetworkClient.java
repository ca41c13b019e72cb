/*
 * Both public methods funnel into post, which builds and executes one request; sendStat passes no
 * listeners, so its answer and failures reach no caller.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

/** The client of the SDK's statistics server: an event's data to its endpoint, and a JSON post. */
public class StatNetworkClient extends AdSourceBase {

    public StatNetworkClient(Context context) {
        super(context);
    }

    @Override
    public String getBaseUrl() {
        return CipherStrings.decodeText("");
    }

    public void sendStat(String endpoint, JSONObject eventData) {
        // post runs decodeString on the endpoint before use.
        post(endpoint, eventData, null, null);
    }

    public void postJson(JSONObject payload, AdCallbacks.JsonCallback callback, AdCallbacks.ErrorCallback errorCallback) {
        // The AdCallbacks types go where Callbacks listeners are expected, so they must implement
        // those types.
        post(CipherStrings.decodeText(""), payload, callback, errorCallback);
    }

    private void post(String path, JSONObject body, Callbacks.ResponseListener listener, Callbacks.ErrorListener errorListener) {
        ((ApiRequest<?>) newRequest().setUrl(decodeString(path)).setBody(body).setResponseListener(listener)
                .setErrorListener(errorListener).setMethod(1).build()).execute();
    }
}
