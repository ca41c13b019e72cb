/*
 * Mutable holder for the popular wallpapers; wallpaperList is null until assigned.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

/**
 * 热门推荐
 */
@Keep
class PopularRecommendBean {
    var wallpaperList: ArrayList<WallPaperBean>? = null
}
