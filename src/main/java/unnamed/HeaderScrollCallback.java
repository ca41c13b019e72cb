/*
 * Drives a header's translationY with one ValueAnimator at a time and reports each move to a
 * ScrollListener. fling derives a duration from distance and speed, while expand and collapse use
 * the shortest duration. All three go through animateTo, which cancels any running move and
 * animates from the current translation. On every frame it updates the CoordinatorLayout's
 * dependent views, and at the end it picks the end callbacks by direction.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * Moves a HeaderBehavior header (its translationY) by an animation: a fling up to the largest offset, or back
 * to 0. Its listener hears each step (onDragged), the end of a move up (onExpanded) and of a move back
 * (onCollapsed, then onShown).
 */
public class HeaderScrollCallback {

    /** The shortest and longest fling, in milliseconds. */
    private static final int MIN_DURATION = 300;
    private static final int MAX_DURATION = 600;

    /** Each event has an empty default: a listener takes the ones it needs. */
    public interface ScrollListener {
        default void onExpanded() {
        }

        default void onShown() {
        }

        default void onDragged(View header, View scroll, float dx, float dy) {
        }

        default void onCollapsed() {
        }

        /** A move of the header begins. */
        default void onScrollStarted() {
        }

        /** A move was cut short by another one. */
        default void onScrollReset() {
        }

        /** The header takes a fling of the scrolling view (target) at this speed. */
        default void onFling(View header, View target, float velocityX, float velocityY) {
        }

        /** A move of the header has ended. */
        default void onScrollStopped() {
        }
    }

    private final CoordinatorLayout parent;
    private final View header;
    /**
     * Passed to onDragged and onFling as the scroll view; it may be null.
     */
    private View target;
    private ScrollListener scrollListener;
    /**
     * The running move, kept so that a new move can cancel it.
     */
    private ValueAnimator animator;

    public HeaderScrollCallback(CoordinatorLayout parent, View header) {
        this.parent = parent;
        this.header = header;
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /** The scrolling view the move started on (null when none). */
    public void setTarget(View target) {
        this.target = target;
    }

    /** Moves the header by dy (negative: up) at the fling's speed; a move up ends expanded. */
    public void fling(int dy, float velocityX, float velocityY) {
        if (scrollListener != null) {
            scrollListener.onFling(header, target, velocityX, velocityY);
        }
        float speed = Math.abs(velocityY);
        // The duration is the time to cover dy at this speed, clamped to 300-600 ms. dy -400 at
        // velocity 2000 gives 200, raised to 300. dy -900 at velocity 1000 gives 900, cut to 600.
        // Zero speed uses 600.
        int duration = speed > 0 ? (int) (Math.abs(dy) * 1000f / speed) : MAX_DURATION;
        animateTo(header.getTranslationY() + dy, Math.max(MIN_DURATION, Math.min(MAX_DURATION, duration)));
    }

    /** Moves the header up to maxOffset (a negative translation). */
    public void animateExpand(int maxOffset) {
        animateTo(maxOffset, MIN_DURATION);
    }

    /** Moves the header back to where it was laid out. */
    public void animateCollapse() {
        animateTo(0, MIN_DURATION);
    }

    private void animateTo(float translationY, int duration) {
        // Cancelling first makes the new move start from wherever the old one stopped, and it
        // fires the old listener's onScrollReset.
        if (animator != null) {
            animator.cancel();
        }
        // Direction is fixed before the move starts. A target equal to the current translation
        // counts as not up, so that move ends with onCollapsed and onShown.
        final boolean up = translationY < header.getTranslationY();
        animator = ValueAnimator.ofFloat(header.getTranslationY(), translationY);
        animator.setDuration(duration);
        animator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            // dy is the old value minus the new, so a move up gives a positive dy: going from -10
            // to -15 reports 5.
            float dy = header.getTranslationY() - value;
            header.setTranslationY(value);
            if (scrollListener != null) {
                scrollListener.onDragged(header, target, 0, dy);
            }
            // Lets views that depend on the header in the CoordinatorLayout follow it on every
            // frame.
            parent.dispatchDependentViewsChanged(header);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // Per-move flag: an Animator also reports onAnimationEnd after onAnimationCancel, and
            // this flag keeps a cancelled move from reporting a stop or an end state.
            private boolean cancelled;

            @Override
            public void onAnimationStart(Animator animation) {
                if (scrollListener != null) {
                    scrollListener.onScrollStarted();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
                if (scrollListener != null) {
                    scrollListener.onScrollReset();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled || scrollListener == null) {
                    return;
                }
                scrollListener.onScrollStopped();
                if (up) {
                    scrollListener.onExpanded();
                } else {
                    scrollListener.onCollapsed();
                    scrollListener.onShown();
                }
            }
        });
        animator.start();
    }
}
