/*
 * Builds the sign request's body and sends it through SignRequest.
 */
package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/** Asks the sign server for the day's sign result (the first of the day, or a later refresh). */
public class ReportManager extends SignRequest {

    public ReportManager(Context context) {
        super(context);
    }

    public void requestData(boolean firstOfDay, Callbacks.ResponseListener<JSONObject> listener,
                            Callbacks.ErrorListener errorListener) {
        // Starts from the device JSON built by ConfigReader, then adds the first-of-day flag to
        // it.
        JSONObject body = ConfigReader.buildDeviceJson(context);
        try {
            body.put(CipherStrings.decodeText(""), firstOfDay);
        } catch (JSONException ignored) {
        }
        // send, inherited from SignRequest, delivers the answer to listener or the failure to
        // errorListener.
        send(CipherStrings.decodeText(""), body, listener, errorListener);
    }
}
