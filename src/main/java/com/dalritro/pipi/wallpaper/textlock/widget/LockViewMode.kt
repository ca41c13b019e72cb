/*
 * Four plain modes with no data attached, one for each state the lock view can be in.
 */
package com.dalritro.pipi.wallpaper.textlock.widget

/**
 * 文字锁视图的模式：输入文字、连线设置密码、解锁、关闭
 */
enum class LockViewMode {
    INPUT_TEXT,
    DRAW_LINE,
    UNLOCK,
    CLOSE
}
