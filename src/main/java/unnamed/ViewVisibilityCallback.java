/*
 * Callback that receives a View and whether it is now visible.
 */
package unnamed;

import android.view.View;

public interface ViewVisibilityCallback {
    void onVisibilityChanged(View view, boolean visible);
}
