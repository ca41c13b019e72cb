package unnamed

import android.graphics.Paint

/** 文字锁格子的画笔 */
object LockerPaints {
    /**
     * Each call returns a fresh dithered, antialiased Paint, so callers may change it freely.
     */
    fun newPaint(): Paint = Paint().apply {
        isDither = true
        isAntiAlias = true
    }
}
