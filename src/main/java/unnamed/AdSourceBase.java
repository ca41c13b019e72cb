/*
 * Gives server clients a common base. The url of a path is built from the base url and the path,
 * and new JSON or stat requests are made from the held context.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

/**
 * Base of the SDK's server clients: the app context, the server's base url and the client's name, the query a
 * request's url carries, and new requests (JSON requests, stat requests) to fill in.
 */
public class AdSourceBase {

    public final Context context;

    public AdSourceBase(Context context) {
        this.context = context;
    }

    /** The server the client talks to: the SDK's own, which a client names (none here: it cannot be had). */
    public String getBaseUrl() {
        return "";
    }

    /** The client's name, as its urls carry it. */
    public String getSourceName() {
        // Defaults, through getName, to the class's simple name.
        return getName();
    }

    public String getName() {
        return getClass().getSimpleName();
    }

    /** The url of a path of the client's server. */
    public String decodeString(String path) {
        return joinUrl(getBaseUrl(), path);
    }

    /**
     * Adds one slash only when neither side has one: "a" and "b" give "a/b", and "a/" and "b" also
     * give "a/b". When one side is empty, the other is returned unchanged.
     */
    public String joinUrl(String base, String path) {
        if (TextUtils.isEmpty(base)) {
            return path;
        }
        if (TextUtils.isEmpty(path)) {
            return base;
        }
        return base.endsWith("/") || path.startsWith("/") ? base + path : base + "/" + path;
    }

    /** A new JSON request of the client. */
    public JsonRequest2.ClientRequest newRequest() {
        return JsonRequest2.create(context);
    }

    /** A new stat request of the client. */
    public StatRequest.Builder requestBuilder() {
        return new StatRequest.Builder(context);
    }
}
