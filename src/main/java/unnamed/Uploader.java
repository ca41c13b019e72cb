/*
 * Lazily created singleton bound to the app context. Both uploads send their JSON through one
 * private helper, which builds a request from the decoded path, the body, the listener pair and
 * setMethod(1), then executes it at once.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

/** The client of the SDK's upload server: the event reporter's data and its events. */
public class Uploader extends AdSourceBase {

    /**
     * volatile, so the double-checked lock in getInstance publishes a fully built instance.
     */
    private static volatile Uploader instance;

    private Uploader(Context context) {
        super(context);
    }

    public static Uploader getInstance() {
        if (instance == null) {
            synchronized (Uploader.class) {
                // The second check inside the lock stops two threads that raced past the first
                // check from creating two clients.
                if (instance == null) {
                    instance = new Uploader(AppConfig.getAppContext());
                }
            }
        }
        return instance;
    }

    @Override
    public String getBaseUrl() {
        return CipherStrings.decodeText("");
    }

    public void uploadData(JSONObject data, Callbacks.ResponseListener<JSONObject> listener,
                           Callbacks.ErrorListener errorListener) {
        post(CipherStrings.decodeText(""), data, listener, errorListener);
    }

    public void uploadEvent(JSONObject event, Callbacks.ResponseListener<JSONObject> listener,
                            Callbacks.ErrorListener errorListener) {
        post(CipherStrings.decodeText(""), event, listener, errorListener);
    }

    /**
     * Replies and errors go only to the caller's listeners; the client keeps nothing per request.
     */
    private void post(String path, JSONObject body, Callbacks.ResponseListener<JSONObject> listener,
                      Callbacks.ErrorListener errorListener) {
        ((ApiRequest<?>) newRequest().setUrl(decodeString(path)).setBody(body).setResponseListener(listener)
                .setErrorListener(errorListener).setMethod(1).build()).execute();
    }
}
