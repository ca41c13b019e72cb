/*
 * Subclasses reuse send and this base URL; updateStatus and setMode pass no listeners, so their
 * answers and failures reach no caller.
 */
package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/** The client of the SDK's sign server: the sign fetch, status codes and the reported mode. */
public class SignRequest extends AdSourceBase {

    public SignRequest(Context context) {
        super(context);
    }

    @Override
    public String getBaseUrl() {
        return CipherStrings.decodeText("");
    }

    public void fetch(Callbacks.ResponseListener<JSONObject> listener, Callbacks.ErrorListener errorListener) {
        // The body is rebuilt from the device by ConfigReader on every call.
        send(CipherStrings.decodeText(""), ConfigReader.buildDeviceJson(context), listener, errorListener);
    }

    public void updateStatus(int status, String message) {
        JSONObject body = new JSONObject();
        try {
            // A JSONException is swallowed and the request still goes out with whatever was put; a
            // null message leaves that field out.
            body.put(CipherStrings.decodeText(""), status);
            body.put(CipherStrings.decodeText(""), message);
        } catch (JSONException ignored) {
        }
        send(CipherStrings.decodeText(""), body, null, null);
    }

    public void setMode(int mode) {
        JSONObject body = new JSONObject();
        try {
            body.put(CipherStrings.decodeText(""), mode);
        } catch (JSONException ignored) {
        }
        send(CipherStrings.decodeText(""), body, null, null);
    }

    /**
     * Package-private for subclasses; the path goes through decodeString here, so callers pass the
     * form that method expects.
     */
    void send(String path, JSONObject body, Callbacks.ResponseListener<JSONObject> listener,
              Callbacks.ErrorListener errorListener) {
        ((ApiRequest<?>) newRequest().setUrl(decodeString(path)).setBody(body).setResponseListener(listener)
                .setErrorListener(errorListener).setMethod(1).build()).execute();
    }
}
