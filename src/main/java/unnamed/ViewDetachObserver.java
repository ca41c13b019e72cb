/*
 * Registers a one-shot attach-state listener on the view: on the first detach from a window it
 * removes itself, then runs onDetach once.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

/** Runs a clean-up once an ad's view, put into its container, leaves the screen (the container or the view goes). */
public final class ViewDetachObserver {

    private ViewDetachObserver() {
    }

    public static void observe(ViewGroup container, View view, Runnable onDetach) {
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Removed before running, so a later re-attach and detach does not run the
                // clean-up again.
                v.removeOnAttachStateChangeListener(this);
                onDetach.run();
            }
        });
    }
}
