/*
 * Holds a current icon column count with bounds, defaulting to 4 within 2 to 8.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import androidx.annotation.Keep
import unnamed.CipherStrings

@Keep
data class IconColumnNumBean(
    var curNum: Int = 4,
    var min: Int = 2,
    var max: Int = 8
) {
    override fun toString(): String {
        return CipherStrings.decodeText("") + curNum + CipherStrings.decodeText("") + min + CipherStrings.decodeText("") + max + ")"
    }
}
