/*
 * Mutable holder for one home entry. Both type fields default to 0, which for tagType means no
 * badge.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

/**
 * 首页顶部的功能入口：featureType 为功能类型，tagType 0 无角标、1 新、2 热
 */
@Keep
class HomeFeatureBean {
    var name: String? = null
    var imgUrl: String? = null
    var featureType = 0
    var tagType = 0
}
