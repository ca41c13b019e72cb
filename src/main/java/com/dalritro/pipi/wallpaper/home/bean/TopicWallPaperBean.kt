/*
 * Holds one topic tag with its wallpapers, follow count, background and follow state; only
 * `wallpaperList` may be null.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

@Keep
class TopicWallPaperBean {
    var wallpaperList: ArrayList<WallPaperBean>? = null
    var concernCount: String = ""
    var tagName: String = ""
    var id = 0
    var bgImgUrl: String = ""
    var tagDes: String = ""
    var alreadyConcern = false
}
