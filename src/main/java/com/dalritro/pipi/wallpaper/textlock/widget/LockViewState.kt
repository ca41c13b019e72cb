/*
 * States a text-lock view reports to its callback, from cell taps and text changes through line
 * drawing to unlock.
 */
package com.dalritro.pipi.wallpaper.textlock.widget

/**
 * 文字锁视图回调的状态
 */
enum class LockViewState {
    CLICK_TEXT_CELL,
    CELL_TEXT_CHANGE,
    FINISH_DRAW_LINE_FOR_FIRST,
    FINISH_DRAW_LINE_FOR_SECOND,
    ERROR_DRAW_LINE_FOR_SECOND,
    FINISH_UNLOCK,
    ERROR_UNLOCK
}
