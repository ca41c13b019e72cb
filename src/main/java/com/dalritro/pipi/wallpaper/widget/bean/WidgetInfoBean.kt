/*
 * One widget as the server sends it. It is shown as a multi-type list item through itemType and is
 * checked for VIP access through ExecBean, which reads widgetCode as the id and vipStatus as the
 * feature level. toMyAppWidgetPo turns it into the WidgetConfigEntity kept in the database, and
 * toWidgetBean turns it into the older WidgetBean.
 */
package com.dalritro.pipi.wallpaper.widget.bean

import androidx.annotation.Keep
import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable
import unnamed.ExecBean
import unnamed.WidgetConfigEntity

/**
 * 服务端下发的小组件：wide * height 为组件尺寸（格数），vipStatus 0 免费、1 广告解锁、2 会员，
 * label 为列表角标，尺寸分类（category）如 4*2 的组件为 "42"，subWidgets 为超级组件包含的子组件，extra 为组件的附加信息（灵动岛的类型等）
 */
@Keep
class WidgetInfoBean : MultiItemEntity, Serializable, ExecBean {
    var widgetCode: String? = null
    var widgetName: String? = null
    var widgetThumbUrl: String? = null
    var widgetBackgroundUrl: String? = null
    var label: String? = null
    /**
     * Starts at 2, the VIP level, until a value is set.
     */
    var vipStatus: Int = 2
    var wide: Int = 0
    var height: Int = 0
    var subWidgets: List<WidgetInfoBean>? = null
    var extra: String? = null
    /** 组件所属的目录（超级组件、灵动岛、耳机……），决定打开哪个详情页 */
    var widgetCategory: String? = null
    var isDesktopIsland: Boolean = false
    var isAirpods: Boolean = false
    var isSuperWidget: Boolean = false
    var isAdItem: Boolean = false

    override var itemType: Int = 0

    /**
     * A null widgetCode becomes an empty id.
     */
    override val execId: String get() = widgetCode ?: ""

    override val execVipFeatures: Int get() = vipStatus

    fun widgetExtra(): String = extra ?: ""

    /**
     * category is the width digits followed by the height digits: wide 4 and height 2 give "42". A
     * null code or name becomes an empty string.
     */
    fun toMyAppWidgetPo(): WidgetConfigEntity = WidgetConfigEntity(
        code = widgetCode ?: "",
        name = widgetName ?: "",
        category = "$wide$height",
        vipStatus = vipStatus
    )

    /**
     * Copies the background to coverUrl and the thumbnail to previewUrl. appWidgetId stays 0, and
     * textColor and customBean stay unset.
     */
    fun toWidgetBean(): WidgetBean = WidgetBean().also {
        it.code = widgetCode
        it.name = widgetName
        it.coverUrl = widgetBackgroundUrl
        it.previewUrl = widgetThumbUrl
        it.colNum = wide
        it.rowNum = height
    }
}
