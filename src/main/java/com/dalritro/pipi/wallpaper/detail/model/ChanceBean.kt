/*
 * Holds a remaining count, a total and a vip value, which start at 1, 1 and 0; @Keep stops
 * shrinking from renaming it.
 */
package com.dalritro.pipi.wallpaper.detail.model

import androidx.annotation.Keep

import unnamed.CipherStrings

@Keep
class ChanceBean {
    var residueNum = 1 // 剩余额度
    var sum = 1 // 总数
    var vip = 0
    override fun toString(): String {
        return CipherStrings.decodeText("") +
                "$residueNum" +
                CipherStrings.decodeText("") + "$sum" +
                CipherStrings.decodeText("") + "$vip" +
                ")"
    }
}
