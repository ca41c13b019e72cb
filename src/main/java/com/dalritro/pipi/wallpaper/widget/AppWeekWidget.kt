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
            code = CipherStrings.decrypt("")
        }
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        super.onDeleted(context, appWidgetIds)
        AnalyticsTracker.track(
            CipherStrings.decrypt(""),
            AnalyticsTracker.buildParams(
                CipherStrings.decrypt(""),
                CipherStrings.decrypt(""),
                action = CipherStrings.decrypt(""),
                sourcePage = CipherStrings.decrypt("")
            )
        )
    }
}
