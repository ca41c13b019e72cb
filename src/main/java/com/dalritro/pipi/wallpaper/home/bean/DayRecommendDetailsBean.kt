/*
 * One day's entry in a multi-type list. itemType returns type, so type chooses the row layout. The
 * date comes as separate year, month and day strings, and every object field starts null.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep
import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * 每日推荐中的一天：type 1 为当天，0 为往日
 */
@Keep
class DayRecommendDetailsBean : MultiItemEntity {
    var type = 0
    var yyyyStr: String? = null
    var mmStr: String? = null
    var ddStr: String? = null
    var tagDes: String? = null
    var wallpaperList: ArrayList<WallPaperBean>? = null

    override val itemType: Int
        get() = type
}
