/*
 * Drawing contract for the lock's connecting lines. It is given the linked cell ids, all cells,
 * the finger position, an arrow flag, the mode and a state value.
 */
package unnamed;

import android.graphics.Canvas;
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode;
import java.util.List;

/** 画划过的格子之间的连线，以及到手指当前位置的一段 */
public interface LinkedLineDrawer {
    void drawLinkedLine(Canvas canvas, List<Integer> linkedIds, List<Cell> models, float movingX, float movingY,
                        boolean showArrow, LockViewMode mode, int state);
}
