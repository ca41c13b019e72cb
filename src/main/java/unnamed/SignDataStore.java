/*
 * fetch overloads, rather than overrides, the parent's device fetch and sends the ad key through
 * SignRequest.send with both listeners.
 */
package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/** Sends an ad key to the sign server (its data store) and tells the listeners the answer. */
public class SignDataStore extends SignRequest {

    public SignDataStore(Context context) {
        super(context);
    }

    public void fetch(String adKey, Callbacks.ResponseListener<JSONObject> listener, Callbacks.ErrorListener errorListener) {
        JSONObject body = new JSONObject();
        try {
            // A null key leaves the field out, since JSONObject.put removes a mapping for null; a
            // JSONException is ignored.
            body.put(CipherStrings.decodeText(""), adKey);
        } catch (JSONException ignored) {
        }
        send(CipherStrings.decodeText(""), body, listener, errorListener);
    }
}
