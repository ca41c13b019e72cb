/*
 * Adds nothing to Volley's JsonObjectRequest. The constructor passes the method, url, body and
 * both listeners straight through; Volley gives the parsed JSON answer to listener and failures to
 * errorListener.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/** A JSON request of the SDK as Volley sends it: the method, the url, the JSON body and the listeners. */
public class RequestImpl extends JsonObjectRequest {

    public RequestImpl(int method, String url, JSONObject body, Response.Listener<JSONObject> listener,
                       Response.ErrorListener errorListener) {
        super(method, url, body, listener, errorListener);
    }
}
