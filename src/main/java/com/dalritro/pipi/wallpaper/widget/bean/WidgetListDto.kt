/*
 * Holds a widget list response: category and info lists that default to empty but may be null,
 * with a custom toString.
 */
package com.dalritro.pipi.wallpaper.widget.bean

import androidx.annotation.Keep
import unnamed.CipherStrings

@Keep
data class WidgetListDto(
    val widgetCategoryList: List<WidgetCategoryDto>? = emptyList(),



    val widgetInfoList: List<WidgetInfoDto>?= emptyList()
) {
    override fun toString(): String =
        CipherStrings.decodeText("") + widgetCategoryList +
                CipherStrings.decodeText("") + widgetInfoList + ")"

}
