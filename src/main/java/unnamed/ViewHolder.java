/*
 * Extends AdContainer2 with a text view and a display-mode switch.
 */
package unnamed;

import android.widget.TextView;

/** An ad's view that shows a text (a count-down or a label) and switches between display modes. */
public interface ViewHolder extends AdContainer2 {

    TextView getTextView();

    void applyMode(int mode);
}
