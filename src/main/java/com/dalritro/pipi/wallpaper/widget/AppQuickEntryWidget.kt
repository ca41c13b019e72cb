/*
 * Quick-entry desktop widget. getWidgetBean builds a WidgetBean for the given appWidgetId and
 * takes its code from CipherStrings.decodeText.
 */
package com.dalritro.pipi.wallpaper.widget

import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean

import unnamed.CipherStrings

/**
 * 快捷入口小组件
 */
class AppQuickEntryWidget : BaseAppWidget() {

    /** What a tap on the quick-entry widget asks for; [code] travels in the click broadcast. */
    enum class EventType(val code: Int) {
        /**
         * Codes run 1 to 6 in declaration order.
         */
        CLICK_SUBJECT(1),
        CLICK_RECORDING(2),
        CLICK_SEARCH(3),
        CLICK_COLLECTION(4),
        CLICK_CHANGE(5),
        CLICK_IMG_LAYOUT(6)
    }

    override fun getWidgetBean(appWidgetId: Int): WidgetBean {
        return WidgetBean(appWidgetId).apply {
            code = CipherStrings.decodeText("")
        }
    }
}
