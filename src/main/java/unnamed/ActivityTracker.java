/*
 * Registered as lifecycle callbacks, it points a static weak reference at each activity as it
 * resumes and clears it when that same activity pauses. getCurrent therefore returns null between
 * one activity's pause and the next one's resume, and also once the activity has been
 * garbage-collected. Only the resumed and paused callbacks do any work. Logging needs a non-null
 * config with debug enabled.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * 记录当前在前台的页面（最近一次 onResume 且未 onPause 的 Activity），调试配置下打出页面切换。
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "ActivityTracker";
    /**
     * Static, so every tracker instance shares it. The weak reference lets a finished activity be
     * collected.
     */
    private static WeakReference<Activity> current;

    private final AdConfig2 config;

    public ActivityTracker(AdConfig2 config) {
        this.config = config;
    }

    public static Activity getCurrent() {
        return current == null ? null : current.get();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Every resume replaces the reference, so the most recently resumed activity wins.
        current = new WeakReference<>(activity);
        if (config != null && config.isDebugEnabled()) {
            AdLogger.log(TAG, activity.getClass().getName());
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Clears only when the paused activity is the tracked one, so a late pause from an older
        // activity cannot wipe a newer one that has already resumed.
        if (getCurrent() == activity) {
            current = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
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
