/*
 * Extends the base push payload with layout, text and click-target fields, and maps the numeric
 * target page to a PageTag for routing.
 */
package com.dalritro.pipi.wallpaper.push

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.base.bean.PageTag

/**
 * 消息详情
 */
@Keep
class NotificationCustomBean : JpushCustomBean() {
    /**
     * 布局样式 0:默认布局 1：简洁布局
     */
    var layoutType: Int = 0

    /**
     * 文案内容
     */
    var copywritingContent: String = ""

    /**
     * 跳转的组件全类名
     */
    var className: String = ""

    /**
     * 跳转的参数
     */
    var extra: String = ""

    /**
     * Any value outside 1 to 4, such as the default 0, falls back to PageTag.MAIN.
     */
    fun getTargetPageTag() = when (targetPage) {
        1 -> PageTag.MAIN
        2 -> PageTag.DAY_RECOMMEND
        3 -> PageTag.TRANSPARENT
        4 -> PageTag.SUBJECT
        else -> PageTag.MAIN
    }


}
