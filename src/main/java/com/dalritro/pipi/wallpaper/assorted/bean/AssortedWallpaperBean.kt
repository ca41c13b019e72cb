/*
 * Serializable holder for one assorted wallpaper entry, with image and video URLs that default to
 * empty, an optional ad tag and an optional wallpaper type.
 */
package com.dalritro.pipi.wallpaper.assorted.bean

import com.dalritro.pipi.wallpaper.base.WallpaperEnumType
import com.dalritro.pipi.wallpaper.base.ad.AdTag

import java.io.Serializable

class AssortedWallpaperBean : Serializable {
    var imgUrl: String = ""
    var videoUrl: String = ""
    var ad: AdTag? = null
    var wallpaperType : WallpaperEnumType? = null

}
