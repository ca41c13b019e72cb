/*
 * Base Volley request that sends a string body as UTF-8 bytes and hands the parsed result to a
 * single listener. Subclasses supply the parsing through Request's abstract parseNetworkResponse,
 * and Volley then calls deliverResponse with the result.
 */
package unnamed;

import com.android.volley.Request;
import com.android.volley.Response;

import java.nio.charset.StandardCharsets;

/**
 * A Volley request that sends a text body (the SDK's encrypted JSON) and hands the answer a subclass parses
 * to its listener.
 */
public abstract class VolleyRequest<T> extends Request<T> {

    private final String body;
    private final Response.Listener<T> listener;

    public VolleyRequest(int method, String url, String body, Response.Listener<T> listener,
                         Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.body = body;
        this.listener = listener;
    }

    @Override
    public byte[] getBody() {
        // A null body yields null, which Volley treats as a request without a body.
        return body != null ? body.getBytes(StandardCharsets.UTF_8) : null;
    }

    @Override
    public void deliverResponse(T response) {
        // With no listener the parsed response is dropped without error.
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
