/*
 * Holds a task's progress: a title, the needed and already-done set counts, and a countdownTime
 * stored as a Long.
 */
package com.dalritro.pipi.wallpaper.act

import androidx.annotation.Keep
import unnamed.CipherStrings

/**
 * 任务内容
 */
@Keep
class UserFreeVipInfo {
    var title = ""
    var needSetCount = 0
    var alreadySetCount = 0
    var countdownTime = 0L
    /**
     * Joins four decoded labels with the field values and a closing ")".
     */
    override fun toString(): String {
        val k = CipherStrings.decodeText("")
        val v = CipherStrings.decodeText("")
        val x = CipherStrings.decodeText("")
        val z = CipherStrings.decodeText("")
        return "$k$title" + "$v$needSetCount" + "$x$alreadySetCount" + "$z$countdownTime" + ")"
    }
}
