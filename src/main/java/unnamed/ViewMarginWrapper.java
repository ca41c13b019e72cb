/*
 * Wraps a view whose layout params are MarginLayoutParams, so its size and each margin can be read
 * or changed one value at a time. Each setter edits the one cached params object and passes it
 * back through setLayoutParams.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class ViewMarginWrapper {

    private final View view;
    /**
     * Cast once in the constructor, which throws ClassCastException if the view's params are not
     * MarginLayoutParams.
     */
    private final ViewGroup.MarginLayoutParams layoutParams;


    public ViewMarginWrapper(View view) {
        this.view = view;
        this.layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // Inside a LinearLayout, wrapping has the side effect of forcing the view's gravity to
        // START.
        if (layoutParams instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) layoutParams).gravity = Gravity.START;
        }
    }

    public int getHeight() {
        // Returns the raw params value, which can be MATCH_PARENT or WRAP_CONTENT rather than a
        // pixel size.
        return layoutParams.height;
    }

    public int getWidth() {
        return layoutParams.width;
    }

    public int getRightMargin() {
        return layoutParams.rightMargin;
    }

    public void setBottomMargin(int bottomMargin) {
        layoutParams.bottomMargin = bottomMargin;
        // Passing the params back makes the view request a new layout with the changed margin.
        view.setLayoutParams(layoutParams);
    }

    public void setRightMargin(int rightMargin) {
        layoutParams.rightMargin = rightMargin;
        view.setLayoutParams(layoutParams);
    }

    public void setWidth(float width) {
        // Fractional sizes are rounded, so 10.5f gives 11 and 10.4f gives 10.
        layoutParams.width = Math.round(width);
        view.setLayoutParams(layoutParams);
    }

    public int getLeftMargin() {
        return layoutParams.leftMargin;
    }

    public void setLeftMargin(int leftMargin) {
        layoutParams.leftMargin = leftMargin;
        view.setLayoutParams(layoutParams);
    }

    public void setHeight(float height) {
        layoutParams.height = Math.round(height);
        view.setLayoutParams(layoutParams);
    }

    public int getBottomMargin() {
        return layoutParams.bottomMargin;
    }

    public int getTopMargin() {
        return layoutParams.topMargin;
    }

    public void setTopMargin(int topMargin) {
        layoutParams.topMargin = topMargin;
        view.setLayoutParams(layoutParams);
    }
}
