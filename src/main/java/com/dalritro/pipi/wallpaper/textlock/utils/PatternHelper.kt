/*
 * Turns a drawing into its hit indexes joined by commas and runs a two-step setup. The first
 * drawing is held in memory, and a matching second drawing is written to SPUtils. A mismatch keeps
 * the first drawing so the second can be retried, while reset discards it. unlock compares a
 * drawing with the stored string exactly.
 */
package com.dalritro.pipi.wallpaper.textlock.utils

import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewState

/**
 * 连线密码：设置时画两次且一致才保存，解锁时与保存的连线比对
 */
class PatternHelper {
    private val patternKey = "text_lock_pattern"

    // 第一次画的连线，等第二次确认
    private var firstPattern: String? = null

    fun reset() {
        firstPattern = null
    }

    fun drawLine(hitIndexList: List<Int>, callback: (LockViewState) -> Unit) {
        // An empty drawing is ignored without calling the callback.
        if (hitIndexList.isEmpty()) return
        val pattern = hitIndexList.joinToString(",")
        val first = firstPattern
        when {
            first == null -> {
                firstPattern = pattern
                callback(LockViewState.FINISH_DRAW_LINE_FOR_FIRST)
            }
            first == pattern -> {
                SPUtils.getInstance().put(patternKey, pattern)
                firstPattern = null
                callback(LockViewState.FINISH_DRAW_LINE_FOR_SECOND)
            }
            else -> callback(LockViewState.ERROR_DRAW_LINE_FOR_SECOND)
        }
    }

    fun unlock(hitIndexList: List<Int>, callback: (LockViewState) -> Unit) {
        if (hitIndexList.isEmpty()) return
        val saved = SPUtils.getInstance().getString(patternKey, "")
        val pattern = hitIndexList.joinToString(",")
        // An empty saved value always fails, so unlocking never succeeds before a pattern is
        // saved. Hits [0, 4, 8] match only a saved "0,4,8".
        callback(if (saved.isNotEmpty() && saved == pattern) LockViewState.FINISH_UNLOCK else LockViewState.ERROR_UNLOCK)
    }
}
