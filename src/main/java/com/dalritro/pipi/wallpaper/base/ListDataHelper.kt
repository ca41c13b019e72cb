package com.dalritro.pipi.wallpaper.base

/**
 * 壁纸列表数据与列表中广告位的处理
 */
class ListDataHelper {

    /**
     * 列表中广告位的类型：固定位置的横幅广告、N21 位置的横幅广告，NULL 为不是广告
     */
    enum class ListAdType {
        NULL,
        BANNER_FIXED_AD,
        BANNER_N21_AD
    }
}
