package com.dalritro.pipi.wallpaper.widget_new.custom_view

import androidx.annotation.Keep
import com.chad.library.adapter.base.entity.MultiItemEntity
import unnamed.CipherStrings

@Keep
class BackgroundColorChoose(
    var index: Int,
    override val itemType: Int = -1
) : MultiItemEntity {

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

    var color: String? = CipherStrings.decodeText("")
    var resId: Int = -1
    var filePath: String? = ""

    override fun toString(): String {
        return CipherStrings.decodeText("") +
                index +
                CipherStrings.decodeText("") +
                itemType +
                CipherStrings.decodeText("") +
                color +
                CipherStrings.decodeText("") +
                resId +
                CipherStrings.decodeText("") +
                filePath +
                ")"
    }

}
