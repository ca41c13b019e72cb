/*
 * Serializable holder for one old-style desktop widget, keyed by appWidgetId.
 * WidgetInfoBean.toWidgetBean fills it from server data. @Keep stops the shrinker from removing or
 * renaming the class and its fields.
 */
package com.dalritro.pipi.wallpaper.widget.bean

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.push.JpushCustomBean
import java.io.Serializable

/**
 * 桌面小组件（旧版）：code 为组件编码，colNum * rowNum 为组件尺寸，customBean 为推送下发的动态壁纸组件内容
 */
@Keep
class WidgetBean(var appWidgetId: Int = 0) : Serializable {
    var code: String? = null
    var name: String? = null
    var coverUrl: String? = null
    /** The text colour of the date widgets, as a colour string ("#RRGGBB"). */
    var textColor: String? = null
    var previewUrl: String? = null
    var colNum: Int = 0
    var rowNum: Int = 0
    var customBean: JpushCustomBean? = null
}
