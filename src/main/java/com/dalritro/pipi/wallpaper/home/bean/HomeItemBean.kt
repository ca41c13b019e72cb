/*
 * Pairs a numeric type, 0 by default, with an optional WallPaperBean that starts as null. toString
 * prints labelled type and data and closes with ")".
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep
import unnamed.CipherStrings

@Keep
class HomeItemBean {
    var type = 0
    var data: WallPaperBean? = null

    override fun toString(): String {
        return StringBuilder()
            .append(CipherStrings.decodeText(""))
            .append(type)
            .append(CipherStrings.decodeText(""))
            .append(data)
            .append(")")
            .toString()
    }
}
