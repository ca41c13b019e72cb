/*
 * Holds one background choice for a multi-item list: either a colour string or an image resource
 * id, plus a list index, item type and file path. The factories build every instance with index -1
 * and itemType -1, then fill in only one of color or resId and leave the other at its default.
 */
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

        /**
         * These six aliases only forward to ofColor or ofResId and add no behaviour of their own.
         */
        fun fromString(color: String) = ofColor(color)
        fun fromValue(color: String) = ofColor(color)
        fun fromKey(color: String) = ofColor(color)
        fun fromResource(id: Int) = ofResId(id)
        fun fromResId(id: Int) = ofResId(id)
        fun fromImageRes(id: Int) = ofResId(id)
    }

    var color: String? = CipherStrings.decodeText("")
    /**
     * Stays -1 in objects built through ofColor.
     */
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
