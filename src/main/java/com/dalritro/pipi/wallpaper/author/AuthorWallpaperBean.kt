package com.dalritro.pipi.wallpaper.author

import androidx.annotation.Keep

/**
 * 作者的作品数：dynamicCount 动态壁纸数，staticCount 静态壁纸数
 */
@Keep
class AuthorWallpaperBean {
    var dynamicCount = 0
    var staticCount = 0
}
