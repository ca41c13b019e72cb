/*
 * Shows an editable preview of the worker calendar, with drawing handed to
 * CalendarWorkerViewLogic. Text colour is the only edit option, and it is stored in the lazily
 * parsed config that getConfigJson serializes. updateView resets the text views, then fills either
 * the today view or the workday view depending on the widget code. It finishes by re-applying the
 * stored text colour.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.WorkerCalendarConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.CalendarWorkerViewLogic
import unnamed.BaseEditProvider
import unnamed.WidgetConfigEntity

class CalendarWorkerEditProvider(appWidgetPo: WidgetConfigEntity) :
    BaseEditProvider(appWidgetPo) {

    /**
     * Defaults used only to supply the fallback text colour passed to updateTextColor.
     */
    private var config = WorkerCalendarConfig.defaultConfig()
    /**
     * Parsed from the stored widget config on first use, falling back to defaults when parsing
     * yields null.
     */
    private val lazyConfig = lazy { widgetConfig.parseConfig(WorkerCalendarConfig::class.java) ?: WorkerCalendarConfig.defaultConfig() }
    private val viewLogic = CalendarWorkerViewLogic()

    override fun getConfigJson(): String {
        return GsonUtils.toJson(lazyConfig.value)
    }

    override fun applyTextColor(bean: ColorBean) {
        lazyConfig.value.textColor = bean
        viewLogic.updateTextColor(rootView, widgetConfig, lazyConfig.value.textColor, config.textColor)
    }

    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            EditConfig.TextColor(lazyConfig.value.textColor),
        )
    }

    override fun updateView(context: Context) {
        viewLogic.resetTextViews(rootView)

        // Codes other than Calendar_Worker_22 and Calendar_Worker_42 get no content filled, only
        // the text colour.
        if (widgetConfig.code == WidgetType.Calendar_Worker_22.code) {
            viewLogic.updateTodayView(context, rootView)
        } else if (widgetConfig.code == WidgetType.Calendar_Worker_42.code) {
            viewLogic.updateWorkdayView(context, rootView)
        }

        applyTextColor(lazyConfig.value.textColor)
    }

    override fun getLayoutRes(source: String): Int {
        // Calendar_Worker_42 gets the full 4x2 view layout; any other code, including
        // Calendar_Worker_22, gets the 2x2 preview.
        return if (widgetConfig.code == WidgetType.Calendar_Worker_42.code) {
            R.layout.view_widget_worker_calendar_42
        } else {
            R.layout.layout_widget_worker_calendar_22_preview
        }
    }

    /**
     * Left empty because only text colour is offered in getEditConfigs.
     */
    override fun applyBackgroundColor(choose: BackgroundColorChoose) {
    }
}
