package com.dalritro.pipi.wallpaper.widget.bean

import androidx.annotation.Keep

/**
 * 一个分类下的小组件列表
 */
@Keep
data class WidgetInfoDto(
    val categoryCode: String? = null,
    val widgetList: List<WidgetInfoBean>? = emptyList()
)
