/*
 * Serializable, mutable record of one category: its id, name, parent id, wallpaper type,
 * default-show flag, icon, code and tab position. @Keep stops code shrinking from removing or
 * renaming the class and its members, so its field names stay as written.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep
import java.io.Serializable
import unnamed.CipherStrings

@Keep
class CategoryBean : Serializable {
    var id = 0
    var name: String? = ""
    var parentId = 0
    var wallpaperType= 0
    var defaultShow = false
    var beforeIcon: String? = ""
    var code:String? = ""
    var tabPos = 0

    /**
     * Builds a one-line dump by putting a label from CipherStrings.decodeText before each field
     * and closing with ")". A null name, icon or code prints as "null" through
     * StringBuilder.append.
     */
    override fun toString(): String {
        return StringBuilder()
            .append(CipherStrings.decodeText(""))
            .append(name)
            .append(CipherStrings.decodeText(""))
            .append(id)
            .append(CipherStrings.decodeText(""))
            .append(parentId)
            .append(CipherStrings.decodeText(""))
            .append(wallpaperType)
            .append(CipherStrings.decodeText(""))
            .append(defaultShow)
            .append(CipherStrings.decodeText(""))
            .append(beforeIcon)
            .append(CipherStrings.decodeText(""))
            .append(code)
            .append(CipherStrings.decodeText(""))
            .append(tabPos)
            .append(")")
            .toString()
    }
}
