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

    override fun toString(): String {
        return StringBuilder()
            .append(CipherStrings.decode(""))
            .append(name)
            .append(CipherStrings.decode(""))
            .append(id)
            .append(CipherStrings.decode(""))
            .append(parentId)
            .append(CipherStrings.decode(""))
            .append(wallpaperType)
            .append(CipherStrings.decode(""))
            .append(defaultShow)
            .append(CipherStrings.decode(""))
            .append(beforeIcon)
            .append(CipherStrings.decode(""))
            .append(code)
            .append(CipherStrings.decode(""))
            .append(tabPos)
            .append(")")
            .toString()
    }
}
