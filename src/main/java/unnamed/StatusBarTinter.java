/*
 * Lays a plain view, as tall as the status bar and as wide as the window, at the top of the decor
 * view so its background shows through a translucent status bar; setStatusBarColor paints that
 * view and setLightMode passes the flag to BarUtils for the same activity. The window must exist
 * when the constructor runs.
 */
package unnamed;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.BarUtils;

/**
 * Colours the status bar of a translucent-status window (Android 4.4) by a view of the bar's height laid at
 * the top of the window's decor view; in light mode the bar's icons are dark.
 */
public class StatusBarTinter {

    private final Activity activity;
    private final View tintView;

    public StatusBarTinter(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        tintView = new View(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, BarUtils.getStatusBarHeight());
        params.gravity = Gravity.TOP;
        // Added without an index, so it is the decor's last child and draws above the content
        // beneath it.
        decor.addView(tintView, params);
    }

    public void setLightMode(boolean light) {
        BarUtils.setStatusBarLightMode(activity, light);
    }

    public void setStatusBarColor(int color) {
        tintView.setBackgroundColor(color);
    }
}
