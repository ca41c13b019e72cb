/*
 * Turns a list ad type into a placeholder bean for the home tab list, giving BANNER_FIXED_AD and
 * BANNER_N21_AD beans built with 9 and 10.
 */
package com.dalritro.pipi.wallpaper.home.fragment

import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

// 按广告类型生成列表占位数据
internal object PerformHomeTabListDataMapper : (ListDataHelper.ListAdType)->WallPaperBean {
    override fun invoke(type: ListDataHelper.ListAdType): WallPaperBean {
        return when (type) {
            ListDataHelper.ListAdType.BANNER_FIXED_AD -> {
                WallPaperBean(9)
            }
            ListDataHelper.ListAdType.BANNER_N21_AD -> {
                WallPaperBean(10)
            }
            else -> {
                // Every other type ends up with the no-argument bean, so no type is left without
                // an entry.
                WallPaperBean()

            }
        }
    }
}
