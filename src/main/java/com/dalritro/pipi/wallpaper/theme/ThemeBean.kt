/*
 * Holds one theme's fields and exposes them through BaseBean's exec properties and
 * MultiItemEntity's itemType. Shared list, VIP and author code can then read the id, VIP flag and
 * author without knowing the concrete type. The list fields stay null until they are filled.
 */
package com.dalritro.pipi.wallpaper.theme

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.home.bean.AuthorBean
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * 主题：apps 为主题的图标，widgets 为主题的小组件，wps 为主题的壁纸，carousels 为详情页轮播的预览图；vipFeatures 为 1 时是会员主题；
 * itemType 0 为主题，其余为广告位
 */
@Keep
class ThemeBean : BaseBean(), MultiItemEntity {
    var id = 0
    var themeTitle: String? = null
    var coverImg: String? = null
    var usedCountStr: String? = null
    var vipFeatures = 0
    var author: AuthorBean? = null
    var apps: MutableList<AppInfoBean>? = null
    var widgets: ArrayList<WidgetBean>? = null
    var wps: ArrayList<ThemeWallpaperBean>? = null
    var carousels: MutableList<PreImgBean>? = null

    /**
     * List adapters read this to pick a row layout. It defaults to 0.
     */
    override var itemType: Int = 0

    /**
     * The numeric id as text. For example, id 42 gives "42".
     */
    override val execId: String
        get() = id.toString()

    override val execVipFeatures: Int
        get() = vipFeatures

    override val execAuthorPhoto: AuthorBean?
        get() = author
}
