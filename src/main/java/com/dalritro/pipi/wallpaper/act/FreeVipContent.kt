/*
 * Holds a VIP offer's title, gift text and an optional list of rule lines.
 */
package com.dalritro.pipi.wallpaper.act

import androidx.annotation.Keep
import unnamed.CipherStrings

/**
 * 开通 VIP 的内容
 */
@Keep
class FreeVipContent{
    var title = ""
    var giftDoc = ""
    var rulesDoc:List<String>? = null
    /**
     * Joins each decoded label with its field value and ends with ")"; a null rulesDoc prints as
     * "null".
     */
    override fun toString(): String {
        val k = CipherStrings.decodeText("")
        val v = CipherStrings.decodeText("")
        val x = CipherStrings.decodeText("")
        return "$k$title" + "$v$giftDoc" + "$x$rulesDoc" + ")"
    }
}
