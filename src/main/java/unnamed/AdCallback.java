/*
 * The three failure names, onAdFailed, onAdFailedToLoad and onAdError, do not call each other. An
 * implementer must therefore override each name its sender uses, or the failure goes unheard.
 */
package unnamed;

/**
 * Listener of one ad: what the SDK loaders report (loaded, shown, clicked, closed, failed, rewarded).
 * Every event has an empty default, so a caller overrides only the events it needs.
 */
public interface AdCallback {

    default void onAdLoaded() {
    }

    default void onAdFailed(String error) {
    }

    default void onAdFailedToLoad(String error) {
    }

    default void onAdError(String error) {
    }

    default void onAdShown() {
    }

    default void onAdClicked() {
    }

    default void onAdClosed() {
    }

    /** The ad was dismissed (its page or video closed), before onAdClosed. */
    default void onAdDismiss() {
    }

    default void onAdSkipped() {
    }

    default void onVideoComplete() {
    }

    default void onAdRewardEarned() {
    }
}
