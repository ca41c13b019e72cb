/*
 * getPlatformName is the key that SdkEntryRegistry.find matches, ignoring case; init receives a
 * callback for the start's result.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

/** An ad platform's SDK as AdPlatformManager starts it (AdLoadQueue queues its start). */
public interface SdkEntry {

    void init(Context context, AdConfig2 config, AdRequest2.InitCallback callback);

    void bindActivity(Activity activity);

    String getName();

    String getPlatformName();
}
