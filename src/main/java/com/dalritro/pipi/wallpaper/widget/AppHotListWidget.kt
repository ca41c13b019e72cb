/*
 * A BaseAppWidget subclass whose only override builds a WidgetBean for the given widget id and
 * sets that bean's code.
 */
package com.dalritro.pipi.wallpaper.widget

import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean

import unnamed.CipherStrings

/**
 * 热榜
 */
class AppHotListWidget : BaseAppWidget() {
    override fun getWidgetBean(appWidgetId: Int): WidgetBean {
        return WidgetBean(appWidgetId).apply {
            code = CipherStrings.decodeText("")
        }
    }
}
