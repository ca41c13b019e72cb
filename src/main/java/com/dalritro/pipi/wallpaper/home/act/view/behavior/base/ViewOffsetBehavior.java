/*
 * Lays out a CoordinatorLayout child through an overridable layoutChild hook: onLayoutChild always
 * delegates to it, and the default hook asks the parent to place the child in its normal position.
 */
package com.dalritro.pipi.wallpaper.home.act.view.behavior.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * A behavior that lays its child out where the CoordinatorLayout puts it; subclasses move it from there
 * (HeaderBehavior by its translation) and may lay it out otherwise in layoutChild.
 */
public class ViewOffsetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {

    public ViewOffsetBehavior() {
    }

    public ViewOffsetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onLayoutChild(@NonNull CoordinatorLayout parent, @NonNull V child, int layoutDirection) {
        layoutChild(parent, child, layoutDirection);
        // Returning true tells CoordinatorLayout the child is already laid out, so the parent
        // skips its own layout of this child.
        return true;
    }

    public void layoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        parent.onLayoutChild(child, layoutDirection);
    }
}
