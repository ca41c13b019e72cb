/*
 * Adds no state or behavior: both constructors forward to LinearLayout, so measuring and layout
 * are unchanged.
 */
package com.dalritro.pipi.wallpaper.home.act.view.behavior.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The scrolling content under a HeaderBehavior header: a fling that starts on it (upwards) moves the header with
 * it (HeaderBehavior.onNestedPreFling).
 */
public class NestedLinearLayout extends LinearLayout {

    public NestedLinearLayout(Context context) {
        super(context);
    }

    /**
     * The layout inflater calls this two-argument constructor when the view is declared in an XML
     * layout.
     */
    public NestedLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
