/*
 * Single-method drawing callback given the cell, mode and text-lock style.
 */
package unnamed;

import android.graphics.Canvas;
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode;

/** 画一个未划中的格子 */
public interface CellView {
    void draw(Canvas canvas, Cell cell, LockViewMode state, int textLockStyle);
}
