/*
 * Fans one reward out to four hooks, always in the order onReward, onAction, confirm, onCallback,
 * so an implementer who overrides several gets each one once per onRewarded call.
 */
package unnamed;

/**
 * What runs when the user has earned a reward ad's reward (SupportAuthorDialog calls {@link #onRewarded()}).
 * Implementers give it under one of the names below; each has an empty default.
 */
public interface RewardAdCallback {

    default void onRewarded() {
        onReward();
        onAction();
        confirm();
        onCallback();
    }

    default void onReward() {
    }

    default void onAction() {
    }

    default void confirm() {
    }

    default void onCallback() {
    }
}
