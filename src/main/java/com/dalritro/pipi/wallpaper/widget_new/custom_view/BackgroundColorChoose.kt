package com.dalritro.pipi.wallpaper.widget_new.custom_view

import androidx.annotation.Keep
import unnamed.AudioItemType
import unnamed.CipherStrings

@Keep
class BackgroundColorChoose(
    var index: Int,
    override val itemType: Int = -1
) : AudioItemType {

    companion object {
        fun ofColor(colorResource: String) : BackgroundColorChoose {
            val backgroundColor = BackgroundColorChoose(
                -1,
                -1
            )
            backgroundColor.color = colorResource
            return backgroundColor
        }

        fun ofResId(id: Int) : BackgroundColorChoose {
            val backgroundColor = BackgroundColorChoose(
                -1,
                -1
            )
            backgroundColor.resId = id
            return backgroundColor
        }
    }

    var color: String? = CipherStrings.decode("")
    var resId: Int = -1
    var filePath: String? = ""

    override fun toString(): String {
        return CipherStrings.decode("") +
                index +
                CipherStrings.decode("") +
                itemType +
                CipherStrings.decode("") +
                color +
                CipherStrings.decode("") +
                resId +
                CipherStrings.decode("") +
                filePath +
                ")"
    }

}
