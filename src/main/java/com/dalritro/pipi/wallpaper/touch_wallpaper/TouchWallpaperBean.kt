/*
 * Describes a touch wallpaper by id, name, preview, VIP feature value and image group; the group's
 * first and second images give the cover and background URLs.
 */
package com.dalritro.pipi.wallpaper.touch_wallpaper

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.home.bean.BigImageBean
import java.util.ArrayList

@Keep
class TouchWallpaperBean : BaseBean() {
    var id: String = ""
    var wallpaperName: String = ""
    var previewImage: String? = ""
    var vipFeatures: Int = 0
    var imageGroup: ArrayList<BigImageBean>? = null

    /**
     * Takes index 1; a null group, fewer than two images or a null URL gives an empty string.
     */
    fun getBgUrl(): String {
        return imageGroup?.run {
            if (size >= 2) get(1)?.imgUrl else ""
        } ?: ""
    }

    fun getCoverUrl(): String {
        return imageGroup?.run {
            if (size >= 1) get(0)?.imgUrl else ""
        } ?: ""
    }

    /**
     * Exposes id and vipFeatures through the BaseBean members.
     */
    override val execId: String get() {
        return id
    }

    override val execVipFeatures: Int get() {
        return vipFeatures
    }
}
