/*
 * Holds one avatar choice as a multi-type list item. Each mode method sets itemType to -1, 0 or 1
 * and clears the path or resource name that mode does not use; resId is never touched.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * 自定义头像类型
 **/
@Keep
open class CustomAvatarBean(
    var filePath: String = "",
    var resName: String = "",
    var resId: Int = 0,
    override var itemType: Int
): MultiItemEntity {
    fun disable() {
        itemType = -1
        filePath = ""
        resName = ""
    }

    fun picture(filePath: String) {
        itemType = 0
        this.filePath = filePath
        resName = ""
    }

    fun otherResource(resName: String) {
        itemType = 1
        filePath = ""
        this.resName = resName
    }
}
