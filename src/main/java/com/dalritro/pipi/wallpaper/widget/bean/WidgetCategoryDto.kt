package com.dalritro.pipi.wallpaper.widget.bean

import androidx.annotation.Keep

/**
 * 小组件分类：checkStatus 为 1 的分类默认选中
 */
@Keep
data class WidgetCategoryDto(
    val categoryCode: String? = null,
    val categoryName: String? = null,
    val checkStatus: Int = 0
)
