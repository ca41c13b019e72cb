/*
 * Single-method listener that receives each event's context, name and JSON properties.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

/** Handles an analytics event the app sends: its name and its properties. */
public interface EventHandler {

    void onEvent(Context context, String eventName, JSONObject json);
}
