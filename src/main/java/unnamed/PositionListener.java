/*
 * Callback that receives a view together with new x and y coordinates.
 */
package unnamed;

import android.view.View;

public interface PositionListener {

  void onPositionChanged(View view, float x, float y);

}
