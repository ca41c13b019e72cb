/*
 * A BaseAppWidget subclass that builds a WidgetBean with its own code for each widget id and
 * reports an analytics event whenever instances of the widget are deleted.
 */
package com.dalritro.pipi.wallpaper.widget

import android.content.Context

import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean

import unnamed.AnalyticsTracker
import unnamed.CipherStrings

/**
 * 周刊小组件
 *
 */
class AppWeekWidget : BaseAppWidget() {
    override fun getWidgetBean(appWidgetId: Int): WidgetBean {
        return WidgetBean(appWidgetId).apply {
            code = CipherStrings.decodeText("")
        }
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        // The base deletion handling runs first, then exactly one event is tracked per call,
        // however many ids were deleted together.
        super.onDeleted(context, appWidgetIds)
        AnalyticsTracker.track(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildParams(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                action = CipherStrings.decodeText(""),
                sourcePage = CipherStrings.decodeText("")
            )
        )
    }
}
