/*
 * Single-method drawing callback that receives the cell plus a touch flag, mode and state.
 */
package unnamed;

import android.graphics.Canvas;
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode;

/** 画一个格子（划中的样子，或格中的字） */
public interface CellDrawer {
    void drawCell(Canvas canvas, Cell lockCell, boolean isTouched, LockViewMode mode, int state);
}
