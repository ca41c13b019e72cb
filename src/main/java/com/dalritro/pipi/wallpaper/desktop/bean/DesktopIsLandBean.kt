/*
 * Holds a mutable x and y position, integer width and height, and a scale; toString joins decoded
 * label strings with each field value in turn.
 */
package com.dalritro.pipi.wallpaper.desktop.bean

import androidx.annotation.Keep
import unnamed.CipherStrings

@Keep
data class DesktopIsLandBean(var x:Float, var y:Float, var width:Int, var height:Int, var scale:Float) {
    override fun toString(): String {
        return "${CipherStrings.decodeText("")}${x}${CipherStrings.decodeText("")}${y}${CipherStrings.decodeText("")}${width}${CipherStrings.decodeText("")}${height}${CipherStrings.decodeText("")}${scale})"
    }
}
