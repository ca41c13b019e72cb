/*
 * A subclass can override an event such as onLoaded, which replaces its whole fan-out, or just one
 * of the names it calls, which leaves the others running. The order within each event is fixed.
 * onAdTimeout, onAdRequested and the selection and cancel hooks are not reached through any event
 * here, so they run only when called directly.
 */
package unnamed

/**
 * The app's callback of one [AdController]. The controller fires onAdRequested (its load starts), onLoaded, onShown,
 * onClicked, onRewarded, onAdSkipped, onFinished, onClosed, onFailed and onShowFailed; each hands the event on to the
 * names the app's callbacks override for it. Every event is empty by default.
 */
open class AdCallback2 {

    /**
     * Runs onAdLoaded, then onAdReady, then onSuccess. Overriding onLoaded without calling super
     * skips all three.
     */
    open fun onLoaded(adController: AdController) {
        onAdLoaded(adController)
        onAdReady(adController)
        onSuccess(adController)
    }

    open fun onShown(adController: AdController) {
        onAdShown(adController)
        onAdShow(adController)
    }

    open fun onClicked(adController: AdController) {
        onAdClicked(adController)
        onAdClick(adController)
    }

    /**
     * Runs four names in this order. A subclass that overrides two of them has both run for the
     * same finish.
     */
    open fun onFinished(adController: AdController) {
        onAdDismissed(adController)
        onAdFinished(adController)
        onAdCompleted(adController)
        onAdShowComplete(adController)
    }

    open fun onClosed(adController: AdController) {
        onAdClosed(adController)
        onAdClose(adController)
    }

    /**
     * A load failure reaches onAdFailed and onFailure, but never onAdError.
     */
    open fun onFailed(adController: AdController) {
        onAdFailed(adController)
        onFailure(adController)
    }

    /**
     * A show failure reaches only onAdError, so handlers written for load failures do not hear it.
     */
    open fun onShowFailed(adController: AdController) {
        onAdError(adController)
    }

    /** The rewarded video was watched to the end: the reward is earned. */
    open fun onRewarded(adController: AdController) {
        // All three reward names run for one reward, so a subclass overriding more than one of
        // them runs each once.
        onAdRewarded(adController)
        onAdReward(adController)
        onReward(adController)
    }

    open fun onAdLoaded(adController: AdController) {}
    open fun onAdReady(adController: AdController) {}
    open fun onSuccess(adController: AdController) {}
    open fun onAdShown(adController: AdController) {}
    open fun onAdShow(adController: AdController) {}
    open fun onAdDismissed(adController: AdController) {}
    open fun onAdFinished(adController: AdController) {}
    open fun onAdCompleted(adController: AdController) {}
    open fun onAdShowComplete(adController: AdController) {}
    open fun onAdClosed(adController: AdController) {}
    open fun onAdClose(adController: AdController) {}
    open fun onAdFailed(adController: AdController) {}
    open fun onFailure(adController: AdController) {}
    open fun onAdError(adController: AdController) {}
    /**
     * No event in this class forwards to this one.
     */
    open fun onAdTimeout(adController: AdController) {}
    open fun onAdRequested(adController: AdController) {}
    open fun onAdClicked(adController: AdController) {}
    open fun onAdClick(adController: AdController) {}
    open fun onAdSkipped(adController: AdController) {}
    open fun onAdRewarded(adController: AdController) {}
    open fun onAdReward(adController: AdController) {}
    open fun onReward(adController: AdController) {}
    /**
     * The selection and cancel hooks are not called by any event here.
     */
    open fun onPositiveSelected(adController: AdController) {}
    open fun onNegativeSelected(adController: AdController) {}
    open fun onNeutralSelected(adController: AdController) {}
    open fun onCancelled(adController: AdController) {}
}
