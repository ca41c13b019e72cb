/*
 * Carries wallpaper items with a nullable background image URL and color.
 */
package com.dalritro.pipi.wallpaper.timing.operation.bean

import androidx.annotation.Keep

@Keep
class BrandNewWallpapersInfo {
    var wps = arrayListOf<WallpapersInfoImp>()
    var bgUrl: String? = ""
    var bgColor: String? = ""
}
