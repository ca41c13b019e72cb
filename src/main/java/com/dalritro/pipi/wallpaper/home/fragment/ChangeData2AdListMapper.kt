/*
 * Maps a list ad type to the placeholder bean inserted into the wallpaper list: the two banner
 * types get beans built with 9 or 10, and every other type gets a default bean.
 */
package com.dalritro.pipi.wallpaper.home.fragment

import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

// 列表数据转换与广告类型匹配的映射类
internal object ChangeData2AdListMapper : (ListDataHelper.ListAdType)->WallPaperBean {
    override fun invoke(type: ListDataHelper.ListAdType): WallPaperBean {
        return when (type) {
            ListDataHelper.ListAdType.BANNER_FIXED_AD -> {
                WallPaperBean(9)
            }
            ListDataHelper.ListAdType.BANNER_N21_AD -> {
                WallPaperBean(10)
            }
            else -> {
                // Any other ad type, including ones added to the enum later, falls through to the
                // no-argument bean.
                WallPaperBean()

            }
        }
    }
}
