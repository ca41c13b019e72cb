package com.dalritro.pipi.wallpaper.base

import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.home.fragment.ChangeData2AdListMapper
import com.dalritro.pipi.wallpaper.theme.ThemeBean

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

    /** 列表中已排过的条目数（跨页累计），决定下一个广告位 */
    private var position = 0

    /** 第一页刷新时从头排 */
    fun reset() {
        position = 0
    }

    /** 给落在广告位上的条目打上广告类型（由 [markAd] 记下），条目本身不变 */
    fun <T> insertAds(list: List<T>, markAd: (T, ListAdType) -> Unit): ArrayList<T> {
        for (item in list) {
            val type = adTypeAt(position++)
            if (type != ListAdType.NULL) markAd(item, type)
        }
        return ArrayList(list)
    }

    fun markAd(bean: BaseBean, type: ListAdType) {
        bean.coverAdType = type
    }

    /** 在广告位上插入 [adItem] 生成的广告条目，每插入一个交给 [onAdAdded] */
    fun <T> changeData2AdList(list: List<T>, adItem: (ListAdType) -> T, onAdAdded: (T) -> Unit): ArrayList<T> {
        val result = ArrayList<T>()
        for (item in list) {
            val type = adTypeAt(position)
            if (type != ListAdType.NULL) {
                val ad = adItem(type)
                result.add(ad)
                onAdAdded(ad)
                position++
            }
            result.add(item)
            position++
        }
        return result
    }

    /** 壁纸列表中的广告条目 */
    fun addAd(type: ListAdType): WallPaperBean = ChangeData2AdListMapper(type)

    /** 主题列表中的广告条目：固定位置的为横幅（itemType 1），其后的为信息流（itemType 2），见 ThemeListAdapter */
    fun getAdItem(type: ListAdType): ThemeBean = ThemeBean().apply {
        itemType = if (type == ListAdType.BANNER_FIXED_AD) 1 else 2
    }

    private fun adTypeAt(index: Int): ListAdType = when {
        index == FIXED_AD_POSITION -> ListAdType.BANNER_FIXED_AD
        index > FIXED_AD_POSITION && (index - FIXED_AD_POSITION) % AD_INTERVAL == 0 -> ListAdType.BANNER_N21_AD
        else -> ListAdType.NULL
    }

    companion object {
        /** 固定位置的横幅广告：第 5 个条目 */
        private const val FIXED_AD_POSITION = 4

        /** 之后每 21 个条目一个横幅广告 */
        private const val AD_INTERVAL = 21
    }
}
