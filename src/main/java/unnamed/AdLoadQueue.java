/*
 * Lets only one initialization of the wrapped SdkEntry run at a time. The first initWithCallback
 * call claims the loading flag and forwards to the source's init; calls made while that load is
 * running only queue their callbacks. When the source reports back, notifyCallbacks records
 * success or failure, releases the flag, and answers the first caller and then each queued caller
 * with the same success flag and message.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdLoadQueue extends AdRequest2 {
    private final SdkEntry adSource;
    private final AtomicBoolean loading;
    private final List<InitCallback> pendingCallbacks;

    public AdLoadQueue(SdkEntry adSource) {
        this.adSource = adSource;
        this.loading = new AtomicBoolean();
        this.pendingCallbacks = new ArrayList<>();
    }

    @Override
    public void initWithCallback(Context context, AdConfig2 config, final InitCallback callback) {
        AdLogger.log(CipherStrings.decodeText(""),
                CipherStrings.decodeText("") + getSourceName());
        // compareAndSet lets exactly one caller move the flag from false to true; every concurrent
        // caller sees true and takes the queueing branch.
        if (!loading.compareAndSet(false, true)) {
            // A load is already running; this callback is answered when it finishes
            pendingCallbacks.add(callback);
            AdLogger.log(CipherStrings.decodeText(""),
                    CipherStrings.decodeText("") + getSourceName() + CipherStrings.decodeText(""));
            return;
        }
        // Wrapping the caller's callback means the source's single result is passed on unchanged
        // to that caller and to all queued ones.
        InitCallback complete = (success, message) -> notifyCallbacks(callback, success, message);
        adSource.init(context, config, complete);
    }

    private void notifyCallbacks(InitCallback callback, boolean success, String message) {
        if (success) {
            onInitSuccess();
        } else {
            onInitFailure();
        }
        // The flag is released before any callback runs, so a callback that calls initWithCallback
        // again starts a fresh load instead of being queued behind the finished one.
        loading.set(false);
        if (callback != null) {
            callback.onResult(success, message);
        }
        synchronized (pendingCallbacks) {
            if (pendingCallbacks.size() > 0) {
                for (InitCallback pending : pendingCallbacks) {
                    pending.onResult(success, message);
                }
                pendingCallbacks.clear();
            }
        }
        AdLogger.log(CipherStrings.decodeText(""),
                CipherStrings.decodeText("") + getSourceName() + CipherStrings.decodeText(""));
    }

    @Override
    @Deprecated
    public void init(Context context, AdConfig2 config) {
    }

    @Override
    public void attachActivity(Activity activity) {
        adSource.bindActivity(activity);
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public String getSourceName() {
        return adSource.getName();
    }
}
