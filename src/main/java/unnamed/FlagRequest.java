/*
 * Builds and runs one request from AdSourceBase's builder. The device JSON from ConfigReader is
 * the body, and the caller's two listeners receive the answer.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

/** The request of the SDK's daily flag (DailyFlagCache): the device's data to the flag server, its answer to the listener. */
public class FlagRequest extends AdSourceBase {

    public FlagRequest(Context context) {
        super(context);
    }

    @Override
    public String getBaseUrl() {
        return CipherStrings.decodeText("");
    }

    /**
     * Each call builds and sends a fresh request; the built request is cast to ApiRequest to reach
     * execute.
     */
    public void execute(Callbacks.ResponseListener<JSONObject> listener, Callbacks.ErrorListener errorListener) {
        ((ApiRequest<?>) newRequest().setUrl(decodeString(CipherStrings.decodeText("")))
                .setBody(ConfigReader.buildDeviceJson(context)).setResponseListener(listener)
                .setErrorListener(errorListener).setMethod(1).build()).execute();
    }
}
