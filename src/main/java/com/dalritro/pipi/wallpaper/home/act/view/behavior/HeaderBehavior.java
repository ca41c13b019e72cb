/*
 * Moves a header view vertically through its translationY, between 0 and the limit set by
 * setMaxOffset, in response to nested scrolling inside a CoordinatorLayout. Touch interception
 * records the finger's vertical travel to set the direction. Nested pre-scroll pushes the header
 * toward the limit before the content scrolls, and nested scroll pulls it back toward 0 with
 * whatever scroll the content left unused. Fast upward flings from a NestedLinearLayout are handed
 * to a HeaderScrollCallback that is built on first use. Offset changes are reported through
 * OffsetCallback, and the helper's events are relayed to the outside ScrollListener. layoutChild
 * must run before expand, collapse or isTopReached, because it stores the view references they
 * use.
 */
package com.dalritro.pipi.wallpaper.home.act.view.behavior;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.dalritro.pipi.wallpaper.home.act.view.behavior.base.ViewOffsetBehavior;
import com.dalritro.pipi.wallpaper.home.act.view.behavior.widget.NestedLinearLayout;

import java.lang.ref.WeakReference;

import unnamed.AppConfig;
import unnamed.HeaderScrollCallback;
import unnamed.CipherStrings;

public class HeaderBehavior extends ViewOffsetBehavior {

    private static final String TAG = CipherStrings.decodeText("");
    public HeaderScrollCallback.ScrollListener scrollListener;
    public static final int MIN_FLING_DURATION = 300;
    public static final int MAX_FLING_DURATION = 600;
    /**
     * True when the last finger movement seen by onInterceptTouchEvent went upward (a negative
     * raw-Y delta). It gates flings in onNestedPreFling and is passed to OffsetCallback.onDragged.
     */
    private boolean movingUp;
    /**
     * Weak references assigned in layoutChild, so expand and collapse can build the fling helper
     * without holding the views alive.
     */
    private WeakReference<CoordinatorLayout> parentRef;
    private WeakReference<View> viewRef;
    /**
     * Filled from ViewConfiguration once a context is known. A fling must exceed this speed before
     * the helper takes it over.
     */
    private int minFlingVelocity;
    private int touchSlop;
    private float touchDownY;
    private long touchDownTime;
    /**
     * Last offset reported to OffsetCallback, used to drop repeated reports of the same value.
     */
    private int lastOffset;
    /**
     * Set once the offset reaches maxOffset. onStopNestedScroll resets it when a scroll ends away
     * from the limit, so onExpanded is raised again only after the header leaves the limit.
     */
    private boolean settled;
    /**
     * Set by the helper's onDragged and cleared by its onShown. While set, new nested scrolls are
     * refused and unconsumed downward scroll no longer moves the header.
     */
    private boolean headerHidden;
    private OffsetCallback offsetCallback;
    /**
     * The translationY limit the header can move to; canMoveBy only allows values between this and
     * 0.
     */
    private int maxOffset;
    private HeaderScrollCallback flingHelper;
    private boolean nestedScrollEnabled = true;
    /**
     * Raw-Y distance from ACTION_DOWN to the latest ACTION_MOVE; a negative value means the finger
     * moved up.
     */
    private int deltaY;
    private Context context;

    public HeaderBehavior() {
        initViewConfiguration();
    }

