/*
 * each() calls the caller's callback first and then every added listener, skipping nulls and
 * skipping the callback if it also appears in the list. Events that every AdCallback has go to all
 * of them. Framework-only events go through eachListener and reach only AdEventListener
 * implementers. For the show, skip and complete events, an AdEventListener gets its framework
 * method and any other callback gets its plain one, so each receiver hears the event once per
 * call. dispatch and onAdDestroyed do nothing.
 */
package unnamed;

import java.util.List;

/**
 * Hands the framework's load and show events of one position on to the caller's callback and to the listeners
 * added to the position. A caller that gave an {@link AdEventListener} gets the framework's own events.
 */
public class AdCallbackHub implements AdEventListener {

    /**
     * May be null, and then only the listeners hear events.
     */
    protected final AdCallback adCallback;

    /**
     * May be null or hold null entries; both are skipped.
     */
    protected final List<AdCallback> adWrapper;

    public AdCallbackHub(AdCallback adCallback, List<AdCallback> listeners) {
        this.adCallback = adCallback;
        this.adWrapper = listeners;
    }

    private void each(java.util.function.Consumer<AdCallback> event) {
        if (adCallback != null) {
            event.accept(adCallback);
        }
        if (adWrapper != null) {
            for (AdCallback listener : adWrapper) {
                // This reference check keeps the main callback from being called twice when it is
                // also in the list.
                if (listener != null && listener != adCallback) {
                    event.accept(listener);
                }
            }
        }
    }

    private void eachListener(java.util.function.Consumer<AdEventListener> event) {
        // Filters each() down to framework listeners, which keeps the same order: the callback
        // first, then the list.
        each(callback -> {
            if (callback instanceof AdEventListener) {
                event.accept((AdEventListener) callback);
            }
        });
    }

    /** The load has started. */
    public void onAdStart() {
        // Passes a null label, unlike onAdEventStart, which hands its label on.
        eachListener(listener -> listener.onAdEventStart(null));
    }

    /** Runs the events queued for the position. */
    public void dispatch() {
    }

    @Override
    public void onAdInfoReady(AdErrorInfo2 errorInfo) {
        eachListener(listener -> listener.onAdInfoReady(errorInfo));
    }

    @Override
    public void onAdLoaded() {
        each(AdCallback::onAdLoaded);
    }

    @Override
    public void onAdFailed(String error) {
        each(callback -> callback.onAdFailed(error));
    }

    /** The load failed with a labelled reason. */
    public void onAdFailedToListener(PriorityLabel label) {
        eachListener(listener -> listener.onLoadError(label));
    }

    /** A labelled event of the loaded ad. */
    public void onLabel(PriorityLabel label) {
        eachListener(listener -> listener.onAdDataChanged(label));
    }

    @Override
    public void onAdError(AdErrorInfo2 errorInfo) {
        eachListener(listener -> listener.onAdError(errorInfo));
    }

    /** The ad is on screen. */
    public void onAdShowed() {
        // An AdEventListener gets onAdPresent in place of onAdShown, so it is not told twice.
        each(callback -> {
            if (callback instanceof AdEventListener) {
                ((AdEventListener) callback).onAdPresent();
            } else {
                callback.onAdShown();
            }
        });
    }

    @Override
    public void onAdPresent() {
        // onAdPresent, onAdShown and onAdShowed all run the same fan-out, so receivers hear the
        // show once whichever name the sender uses.
        onAdShowed();
    }

    /** The loaders report the show as onAdShown: a framework listener hears it as onAdPresent. */
    @Override
    public void onAdShown() {
        onAdShowed();
    }

    @Override
    public void onAdSkipped() {
        // Routes through onSkippedVideo, so a plain callback hears onAdSkipped and a framework
        // listener hears onSkippedVideo.
        onSkippedVideo();
    }

    @Override
    public void onVideoComplete() {
        // Routes through onAdComplete, so a plain callback hears onVideoComplete and a framework
        // listener hears onAdComplete.
        onAdComplete();
    }

    @Override
    public void onAdClicked() {
        each(AdCallback::onAdClicked);
    }

    @Override
    public void onAdExpose() {
        // Exposure is framework-only; a plain AdCallback does not hear it.
        eachListener(AdEventListener::onAdExpose);
    }

    @Override
    public void onAdEventStart(PriorityLabel priorityLabel) {
        eachListener(listener -> listener.onAdEventStart(priorityLabel));
    }

    @Override
    public void onSkippedVideo() {
        each(callback -> {
            if (callback instanceof AdEventListener) {
                ((AdEventListener) callback).onSkippedVideo();
            } else {
                callback.onAdSkipped();
            }
        });
    }

    @Override
    public void onAdComplete() {
        each(callback -> {
            if (callback instanceof AdEventListener) {
                ((AdEventListener) callback).onAdComplete();
            } else {
                callback.onVideoComplete();
            }
        });
    }

    @Override
    public void onAdDismiss() {
        // Dismissal reaches only framework listeners, so a plain AdCallback's onAdDismiss is not
        // called from here.
        eachListener(AdEventListener::onAdDismiss);
    }

    @Override
    public void onAdClosed() {
        // Closing goes to every receiver, plain or framework.
        each(AdCallback::onAdClosed);
    }

    @Override
    public void onAdRewardEarned() {
        // The reward goes to every receiver, plain or framework.
        each(AdCallback::onAdRewardEarned);
    }

    /** The position is released. */
    public void onAdDestroyed(String reason) {
    }
}
