/*
 * Races a result against a main-thread timeout; the done flag lets only the first of the two reach
 * the listener.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Waits for a result at most the given seconds: a result in time goes to the listener; at the timeout the
 * timeout action runs and the listener gets the given timeout result.
 */
public class DelayedTask implements ResultListener2<Boolean> {

    private final ResultListener2<Boolean> listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeout;
    private Runnable timeoutAction;
    private final AtomicBoolean done = new AtomicBoolean(false);

    public DelayedTask(ResultListener2<Boolean> listener, int timeoutSeconds, boolean timeoutResult) {
        this.listener = listener;
        // Runs on the main thread; if onResult already won, it returns without running the timeout
        // action.
        this.timeout = () -> {
            if (!done.compareAndSet(false, true)) {
                return;
            }
            if (timeoutAction != null) {
                timeoutAction.run();
            }
            listener.onResult(timeoutResult);
        };
        // Example: a timeoutSeconds of 5 posts it 5000 ms ahead; the long multiply keeps large
        // values from overflowing int.
        handler.postDelayed(timeout, timeoutSeconds * 1000L);
    }

    public void setTimeoutAction(Runnable timeoutAction) {
        this.timeoutAction = timeoutAction;
    }

    @Override
    public void onResult(Boolean result) {
        // Removing the callback first cancels a pending timeout; a result that arrives after the
        // timeout is dropped.
        handler.removeCallbacks(timeout);
        if (!done.compareAndSet(false, true)) {
            return;
        }
        listener.onResult(result);
    }
}
