/*
 * Extends AdCallback with the framework's own events. Its defaults route label events back into
 * the plainer callbacks, so an implementer that only handles onAdFailed and onAdDataChanged still
 * receives them.
 */
package unnamed;

/**
 * The framework's full ad listener (implemented by {@link EmptyAdListener}); an {@link AdCallback} with the
 * framework's own events on top.
 */
public interface AdEventListener extends AdCallback {

    void onAdInfoReady(AdErrorInfo2 errorInfo);

    @Override
    void onAdLoaded();

    @Override
    void onAdFailed(String errorMsg);

    void onAdError(AdErrorInfo2 errorInfo);

    void onAdPresent();

    @Override
    void onAdShown();

    @Override
    void onAdClicked();

    void onAdExpose();

    void onAdEventStart(PriorityLabel priorityLabel);

    void onSkippedVideo();

    void onAdComplete();

    @Override
    void onAdDismiss();

    @Override
    void onAdClosed();

    default void onAdDataChanged(PriorityLabel label) {
    }

    /**
     * onAdEvent and onEvent both end in onAdDataChanged, which does nothing unless overridden.
     */
    default void onEvent(PriorityLabel label) {
        onAdDataChanged(label);
    }

    default void onLoadError(PriorityLabel label) {
        // Passes the label's text to onAdFailed. A null label becomes a null message, so
        // onAdFailed must accept null.
        onAdFailed(label != null ? label.getLabel() : null);
    }

    default void onError(PriorityLabel label) {
        onAdFailed(label != null ? label.getLabel() : null);
    }

    /**
     * Does nothing by default, so step reports are dropped unless overridden.
     */
    default void onStep(int step, String message) {
    }

    /** A show of the position failed (the code and message of the label). */
    default void onAdEvent(PriorityLabel label) {
        onEvent(label);
    }
}