    public HeaderBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViewConfiguration();
    }

    /**
     * With no context (the no-arg constructor), both values stay 0 until layoutChild supplies the
     * parent's context.
     */
    private void initViewConfiguration() {
        if (context == null) return;
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    }



    /**
     * True once the view sits at maxOffset or beyond. For example, with maxOffset -300,
     * translations of -300 and -310 count, but -299 does not.
     */
    private boolean isOffsetAtLimit(View view) {
        return view.getTranslationY() <= getMaxOffset();
    }

    private void debugLog(String tag, String msg) {
        if (AppConfig.config.isDebug()) {
            Log.d(tag, msg);
        }
    }

    /**
     * Checks that subtracting the scroll delta keeps the truncated translation inside [maxOffset,
     * 0]. For example, with maxOffset -300 and translation -250, dy 40 gives -290 and passes,
     * while dy 80 gives -330 and fails.
     */
    private boolean canMoveBy(View child, float y) {
        final int newTranslationY = (int) (child.getTranslationY() - y);
        return newTranslationY >= getMaxOffset() && newTranslationY <= 0;
    }

    private boolean isNestedLinearLayout(@NonNull View target) {
        return target instanceof NestedLinearLayout;
    }

    /**
     * Builds the helper only once. Expanded and collapsed events go to both listeners, while shown
     * and dragged reach only scrollListener and also toggle headerHidden.
     */
    private void ensureFlingHelper(@NonNull CoordinatorLayout parent, @NonNull View child) {
        if (flingHelper == null) {
            flingHelper = new HeaderScrollCallback(parent, child);
            flingHelper.setScrollListener(new HeaderScrollCallback.ScrollListener() {
                @Override
                public void onExpanded() {
                    if (scrollListener != null)
                        scrollListener.onExpanded();
                    if (offsetCallback != null) {
                        offsetCallback.onExpanded();
                    }
                }

                @Override
                public void onShown() {
                    headerHidden = false;
                    if (scrollListener != null)
                        scrollListener.onShown();
                }

                @Override
                public void onDragged(View header, View scroll, float dx, float dy) {
                    headerHidden = true;
                    if (scrollListener != null) {
                        scrollListener.onDragged(header, scroll, dx, dy);
                    }
                }

                @Override
                public void onCollapsed() {
                    if (scrollListener != null) {
                        scrollListener.onCollapsed();
                    }
                    if (offsetCallback != null) {
                        offsetCallback.onCollapsed();
                    }
                }
            });
        }
    }

    private int getMaxOffset() {
        return this.maxOffset;
    }

    /**
     * Reports only when a callback is set and the offset differs from the last one. The order is
     * fixed: onCollapsed first at offset 0, then onDragged for every change, then onExpanded at
     * the limit, which also marks the behavior settled.
     */
    private void updateOffset(int type, int offset) {
        if (offsetCallback != null) {
            if (lastOffset == offset) {
                return;
            }
            debugLog(TAG, CipherStrings.decodeText("") + offset + CipherStrings.decodeText("") + lastOffset);
            if (offset == 0) {
                offsetCallback.onCollapsed();
            }
            offsetCallback.onDragged(movingUp, offset, type);
            lastOffset = offset;
            if (offset <= maxOffset) {
                offsetCallback.onExpanded();
                settled = true;
            }
        }
    }

    @Override
    public void layoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        super.layoutChild(parent, child, layoutDirection);
        if (context == null) {
            context = parent.getContext();
            initViewConfiguration();
        }
        parentRef = new WeakReference<>(parent);
        viewRef = new WeakReference<>(child);
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, View child, MotionEvent ev) {
        boolean isTopReached = isTopReached();
        debugLog(TAG, CipherStrings.decodeText("") + isTopReached);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE: {
                deltaY = (int) (ev.getRawY() - touchDownY);
                debugLog(TAG, CipherStrings.decodeText(""));
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                touchDownTime = SystemClock.currentThreadTimeMillis();
                touchDownY = ev.getRawY();
                debugLog(TAG, CipherStrings.decodeText(""));
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                debugLog(TAG, CipherStrings.decodeText(""));
                break;
            }
            case MotionEvent.ACTION_UP: {
                debugLog(TAG, CipherStrings.decodeText(""));
                final long elpasedTime = SystemClock.currentThreadTimeMillis() - touchDownTime;
                debugLog(TAG, CipherStrings.decodeText("") + elpasedTime);

                // A release this soon after the down skips the direction update and the base call
                // entirely.
                if (elpasedTime < 10) {
                    return false;
                }
            }
            break;
        }
        // deltaY is not reset on ACTION_DOWN, so until the first move of a new gesture the
        // previous gesture's direction still holds.
        movingUp = deltaY < 0;
        debugLog(TAG, CipherStrings.decodeText("") + deltaY + CipherStrings.decodeText("") + movingUp);
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            final int scrolledY = Math.abs(deltaY);
        }
        boolean result = super.onInterceptTouchEvent(parent, child, ev);
        return result;
    }

    @Override
    public void onStopNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull final View child, @NonNull View target, int type) {
        super.onStopNestedScroll(coordinatorLayout, child, target, type);
        debugLog(TAG, CipherStrings.decodeText("") + child.getTranslationY());
        updateOffset(type, (int) child.getTranslationY());
        boolean isTopReached = isTopReached();
        if (!settled && isTopReached) {
            if (offsetCallback != null) {
                offsetCallback.onExpanded();
            }
        }
        // Clears settled whenever a scroll ends away from the limit, which re-arms the expanded
        // notification.
        settled = isTopReached;
    }

    @Override
    public boolean onNestedFling(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, float velocityX, float velocityY, boolean consumed) {
        debugLog(TAG, CipherStrings.decodeText("") + velocityY);
        return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
    }

    @Override
    public boolean onNestedPreFling(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, float velocityX, float velocityY) {
        boolean isOffsetAtLimit = isOffsetAtLimit(child);
        debugLog(TAG, CipherStrings.decodeText("") + !isOffsetAtLimit
                + CipherStrings.decodeText("") + movingUp + CipherStrings.decodeText("")
                + velocityY + CipherStrings.decodeText("") + minFlingVelocity);
        if (movingUp && Math.abs(velocityY) > minFlingVelocity
                && isNestedLinearLayout(target)) {
            ensureFlingHelper(coordinatorLayout, child);
            flingHelper.setTarget(target);
            flingHelper.fling((int) (getMaxOffset() - child.getTranslationY()), velocityX, velocityY);
            return true;
        } else if (movingUp) {
        } else {
        }
        return false;
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        debugLog(TAG, CipherStrings.decodeText("") + child + CipherStrings.decodeText("") + target);
        if (dy < 0) return;
        debugLog(TAG, CipherStrings.decodeText("") + dy + CipherStrings.decodeText("") + child.getTranslationY());
        if (canMoveBy(child, dy)) {
            float translationY = child.getTranslationY();
            float newTranslationY = translationY - dy;
            child.setTranslationY(newTranslationY);
            updateOffset(type, (int) newTranslationY);
            // Consuming dy stops the target from also scrolling by the distance the header just
            // moved.
            consumed[1] = dy;
            debugLog(TAG, CipherStrings.decodeText("") + translationY + CipherStrings.decodeText("") + dy + CipherStrings.decodeText("") + newTranslationY);
        } else {
            final int maxOffset = getMaxOffset();
            if (child.getTranslationY() != maxOffset) {
                debugLog(TAG, CipherStrings.decodeText("") + dy + CipherStrings.decodeText("") + child.getTranslationY() + CipherStrings.decodeText("") + maxOffset);
                child.setTranslationY(maxOffset);
                updateOffset(type, maxOffset);
            }
        }

    }

    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        if (!nestedScrollEnabled && isOffsetAtLimit(child)) {
            return;
        }
        if (!headerHidden && dyUnconsumed <= 0) {
            debugLog(TAG, CipherStrings.decodeText("") + dyConsumed + CipherStrings.decodeText("") + dyUnconsumed + CipherStrings.decodeText("") + headerHidden);
            float newPositionY = child.getTranslationY() - dyUnconsumed;
            if (newPositionY > 0) {
                newPositionY = 0;
            }
            debugLog(TAG, CipherStrings.decodeText("") + newPositionY);
            if (child.getTranslationY() != newPositionY) {
                // Here the offset is reported before the view moves, the reverse of the order in
                // onNestedPreScroll.
                updateOffset(type, (int) newPositionY);
                child.setTranslationY(newPositionY);
            }
        }
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View directTargetChild, @NonNull View target, int nestedScrollAxes, int type) {
        boolean isDy = (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
        debugLog(TAG, CipherStrings.decodeText("") + isDy);
        return isDy && !headerHidden;
    }

    /**
     * Animates toward maxOffset through the helper without any scroll target. The references it
     * uses come from a prior layoutChild.
     */
    public void expand() {
        ensureFlingHelper(parentRef.get(), viewRef.get());
        flingHelper.setTarget(null);
        flingHelper.animateExpand(maxOffset);
    }

    /**
     * Animates back through the helper without any scroll target, using the same references that
     * layoutChild stores.
     */
    public void collapse() {
        ensureFlingHelper(parentRef.get(), viewRef.get());
        flingHelper.setTarget(null);
        flingHelper.animateCollapse();
    }

    public void setScrollListener(HeaderScrollCallback.ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void setOffsetCallback(OffsetCallback offsetCallback) {
        this.offsetCallback = offsetCallback;
    }

    /**
     * 设置最大的偏移量
     */
    public void setMaxOffset(int maxOffset) {
        this.maxOffset = maxOffset;
    }

    /**
     * 设置nest类能否滚动
     */
    public void setNestedScrollEnabled(boolean nestedScrollEnabled) {
        this.nestedScrollEnabled = nestedScrollEnabled;
    }

    //判断topView是否已经到顶部
    public boolean isTopReached() {
        return isOffsetAtLimit(viewRef.get());
    }


    /**
     * Receives offset reports from updateOffset and onStopNestedScroll, plus the expanded and
     * collapsed events relayed from the fling helper. onDragged gets the touch direction, the
     * truncated translation and the nested-scroll type.
     */
    public static interface OffsetCallback {

        void onExpanded();

        void onCollapsed();

        void onDragged(boolean movingUp, int offset, int type);
    }

}
