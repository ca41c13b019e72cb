package com.dalritro.pipi.wallpaper.widget.bean

import androidx.annotation.Keep

/**
 * 按编码查询到的小组件
 */
@Keep
data class WidgetDetailInfoDto(
    val widgetInfoList: List<WidgetInfoBean>? = emptyList()
)
