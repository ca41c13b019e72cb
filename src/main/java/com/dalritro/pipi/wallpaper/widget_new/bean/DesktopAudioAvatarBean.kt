/*
 * Holds one avatar choice for a desktop audio widget as a multi-item list entry; each setter sets
 * itemType together with the fields that type uses.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep
import com.chad.library.adapter.base.entity.MultiItemEntity

@Keep
class DesktopAudioAvatarBean(
    var filePath: String = "",
    var resName: String = "",
    override var itemType: Int
) : MultiItemEntity {
    fun defaultAvatar(filePath: String, resName: String) {
        this.itemType = 1
        this.filePath = filePath
        this.resName = resName
    }

    fun otherResource(resName: String) {
        this.itemType = 2
        this.filePath = ""
        this.resName = resName
    }

    fun picture(filePath: String) {
        this.itemType = 0
        this.filePath = filePath
        this.resName = ""
    }

    /**
     * Only sets itemType to -1; filePath and resName keep their earlier values.
     */
    fun disable() {
        this.itemType = -1
    }
}
