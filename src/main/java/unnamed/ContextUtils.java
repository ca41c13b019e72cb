/*
 * Creates one Volley RequestQueue on the first call and returns it afterwards. synchronized stops
 * two threads from creating two queues, and only the first caller's application context is used,
 * so no activity is held.
 */
package unnamed;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/** The app's one Volley queue, which the SDK's requests go through. */
public final class ContextUtils {

    private static RequestQueue requestQueue;

    private ContextUtils() {
    }

    public static synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }
}
