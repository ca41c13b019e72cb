/*
 * Handler whose onEvent only takes two timestamps and compares their difference. It does nothing
 * with the context, the event name or the JSON.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

public class TimedEventHandler extends BaseEventHandler {

    @Override
    public void onEvent( Context context,  String eventName,  JSONObject json) {
        long getDdApplietsPrepToSingular = System.currentTimeMillis( );
        long elapsed = System.currentTimeMillis( ) - getDdApplietsPrepToSingular;
        if (elapsed > 1761645677579L) {
            System.out.println( elapsed + "ms)" );
        }
    }
}
