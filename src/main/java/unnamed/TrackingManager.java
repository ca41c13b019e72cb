/*
 * The show count is AdCountTracker's running total whatever context is passed; clicks always
 * report 0.
 */
package unnamed;

import android.content.Context;

/** The day's ad shows (AdCountTracker) and clicks as the show reports carry them; the app counts no clicks. */
public class TrackingManager {

    public int getShowCount(Context context) {
        return AdCountTracker.getInstance().getTotalCount();
    }

    public int getClickCount(Context context) {
        return 0;
    }
}
