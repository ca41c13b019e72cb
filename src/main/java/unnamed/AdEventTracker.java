/*
 * Remembers the id of the video ad that was last reported as shown. The completion report then
 * goes to that same id. Calls are expected in order: trackShow first, then trackComplete.
 */
package unnamed;

import android.content.Context;

/**
 * The app's record of the full-screen and reward videos the user is shown: the ad on screen (its container's id)
 * and, once its video has played to the end, that it was watched; each is reported as an event of that ad.
 */
public final class AdEventTracker {

    /**
     * Double-checked locking on a volatile field, so only one tracker is ever created.
     */
    private static volatile AdEventTracker instance;

    /**
     * Overwritten by every trackShow. Until the first trackShow it is null, and trackComplete
     * reports with a null id.
     */
    private String shownAdId;

    private AdEventTracker() {
    }

    public static AdEventTracker getInstance(Context context) {
        if (instance == null) {
            synchronized (AdEventTracker.class) {
                if (instance == null) {
                    instance = new AdEventTracker();
                }
            }
        }
        return instance;
    }

    /** A video ad is on screen. */
    public void trackShow(String adId) {
        shownAdId = adId;
        AdEventReporter.reportSource(adId, "show");
    }

    /** The video of the ad on screen played to the end. */
    public void trackComplete() {
        // Reports against whichever ad was shown last, not one passed in.
        AdEventReporter.reportSource(shownAdId, "complete");
    }
}
