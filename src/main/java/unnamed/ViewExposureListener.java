/*
 * Callback that reports a view's exposure together with an integer error code.
 */
package unnamed;

import android.view.View;

public interface ViewExposureListener {

    void onViewExposed(View leftView, int errCode);

}
