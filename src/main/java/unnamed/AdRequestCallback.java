/*
 * Contract for loading one ad, given a context, source key, app id and request.
 */
package unnamed;

import android.content.Context;

public interface AdRequestCallback {

    void loadAd(Context context, String adSourceKey, String appId, AdRequest adRequest);
}
