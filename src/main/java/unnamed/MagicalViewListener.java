/*
 * Callbacks for a MagicalView's scale, view, overlay, show and dismiss events.
 */
package unnamed;

import com.luck.picture.lib.magical.MagicalView;

public interface MagicalViewListener {

    void onScaleChanged(float percent);

    void onViewChanged(MagicalView v, boolean fullscreen);

    void onOverlayToggle(boolean show);

    void onDismiss();

    void onShow();
}
