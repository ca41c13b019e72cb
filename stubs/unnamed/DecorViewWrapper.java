// Stand-in for the ad SDK's page watch (registered when ads are on): the SDK's own ad views are not rebuilt, so it
// leaves the pages as they are; ActivityAdWrapper wraps the pages that show ads.
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class DecorViewWrapper implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
